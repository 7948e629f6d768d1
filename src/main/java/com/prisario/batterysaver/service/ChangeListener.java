package com.prisario.batterysaver.service;

/**
 * Callbacks for battery level, charging and radio state changes.
 */
public interface ChangeListener {

	void onLevelChanged(int level);
	
	void onPowerStateChanged(boolean powered);
	
	void onWifiStateChanged(boolean enabled);
	
	void onBluetoothStateChanged(boolean enabled);
	
	void onDataStateChanged(boolean enabled);
}
