/*
 * Serializable settings bean for one mode: an id, name and description, an on/off flag, and target
 * values for brightness, screen lock, mobileGprs, Wi-Fi, Bluetooth, sync and muteVibr. Every
 * setter stores its argument as given, with no range check.
 */
package com.prisario.batterysaver.model;

import java.io.Serializable;

public final class ModeConfig implements Serializable {
	private int modeId;
	private String modeName;
	private String modeDescribe;

	private boolean isOpen;
	/**
	 * Flag kept apart from the brightness value, so a brightness can be stored while this is
	 * false; nothing here ties the two.
	 */
	private boolean modeBrightness;
	private int brightness;
	/**
	 * Whatever int is passed as timeout is stored unchanged; the unit is not fixed by this class.
	 */
	private int lockScreen;
	private boolean mobileGprs;
	private boolean wifi;
	private boolean bluetooth;
	private boolean synchronization;
	/**
	 * Holds the int passed to setMuteVibr unchanged; no set of allowed values is checked.
	 */
	private int muteVibr;

	public ModeConfig() {
	}

	public int getModeId() {
		return modeId;
	}

	public void setModeId(int id) {
		modeId = id;
	}

	public void setModeName(String name) {
		modeName = name;
	}

	public void setOpen(boolean open) {
		isOpen = open;
	}

	public String getModeName() {
		return modeName;
	}

	public void setBrightness(int percent) {
		brightness = percent;
	}

	public void setModeDescribe(String text) {
		modeDescribe = text;
	}

	public void setModeBrightness(boolean enabled) {
		modeBrightness = enabled;
	}

	public String getModeDescribe() {
		return modeDescribe;
	}

	public void setLockScreen(int timeout) {
		lockScreen = timeout;
	}

	public void setMobileGprs(boolean enabled) {
		mobileGprs = enabled;
	}

	public void setMuteVibr(int ringerMode) {
		muteVibr = ringerMode;
	}

	public void setWifi(boolean enabled) {
		wifi = enabled;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setBluetooth(boolean enabled) {
		bluetooth = enabled;
	}

	public boolean isModeBrightness() {
		return modeBrightness;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setSynchronization(boolean enabled) {
		synchronization = enabled;
	}

	public int getLockScreen() {
		return lockScreen;
	}

	public boolean isMobileGprs() {
		return mobileGprs;
	}

	public boolean isWifi() {
		return wifi;
	}

	public boolean isBluetooth() {
		return bluetooth;
	}

	public boolean isSynchronization() {
		return synchronization;
	}

	public int getMuteVibr() {
		return muteVibr;
	}

	/**
	 * Every field but modeId appears, under a PowerEntity prefix.
	 */
	public String toString() {
		return new StringBuilder()
				.append("PowerEntity [modeName=").append(modeName)
				.append(", modeDescribe=").append(modeDescribe)
				.append(", isOpen=").append(isOpen)
				.append(", modeBrightness=").append(modeBrightness)
				.append(", brightness=").append(brightness)
				.append(", lockScreen=").append(lockScreen)
				.append(", mobileGprs=").append(mobileGprs)
				.append(", wifi=").append(wifi).append(", bluetooth=")
				.append(bluetooth).append(", synchronization=")
				.append(synchronization).append(", MuteVibr=").append(muteVibr)
				.append("]").toString();
	}
}
