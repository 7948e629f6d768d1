package com.prisario.batterysaver.service;

/**
 * Callbacks for WLAN, ringer mode, GPS, Bluetooth and airplane mode changes.
 */
public interface ChangeListener {

	void onRingerModeChanged(int ringerMode);
	
	void onWlanStateChanged(boolean enabled);
	
	void onGpsStateChanged(boolean enabled);
	
	void onBluetoothStateChanged(boolean enabled);
	
	void onAirplaneModeChanged(boolean enabled);
}
