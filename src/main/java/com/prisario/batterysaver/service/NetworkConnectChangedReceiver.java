package com.prisario.batterysaver.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.prisario.batterysaver.util.SystemSettings;

/**
 * Passes system toggle changes to a ChangeListener: WLAN state, ringer mode, GPS (on a location
 * providers change), Bluetooth state and airplane mode.
 */
public final class NetworkConnectChangedReceiver extends BroadcastReceiver {
	private ChangeListener listener;

	public final void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * unregister must get a context this receiver was registered on, or unregisterReceiver throws
	 * IllegalArgumentException.
	 */
	public final void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		context.registerReceiver(this, filter);
	}

	public final void unregister(Context context) {
		context.unregisterReceiver(this);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// register comes before setListener, so a sticky broadcast may find no listener yet.
		if (this.listener == null) {
			return;
		}
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// A missing extra reads as UNKNOWN, so only an explicit ENABLED reports true; ENABLING
			// counts as off.
			this.listener.onWlanStateChanged(intent.getIntExtra(
					WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED);
		} else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
			// The listener lights the ring icon for 1 and the vibration icon for 2, so the
			// system's normal (2) and vibrate (1) modes are swapped; silent stays 0.
			int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE,
					AudioManager.RINGER_MODE_NORMAL);
			// A missing extra counts as normal and reports 1; any mode other than normal or
			// vibrate reports 0.
			if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
				this.listener.onRingerModeChanged(1);
			} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
				this.listener.onRingerModeChanged(2);
			} else {
				this.listener.onRingerModeChanged(0);
			}
		} else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
			// GPS state is read back from the system at receipt, not from the intent's extras.
			this.listener.onGpsStateChanged(SystemSettings.isGpsEnabled(context));
		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// The ERROR default and TURNING_ON both report off; only STATE_ON reports true.
			this.listener.onBluetoothStateChanged(intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON);
		} else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
			// The airplane-mode extra's key is "state"; a missing extra reads as off.
			this.listener.onAirplaneModeChanged(intent.getBooleanExtra("state", false));
		}
	}
}
