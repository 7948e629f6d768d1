package com.prisario.batterysaver.battery.model;

/**
 * Last battery broadcast values (filled by BatteryReceiver), the estimated remaining time in
 * minutes (PowerObserverService.updateEstimate) and the battery capacity in mAh from the power
 * profile (PowerSaverManager.init).
 */
public final class BatteryState {
	private static BatteryState instance = null;

	public int level;
	public int status;
	public int temperature;
	public int voltage;
	public int scale;
	public int plugged;
	public int health;
	public String technology;
	public float remainingTime;
	public float capacity;

	private BatteryState() {
	}

	/**
	 * Synchronized guards only the creation; the public fields are read and written with no lock.
	 */
	public static synchronized BatteryState getInstance() {
		if (instance == null) {
			instance = new BatteryState();
		}
		return instance;
	}
}
