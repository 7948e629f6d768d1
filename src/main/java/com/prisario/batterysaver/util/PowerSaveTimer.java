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
	 * @param paramContext
	 * @return
	 */
	public static boolean isSavingWindowOver(Context paramContext) {
		boolean i = true;
		Calendar localCalendar = Calendar.getInstance();
		localCalendar.setTimeInMillis(System.currentTimeMillis());
		localCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		int j = localCalendar.get(5);
		int k = localCalendar.get(11);
		int m = k * 60 + localCalendar.get(12);
		String str1 = "space_time";
		String str2 = "space";
		String str3 = paramContext
				.getSharedPreferences(str1, Context.MODE_PRIVATE).getString(
						str2, null);
		if ((str3 != null) && (!str3.equals(""))) {
			i = false;
			String[] arrayOfString = str3.split("#");
			int n = Integer.parseInt(arrayOfString[0]);
			int i1 = Integer.parseInt(arrayOfString[1]);
			// After an earlier stored day the current minute is shifted by 1440, so a stored
			// "11#30" read at 23:50 on day 12 becomes 1430+1440=2870 > 30. A stored end on the
			// next day (saving started just before midnight) is shifted the other way, still ahead.
			if (j == n) {
				if (m > i1)
					i = true;
			} else {
				localCalendar.add(5, 1);
				m += localCalendar.get(5) == n ? -1440 : 1440;
				if (m > i1)
					i = true;
			}
		}
		return i;
	}
	
    /**
     * Records a point three minutes ahead and arms a one-shot alarm at that same clock minute.
     */
    public final void startSaving(float paramFloat)
    {
    	// 记录三分钟后的日期和分钟数
    	Calendar localCalendar = Calendar.getInstance();
		localCalendar.setTimeInMillis(System.currentTimeMillis());
		localCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// Field 12 is MINUTE; at 23:58 this rolls over to 00:01 of the next day, which is why the
		// day is stored too.
		localCalendar.add(12, 3);
		int i = localCalendar.get(5);
		int k = localCalendar.get(11);
		int n = localCalendar.get(12);
		int m = k * 60 + n;
		String str1 = "" + i + "#" + m;
		String str2 = "space_time";
		String str3 = "space";
		SharedPreferences.Editor localEditor = this.context
				.getSharedPreferences(str2, Context.MODE_PRIVATE).edit();
		localEditor.putString(str3, str1);
		// commit writes synchronously so isSavingWindowOver sees the value at once.
		localEditor.commit();

		AppUtils.saveExtendTime(this.context, paramFloat);

		Intent localIntent = new Intent("ACTION_SAVINGPOWER_END");
		localCalendar = Calendar.getInstance();
		localCalendar.setTimeInMillis(System.currentTimeMillis());
		localCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		localCalendar.set(11, k);
		localCalendar.set(12, n);
		localCalendar.set(13, 0);
		localCalendar.set(14, 0);
		// If the rebuilt time is already past, it is moved to the next day (field 6 is
		// DAY_OF_YEAR).
		if (System.currentTimeMillis() > localCalendar.getTimeInMillis()) {
			localCalendar.set(6, localCalendar.get(6) + 1);
		}
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(
				this.context, 0, localIntent, PendingIntent.FLAG_IMMUTABLE);
		// Without register() no alarm is set, although the preference is still written.
		if (this.alarmManager != null) {
			long l = localCalendar.getTimeInMillis();
			this.alarmManager.set(0, l, localPendingIntent);
		}

		PowerObserverService.requestRefresh(this.context);
    }

    /**
     * Must run before startSaving or cancelAlarm; both use the context and alarm manager stored
     * here.
     */
    public final void register(Context paramContext)
    {
	this.context = paramContext;
	this.alarmManager = ((AlarmManager)paramContext
		.getSystemService(Context.ALARM_SERVICE));
	endReceiver = new SavingEndReceiver(this);
	IntentFilter localIntentFilter = new IntentFilter();
	localIntentFilter.addAction("ACTION_SAVINGPOWER_END");
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	    paramContext.registerReceiver(endReceiver, localIntentFilter,
		    Context.RECEIVER_NOT_EXPORTED);
	} else {
	    paramContext.registerReceiver(endReceiver, localIntentFilter);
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
	Intent localIntent = new Intent("ACTION_SAVINGPOWER_END");
	// Built with the same action, request code 0 and flag as in startSaving, so it matches that alarm.
	PendingIntent localPendingIntent = PendingIntent.getBroadcast(
		this.context, 0, localIntent, PendingIntent.FLAG_IMMUTABLE);
	if (this.alarmManager != null)
	    this.alarmManager.cancel(localPendingIntent);
    }
}
