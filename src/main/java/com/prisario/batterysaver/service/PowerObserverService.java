/*
 * Runs as a service that cannot be bound, listens for battery-changed broadcasts and keeps
 * BatteryState.remainingTime current. The receiver and the refresh action in onStartCommand follow
 * the same order: recompute the estimate, call refresh on every registered Refreshable, then
 * update the notification if it is turned on. The estimate starts at level times 11.6 minutes, and
 * each device setting adds or subtracts another multiple of the level.
 */
package com.prisario.batterysaver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.prisario.batterysaver.battery.model.BatteryState;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.PowerSaveTimer;
import com.prisario.batterysaver.util.SystemSettings;

import java.util.ArrayList;
import java.util.List;

public class PowerObserverService extends Service {
	private BatteryReceiver receiver = null;

	/**
	 * Static; each view removes itself with removeListener when it is destroyed.
	 */
	private static final List<Refreshable> listeners = new ArrayList<Refreshable>();

	public static void notifyListeners() {
		// The loop iterates the live list, so a listener that adds or removes itself inside
		// refresh makes the iterator throw ConcurrentModificationException. Null entries are
		// skipped.
		for (Refreshable listener: listeners) {
			if (listener != null)	listener.refresh();
		}
	}

	/**
	 * If the service is not running, starting it creates it first, which registers the receiver,
	 * and then delivers the refresh action to onStartCommand.
	 */
	public static void requestRefresh(Context context) {
		Intent intent = new Intent(context, PowerObserverService.class);
		intent.putExtra("ACTION_KEY", "ACTION_REFRESH");
		context.startService(intent);
	}

	/**
	 * Duplicates are allowed: a listener added twice is refreshed twice and needs two
	 * removeListener calls.
	 */
	public static void addListener(Refreshable listener) {
		listeners.add(listener);
	}

	public static void removeListener(Refreshable listener) {
		listeners.remove(listener);
	}

	private Context context;
		
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		receiver = new BatteryReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state
		// to the receiver right away.
		registerReceiver(receiver, filter);
		startForeground(0, null);
	}

	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
		unregisterReceiver(receiver);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		if ((intent != null)
				&& ("ACTION_REFRESH".equals(intent
						.getStringExtra("ACTION_KEY")))) {
			updateEstimate();
			notifyListeners();
			if (AppUtils.isNotificationOpen(context)) {
				MyApplication.updateNotification();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	final void updateEstimate() {
		// Every term is a multiple of level, so before the extend time the result is level times
		// the summed factors. For example, level 50 with Wi-Fi on, automatic brightness, mobile
		// data on, no ringer change, GPS and Bluetooth off and a 30000 ms timeout gives 580 - 70 +
		// 79 - 113.5 + 95 + 39 = 609.5.
		float minutesLeft = BatteryState.getInstance().level * 11.6F;
		if (SystemSettings.isWifiEnabled(this)) {
			minutesLeft -= BatteryState.getInstance().level * 1.4F;
		} else {
			minutesLeft += BatteryState.getInstance().level * 1.4F;
		}
		int brightnessMode = SystemSettings.getBrightnessMode(this);
		int brightness = SystemSettings.getBrightness(this);
		// Automatic brightness adds time; in manual mode, brighter bands subtract more.
		if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			minutesLeft += BatteryState.getInstance().level * 1.58F;
		} else if ((brightness >= 0) && (brightness <= 85)) {
			minutesLeft -= BatteryState.getInstance().level * 0.31F;
		} else if ((brightness > 85) && (brightness <= 170)) {
			minutesLeft -= BatteryState.getInstance().level * 0.73F;
		} else if (brightness > 170) {
			minutesLeft -= BatteryState.getInstance().level * 0.96F;
		}

		if (SystemSettings.isMobileDataEnabled(this)) {
			minutesLeft -= BatteryState.getInstance().level * 2.27F;
		} else {
			minutesLeft += BatteryState.getInstance().level * 2.27F;
		}
		int ringerMode = SystemSettings.getRingerMode(this);
		int lastRingerMode = MyApplication.lastRingerMode;
		// The ringer terms depend on the change since the previous call, not on the mode itself.
		// Going from normal to silent adds level times 1.6 once, and the next call with silent
		// still set adds nothing.
		if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
			if (lastRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
				minutesLeft += BatteryState.getInstance().level * 0.8F;
			} else if (lastRingerMode == AudioManager.RINGER_MODE_NORMAL) {
				minutesLeft += BatteryState.getInstance().level * 1.6F;
			}
		} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			if (lastRingerMode == AudioManager.RINGER_MODE_NORMAL) {
				minutesLeft += BatteryState.getInstance().level * 0.8F;
			} else if (lastRingerMode == AudioManager.RINGER_MODE_SILENT) {
				minutesLeft -= BatteryState.getInstance().level * 0.8F;
			}
		} else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			if (lastRingerMode == AudioManager.RINGER_MODE_SILENT) {
				minutesLeft -= BatteryState.getInstance().level * 1.6F;
			} else if (lastRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
				minutesLeft -= BatteryState.getInstance().level * 0.8F;
			}
		}
		// This must be stored after the comparison above, so the next call measures its change
		// from this mode.
		MyApplication.lastRingerMode = ringerMode;
		if (SystemSettings.isGpsEnabled(this)) {
			minutesLeft -= BatteryState.getInstance().level * 1.9F;
		} else {
			minutesLeft += BatteryState.getInstance().level * 1.9F;
		}
		
		if (SystemSettings.isBluetoothEnabled()) {
			minutesLeft -= BatteryState.getInstance().level * 0.78F;
		} else {
			minutesLeft += BatteryState.getInstance().level * 0.78F;
		}

		int screenOffTimeout = SystemSettings.getScreenOffTimeout(this);
		
		// Exactly 60000 and anything above 180000 leave minutesLeft unchanged; 15001 to 59999 also change
		// nothing.
		if (screenOffTimeout >= 60000) {
			if ((screenOffTimeout > 60000) && (screenOffTimeout <= 180000)) {
			    minutesLeft -= BatteryState.getInstance().level * 1.36F;
			}
		} else if (screenOffTimeout <= 15000) {
		    minutesLeft += BatteryState.getInstance().level * 1.36F;
		}
		
	    boolean windowOver = PowerSaveTimer.getInstance().isSavingWindowOver(this);
	    
	    // Until the saving window is over the extra time is added in full.
	    if (!windowOver) {
	    	// Added as flat minutes, not scaled by level.
	    	minutesLeft += AppUtils.getExtendTime(this.getApplicationContext());
	    	Log.e("-->>>", "三分钟还没过, 延长时间：" + minutesLeft);
	    }
	    
	    // Stored on the singleton, which listeners read when notifyListeners runs after this
	    // method.
	    BatteryState.getInstance().remainingTime = minutesLeft;	
	}
}
