package com.prisario.batterysaver.model;

import java.io.Serializable;

/**
 * One power-saving mode's settings. Implements Serializable, so any added field must also be
 * serializable; today all fields are primitives or String.
 */
public final class ModeConfig implements Serializable {
	/**
	 * Has a getter and setter but does not appear in toString.
	 */
	private int modeId;
	private String modeName;
	private String modeDescribe;

	private boolean isOpen;
	private boolean modeBrightness;
	private int brightness;
	/**
	 * lockScreen and muteVibr are stored as given; nothing here checks their range.
	 */
	private int lockScreen;
	private boolean mobileGprs;
	private boolean wifi;
	private boolean bluetooth;
	private boolean synchronization;
	private int muteVibr;

	public ModeConfig() {
	}

	public int getModeId() {
		return modeId;
	}

	public void setModeId(int i) {
		modeId = i;
	}

	public void setModeName(String s) {
		modeName = s;
	}

	public void setOpen(boolean flag) {
		isOpen = flag;
	}

	public String getModeName() {
		return modeName;
	}

	public void setBrightness(int i) {
		brightness = i;
	}

	public void setModeDescribe(String s) {
		modeDescribe = s;
	}

	public void setModeBrightness(boolean flag) {
		modeBrightness = flag;
	}

	public String getModeDescribe() {
		return modeDescribe;
	}

	public void setLockScreen(int i) {
		lockScreen = i;
	}

	public void setMobileGprs(boolean flag) {
		mobileGprs = flag;
	}

	public void setMuteVibr(int i) {
		muteVibr = i;
	}

	public void setWifi(boolean flag) {
		wifi = flag;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setBluetooth(boolean flag) {
		bluetooth = flag;
	}

	public boolean isModeBrightness() {
		return modeBrightness;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setSynchronization(boolean flag) {
		synchronization = flag;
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

	public String toString() {
		// The output is labelled "PowerEntity" and leaves out modeId, so log searches should use
		// that label.
		StringBuilder stringbuilder = (new StringBuilder())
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
				.append("]");
		return stringbuilder.toString();
	}
}
