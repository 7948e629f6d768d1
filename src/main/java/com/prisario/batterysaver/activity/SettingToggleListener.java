/*
 * Routes each settings toggle to its effect: the persistent notification, the floating window
 * service, the scheduled app clean alarm, or the low-power reminder. Each branch changes the live
 * state first and then saves the new value.
 */
package com.prisario.batterysaver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prisario.batterysaver.activity.custom.FloatWindowService;
import com.prisario.batterysaver.battery.model.BatteryState;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.CleanAppAlarm;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.ReminderNotifier;

/**
 * One listener type for several toggles; setting picks which preference the toggle drives.
 */
final class SettingToggleListener implements com.zcw.togglebutton.e {
	final SettingsActivity activity;
	/**
	 * 0 is the notification, 1 the floating window, 2 the clean alarm and 3 the low-power
	 * reminder.
	 */
	private int setting;

	public SettingToggleListener(SettingsActivity activity,
			int setting) {
		this.activity = activity;
		this.setting = setting;
	}

	/**
	 * Callback from the toggle library carrying the toggle's new state.
	 */
	@Override
	public final void a(boolean checked) {
		switch (this.setting) {
		// Unknown settings do nothing.
		default:
			return;
		case 0:
			if (checked) {
				MyApplication.showNotification();
			} else {
				MyApplication.hideNotification();
			}
			AppUtils.setNotificationOpen(this.activity.context, checked);
			return;
		case 1:
			if (checked) {
				this.activity.context.startService(new Intent(
						this.activity.context, FloatWindowService.class));
			} else {
				this.activity.context.stopService(new Intent(
						this.activity.context, FloatWindowService.class));
			}
			// The float window flag lives in its own "floatball" preferences file under the key
			// "floatball"; commit writes it before returning.
			SharedPreferences.Editor editor = this.activity.context
					.getSharedPreferences("floatball", Context.MODE_PRIVATE).edit();
			editor.putBoolean("floatball", checked);
			editor.commit();
			return;
		case 2:
			if (checked) {
				CleanAppAlarm.getInstance().schedule();
			} else {
				CleanAppAlarm.getInstance().cancel();
			}
			AppUtils.setAutoAppOpen(this.activity.context, checked);
			return;
		// Setting 3 falls through to the notify setting below.
		case 3:
		}
		// After the flag is saved, the reminder is refreshed with the current battery level and
		// status.
		AppUtils.setLowPowerOpen(this.activity.context, checked);
		ReminderNotifier.getInstance().update(BatteryState.getInstance().level,
				BatteryState.getInstance().status);
	}
}
