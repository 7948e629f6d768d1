/*
 * Holds one process for display: label, description, icon, a memory figure, a running flag, and
 * the ActivityManager record or AndroidAppProcess it came from.
 */
package com.prisario.batterysaver.model;

import android.app.ActivityManager;
import android.graphics.drawable.Drawable;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

/**
 * Plain holder with no validation. Nothing here requires runningInfo or process to be set, so
 * either getter may return null. The unit of memory is not fixed here.
 */
public final class ProcessItem {
	private String label;
	private String description;
	private Drawable icon;
	private ActivityManager.RunningAppProcessInfo runningInfo;
	private AndroidAppProcess process;
	private double memory;
	private boolean running;

	public final Drawable getIcon() {
		return icon;
	}

	/**
	 * Stored as given, with no check on sign.
	 */
	public final void setMemory(double memory) {
		this.memory = memory;
	}

	/**
	 * The two process sources are set separately; setting one leaves the other as it was.
	 */
	public final void setRunningInfo(
			ActivityManager.RunningAppProcessInfo runningAppProcessInfo) {
		runningInfo = runningAppProcessInfo;
	}

	public final void setIcon(Drawable drawable) {
		icon = drawable;
	}

	public final void setProcess(AndroidAppProcess androidAppProcess) {
		process = androidAppProcess;
	}

	public final void setLabel(String text) {
		label = text;
	}

	public final String getLabel() {
		return label;
	}

	public final void setDescription(String text) {
		description = text;
	}

	public final String getDescription() {
		return description;
	}

	public final double getMemory() {
		return memory;
	}

	public final ActivityManager.RunningAppProcessInfo getRunningInfo() {
		return runningInfo;
	}

	public final AndroidAppProcess getProcess() {
		return process;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}
}
