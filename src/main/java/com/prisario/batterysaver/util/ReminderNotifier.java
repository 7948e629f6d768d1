/*
 * Posts a low-battery reminder with a short vibration when the reported level hits exactly 15 or
 * 10 while the low-power switch is on. It clears the reminder at 14 or 9, or whenever the switch
 * is off. init must run before update, which uses the stored context and NotificationManager, and
 * lastLevel stops one level from posting twice in a row.
 */
package com.prisario.batterysaver.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Vibrator;

import com.prisario.batterysaver.activity.WelcomeActivity;
import com.prisario.batterysaver.battery.model.BatteryState;

import powersaver.master.batterydoctor.R;

public final class ReminderNotifier
{
	private static ReminderNotifier instance;
	private Context context;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Only ever set to 15 or 10. Reports of 15, 15, 14, 15, 10 post at the first 15, clear at 14,
	 * skip the later 15 and post again at 10.
	 */
	public int lastLevel = 0;

	public static synchronized ReminderNotifier getInstance()
	{
		if (instance == null)
			instance = new ReminderNotifier();
		return instance;
	}

	private void cancelNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(456456);
		}
	}

	public final void update(int level, int status) {
		if (AppUtils.isLowPowerOpen(context)) {
			// Only exact values match, so a jump from 16 to 14 posts nothing.
			if ((level == 15 && level != lastLevel)
					|| (level == 10 && level != lastLevel)) {
				lastLevel = level;
				// No reminder is shown while charging or full, but lastLevel is still updated.
				if (status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL) {
					notification = new Notification();
					notification.icon = R.drawable.ic_launcher;
					notification.tickerText = context.getString(R.string.app_name);
					notification.when = System.currentTimeMillis();
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					((Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
					String title = context.getString(R.string.battery_saving_remind);
					// The message uses the level from BatteryState, not the level argument.
					String message = context.getString(R.string.current_remaining_please, new StringBuilder(String.valueOf(BatteryState.getInstance().level)).append("%").toString());
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, WelcomeActivity.class), PendingIntent.FLAG_IMMUTABLE);
					notification.setLatestEventInfo(context, title, message, pendingIntent);
					// The same id cancelNotification uses, so both clear paths remove this
					// reminder.
					notificationManager.notify(456456, notification);
				}
			} else if (((level == 14) || (level == 9))) {
				cancelNotification();
			}
		} else {
			cancelNotification();
		}
	}

	public final void init(Context context)
	{
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
