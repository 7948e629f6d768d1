/*
 * Arms a one-shot wakeup broadcast, ACTION_SAVINGPOWER_END, for the minute one hour ahead in
 * GMT+8. It records that target in preferences and asks PowerObserverService to refresh. register
 * must run first to store the context, AlarmManager and a runtime receiver. On delivery that
 * receiver refreshes the service, unregisters itself and cancels the alarm, so the alarm does not
 * re-arm itself.
 */
package com.prisario.batterysaver.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.prisario.batterysaver.service.PowerObserverService;

import java.util.Calendar;
import java.util.TimeZone;

public final class SavingPowerAlarm {
    private AlarmManager alarmManager;
    private static SavingPowerAlarm instance;
    private SavingPowerReceiver receiver;
    private Context context;

    public static synchronized SavingPowerAlarm getInstance() {
        if (instance == null) {
            instance = new SavingPowerAlarm();
        }
        return instance;
    }

    public final void register(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.receiver = new SavingPowerReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SAVINGPOWER_END");
        context.registerReceiver(this.receiver, filter);
    }

    public final void schedule() {
        // beijing time
        Calendar inAnHour = Calendar.getInstance();
        inAnHour.setTimeInMillis(System.currentTimeMillis());
        inAnHour.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        inAnHour.add(Calendar.MINUTE, 60); // 定时在1小时后开始
        // The day of the month is read in GMT+8 after one hour has been added.
        int day = inAnHour.get(Calendar.DAY_OF_MONTH);
        int hour = inAnHour.get(Calendar.HOUR_OF_DAY);
        int minute = inAnHour.get(Calendar.MINUTE);
        // Day of month and minute of day joined by #: at 14:20 on the 5th, the target 15:20 gives
        // 5#920 (15 * 60 + 20); at 23:30, the target 00:30 on the 6th gives 6#30.
        String data = String.valueOf(day) + "#" + String.valueOf(hour * 60 + minute);

        SharedPreferences.Editor editor = this.context.getSharedPreferences("consumes_time", Context.MODE_PRIVATE).edit();
        editor.putString("consumes", data);
        editor.commit();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The day moves on only when the added hour crossed midnight; 23:30 gives 00:30 on today's
        // date, which is already past.
        if (System.currentTimeMillis() > calendar.getTimeInMillis())
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);

        Intent intent = new Intent("ACTION_SAVINGPOWER_END");
        // Request code 0 and the same action as in cancel, so cancel removes this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null)
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        PowerObserverService.requestRefresh(this.context);
    }

    /**
     * Removes the receiver only; cancel removes an armed alarm.
     */
    public final void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public final void cancel() {
        Intent intent = new Intent("ACTION_SAVINGPOWER_END");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
