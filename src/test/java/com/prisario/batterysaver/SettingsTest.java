/*
 * Checks each settings switch against the feature it turns on or off and the flag AppUtils reports
 * for it. The services run and a 40% discharging battery broadcast is sent before the activity is
 * built, so the floating ball has a level to show. The defaults from the first start are checked
 * before any click. Each switch is then clicked off and, where it matters, back on. Effects are
 * read back from notification 123123, the windows held by the window manager shadow, and the
 * alarms whose action is ACTION_CLEANAPP_END.
 */
package com.prisario.batterysaver;

import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.batterysaver.activity.SettingsActivity;
import com.prisario.batterysaver.util.AppUtils;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import powersaver.master.batterydoctor.R;

/** Settings (SettingsActivity): each switch applies its feature and stores its setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class)
public class SettingsTest {
	@Test
	public void switchesApplyAndStore() {
		Application app = RuntimeEnvironment.getApplication();
		Host.runServices(app);
		Host.sendBattery(app, 40, BATTERY_STATUS_DISCHARGING, 0);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// the first start turned on the status notification, the auto clean and the reminder
		assertTrue(((ToggleButton) settings.findViewById(R.id.tog_notific)).a());
		assertFalse(((ToggleButton) settings.findViewById(R.id.tog_float)).a());
		// The status notification is posted under id 123123.
		assertNotNull(shadowOf(notifications).getNotification(123123));
		// Exactly one auto-clean alarm exists after the first start.
		assertEquals(1, cleanAlarms(app).size());

		// Switching the notification off cancels 123123 and clears the stored flag; the second
		// click posts it again.
		settings.findViewById(R.id.tog_notific).performClick();
		assertNull(shadowOf(notifications).getNotification(123123));
		assertFalse(AppUtils.isNotificationOpen(app));
		settings.findViewById(R.id.tog_notific).performClick();
		assertNotNull(shadowOf(notifications).getNotification(123123));
		assertTrue(AppUtils.isNotificationOpen(app));

		settings.findViewById(R.id.tog_float).performClick();
		// Services are run again after the switch, before any window is read.
		Host.runServices(app);
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
		assertEquals("40%", floatText(windows));
		assertTrue(AppUtils.isFloatBallOpen(app));
		// A new broadcast at 39% updates the text of the same floating window.
		Host.sendBattery(app, 39, BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("39%", floatText(windows));
		settings.findViewById(R.id.tog_float).performClick();
		// After switching off and stopping the services, no TextView remains among the windows.
		Host.stopServices(app);
		assertNull(floatText(windows));
		assertFalse(AppUtils.isFloatBallOpen(app));

		settings.findViewById(R.id.tog_clearapp).performClick();
		assertEquals(0, cleanAlarms(app).size());
		assertFalse(AppUtils.isAutoAppOpen(app));
		settings.findViewById(R.id.tog_clearapp).performClick();
		// Re-enabling schedules a fresh clean alarm about an hour ahead. The range of just over 59
		// to 60 minutes allows for the time between scheduling and this read.
		long in = cleanAlarms(app).get(0).getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(in > 59 * 60_000L && in <= 60 * 60_000L);
		assertTrue(AppUtils.isAutoAppOpen(app));

		// The reminder is on from the first start, so one click turns it off.
		settings.findViewById(R.id.tog_powerremind).performClick();
		assertFalse(AppUtils.isLowPowerOpen(app));
	}

	/** The floating window's text, or null when no floating window shows. */
	private static String floatText(ShadowWindowManagerImpl windows) {
		// Returns the text of the first TextView among the window manager's root views.
		for (View view : windows.getViews())
			if (view instanceof TextView) return ((TextView) view).getText().toString();
		return null;
	}

	private static List<ScheduledAlarm> cleanAlarms(Context context) {
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// Keeps only alarms whose pending intent carries ACTION_CLEANAPP_END. removeIf edits the
		// list the shadow returned, and that list is what is handed back.
		alarms.removeIf(alarm -> !"ACTION_CLEANAPP_END".equals(shadowOf(alarm.operation).getSavedIntent().getAction()));
		return alarms;
	}
}
