package com.prisario.batterysaver.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.prisario.batterysaver.service.PowerObserverService;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 省电模式定时器
 */
public final class PowerSaveTimer {
	private static PowerSaveTimer instance = null;
	private AlarmManager alarmManager;
	private Context context;
	private SavingEndReceiver endReceiver;

	public static synchronized PowerSaveTimer getInstance() {
		if (instance == null) {
			instance = new PowerSaveTimer();
		}
		return instance;
	}

	/**
	 * 判断当前时间是否已超过记录的间隔结束时间，没有记录时返回true
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isSavingWindowOver(Context context) {
		boolean windowOver = true;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minuteOfDay = hour * 60 + calendar.get(Calendar.MINUTE);
		String record = context
				.getSharedPreferences("space_time", Context.MODE_PRIVATE).getString(
						"space", null);
		if ((record != null) && (!record.equals(""))) {
			windowOver = false;
			String[] parts = record.split("#");
			int endDay = Integer.parseInt(parts[0]);
			int endMinute = Integer.parseInt(parts[1]);
			// After an earlier stored day the current minute is shifted by 1440, so a stored
			// "11#30" read at 23:50 on day 12 becomes 1430+1440=2870 > 30. A stored end on the
			// next day (saving started just before midnight) is shifted the other way, still ahead.
			if (today == endDay) {
				if (minuteOfDay > endMinute)
					windowOver = true;
			} else {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				minuteOfDay += calendar.get(Calendar.DAY_OF_MONTH) == endDay ? -1440 : 1440;
				if (minuteOfDay > endMinute)
					windowOver = true;
			}
		}
		return windowOver;
	}
	
    /**
     * Records a point three minutes ahead and arms a one-shot alarm at that same clock minute.
     */
    public final void startSaving(float extendTime)
    {
    	// 记录三分钟后的日期和分钟数
    	Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// At 23:58 this rolls over to 00:01 of the next day, which is why the day is stored too.
		calendar.add(Calendar.MINUTE, 3);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int minuteOfDay = hour * 60 + minute;
		String record = "" + day + "#" + minuteOfDay;
		SharedPreferences.Editor editor = this.context
				.getSharedPreferences("space_time", Context.MODE_PRIVATE).edit();
		editor.putString("space", record);
		// commit writes synchronously so isSavingWindowOver sees the value at once.
		editor.commit();

		AppUtils.saveExtendTime(this.context, extendTime);

		Intent intent = new Intent("ACTION_SAVINGPOWER_END");
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// If the rebuilt time is already past, it is moved to the next day.
		if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		// Without register() no alarm is set, although the preference is still written.
		if (this.alarmManager != null) {
			this.alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}

		PowerObserverService.requestRefresh(this.context);
    }

    /**
     * Must run before startSaving or cancelAlarm; both use the context and alarm manager stored
     * here.
     */
    public final void register(Context context)
    {
	this.context = context;
	this.alarmManager = ((AlarmManager)context
		.getSystemService(Context.ALARM_SERVICE));
	endReceiver = new SavingEndReceiver(this);
	IntentFilter filter = new IntentFilter();
	filter.addAction("ACTION_SAVINGPOWER_END");
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	    context.registerReceiver(endReceiver, filter,
		    Context.RECEIVER_NOT_EXPORTED);
	} else {
	    context.registerReceiver(endReceiver, filter);
	}
    }

    public final void unregister()
    {
	// The receiver field is not cleared, so a second call tries to unregister it again.
	if (endReceiver != null)
	    context.unregisterReceiver(endReceiver);
    }

    public final void cancelAlarm()
    {
	Intent intent = new Intent("ACTION_SAVINGPOWER_END");
	// Built with the same action, request code 0 and flag as in startSaving, so it matches that alarm.
	PendingIntent pendingIntent = PendingIntent.getBroadcast(
		this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	if (this.alarmManager != null)
	    this.alarmManager.cancel(pendingIntent);
    }
}
