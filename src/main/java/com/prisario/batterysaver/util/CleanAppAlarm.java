/*
 * Keeps one shared object that arms a one-shot wakeup alarm for the ACTION_CLEANAPP_END broadcast
 * and listens for it with a receiver registered at runtime. register has to run first, since it
 * stores the context and AlarmManager that schedule and cancel use. Both build the same
 * PendingIntent, with request code 0 and that action, so cancel reaches what schedule set. The
 * receiver calls schedule again on each delivery, which keeps the alarm recurring about hourly.
 */
package com.prisario.batterysaver.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;
import java.util.TimeZone;

public final class CleanAppAlarm
{
	private static CleanAppAlarm instance;
	private AlarmManager alarmManager;
	private CleanAppReceiver receiver;
	/**
	 * Package-visible so CleanAppReceiver can pass it to AppUtils.killBackgroundApps.
	 */
	Context context;

	public static synchronized CleanAppAlarm getInstance()
	{
		if (instance == null)
			instance = new CleanAppAlarm();
		return instance;
	}

	public final void register(Context context)
	{
		this.context = context;
		alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		receiver = new CleanAppReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_CLEANAPP_END");
		context.registerReceiver(receiver, filter);
	}

	public final void schedule()
	{
		// beijing time
		Calendar inAnHour = Calendar.getInstance();
		inAnHour.setTimeInMillis(System.currentTimeMillis());
		inAnHour.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		inAnHour.add(Calendar.MINUTE, 60); // 定时在1小时后开始
		int hour = inAnHour.get(Calendar.HOUR_OF_DAY);
		int minute = inAnHour.get(Calendar.MINUTE);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Putting that hour and minute on today's date lands in the past only when the added hour
		// crossed midnight; 23:30 gives 00:30 today, so the day moves on. At 10:15:30 the target
		// is simply 11:15:00 today, with seconds dropped.
		if (System.currentTimeMillis() > calendar.getTimeInMillis())
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);

		Intent intent = new Intent("ACTION_CLEANAPP_END");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		if (alarmManager != null)
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}

	public final void cancel()
	{
		Intent intent = new Intent("ACTION_CLEANAPP_END");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		if (this.alarmManager != null)
			this.alarmManager.cancel(pendingIntent);
	}

	/**
	 * Removes only the receiver; an armed alarm stays until cancel is called.
	 */
	public final void unregister()
	{
		if (this.receiver != null)
			this.context.unregisterReceiver(this.receiver);
	}
}
