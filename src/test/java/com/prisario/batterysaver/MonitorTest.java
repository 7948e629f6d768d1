/*
 * Feeds battery broadcasts through Host.sendBattery and checks where the values end up. The
 * targets are BatteryState, the estimate text on MainActivity, the status notification, the
 * remaining-time estimate under different system settings, and the low-battery reminder. Each
 * broadcast is sticky and is followed by a run of the started services, so the monitoring service
 * has handled it before the assertions.
 */
package com.prisario.batterysaver;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.batterysaver.activity.MainActivity;
import com.prisario.batterysaver.battery.model.BatteryState;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.ReminderNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import powersaver.master.batterydoctor.R;

/** Battery monitoring (PowerObserverService): broadcast into BatteryState, estimate, listeners, notification, reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class)
public class MonitorTest {
	private Application app;
	private NotificationManager notifications;

	/**
	 * Runs the services the application started on launch, so the monitoring service is live
	 * before any broadcast a test sends.
	 */
	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		Host.runServices(app);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void broadcastReachesStateEstimateScreenAndNotification() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
		Activity main = screen.get();
		main.findViewById(R.id.frame_state).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Host.sendBattery(app, 76, BATTERY_STATUS_DISCHARGING, 0);
		BatteryState state = BatteryState.getInstance();
		assertEquals(76, state.level);
		assertEquals(315, state.temperature);
		assertEquals("Li-ion", state.technology);
		// The expected text is built with the same formatter from the estimate the service stored,
		// so this check does not depend on how that estimate is computed.
		String estimate = AppUtils.formatDuration(app, state.remainingTime);
		assertEquals("Estimated usable time: " + estimate, text(main.getWindow().getDecorView(), R.id.predict_time));
		// The notification's RemoteViews are inflated into a throwaway FrameLayout so their
		// TextViews can be read like a normal view tree.
		View status = shadowOf(notifications).getNotification(123123).contentView.apply(app, new FrameLayout(app));
		assertEquals("76%", text(status, R.id.text_progress));
		assertEquals(estimate, text(status, R.id.notifi_time));

		// a destroyed screen's fragments are no longer refreshed
		TextView predict = main.findViewById(R.id.predict_time), wave = main.findViewById(R.id.wavetext);
		// The views are taken before the destroy; the 15% broadcast after it must leave them
		// showing the texts they had at 76%.
		screen.pause().stop().destroy();
		Host.sendBattery(app, 15, BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("Estimated usable time: " + estimate, predict.getText().toString());
		assertEquals("Battery OK", wave.getText().toString());
	}

	/** WLAN, mobile data, GPS and bluetooth on or off; brightness mode, screen timeout and ringer mode. */
	private void system(boolean radios, int brightnessMode, int timeout, int ringer) {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(radios);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(radios);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, radios);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(radios);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(ringer);
	}

	@Test
	public void estimateFollowsSystemSettings() {
		// heavy use: radios on, manual brightness 200, 2 min timeout, ringer unchanged (normal)
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		system(true, 0, 120000, AudioManager.RINGER_MODE_NORMAL);
		// MyApplication.lastRingerMode is set to the same normal mode the system has, so both
		// start equal before the second step turns the system to silent.
		MyApplication.lastRingerMode = AudioManager.RINGER_MODE_NORMAL;
		Host.sendBattery(app, 50, BATTERY_STATUS_DISCHARGING, 0);
		// Worked: 11.6 − 1.4 − 0.96 − 2.27 − 1.9 − 0.78 − 1.36 = 2.93, and times level 50 that
		// gives 146.5, checked to within 0.01.
		assertEquals(50 * (11.6 - 1.4 - 0.96 - 2.27 - 1.9 - 0.78 - 1.36), BatteryState.getInstance().remainingTime, 0.01);
		// light use: radios off, automatic brightness, 15 s timeout, ringer turned from normal to silent
		system(false, 1, 15000, AudioManager.RINGER_MODE_SILENT);
		Host.sendBattery(app, 50, BATTERY_STATUS_DISCHARGING, 0);
		// Worked: 11.6 + 1.4 + 1.58 + 2.27 + 1.6 + 1.9 + 0.78 + 1.36 = 22.49, and times 50 that
		// gives 1124.5, so the same level lasts about 7.7 times as long as under heavy use.
		assertEquals(50 * (11.6 + 1.4 + 1.58 + 2.27 + 1.6 + 1.9 + 0.78 + 1.36), BatteryState.getInstance().remainingTime, 0.01);
	}

	@Test
	public void reminderAtFifteenAndTenOnce() {
		// lastLevel is reset to 0 so the sequence below does not start from an earlier level.
		ReminderNotifier.getInstance().lastLevel = 0;
		// Expected: 16% gives no reminder, and neither does 10% while charging on plug type 2; the
		// first discharging 15% gives the 15% text.
		Host.sendBattery(app, 16, BATTERY_STATUS_DISCHARGING, 0);
		assertNull(shadowOf(notifications).getNotification(456456));
		Host.sendBattery(app, 10, BATTERY_STATUS_CHARGING, 2);
		assertNull(shadowOf(notifications).getNotification(456456));
		Host.sendBattery(app, 15, BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("Battery is at 15%, please charge it or save power", reminder());
		// At 14% the test expects no notification under 456456, and a second 15% does not bring
		// one back, so the 15% reminder comes only once; 10% then gives its own text, and 9% gives
		// none.
		Host.sendBattery(app, 14, BATTERY_STATUS_DISCHARGING, 0);
		assertNull(shadowOf(notifications).getNotification(456456));
		Host.sendBattery(app, 15, BATTERY_STATUS_DISCHARGING, 0);
		assertNull(shadowOf(notifications).getNotification(456456));
		Host.sendBattery(app, 10, BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("Battery is at 10%, please charge it or save power", reminder());
		Host.sendBattery(app, 9, BATTERY_STATUS_DISCHARGING, 0);
		assertNull(shadowOf(notifications).getNotification(456456));
	}

	/**
	 * Reads the body text (EXTRA_TEXT) of the reminder notification; if none is posted, this
	 * throws a NullPointerException and the test fails.
	 */
	private String reminder() {
		return shadowOf(notifications).getNotification(456456).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
