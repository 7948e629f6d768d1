/*
 * Owns the AlarmManager alarms behind timed schedules and the settings switch they trigger. init
 * must run first: it stores the context, fetches AlarmManager and registers an AlarmEventReceiver
 * that calls back into applyMode and scheduleAlarm. scheduleAlarm arms a one-shot start or end
 * alarm per schedule position, and cancelAlarms removes both. applyMode marks one mode open,
 * writes its settings through SystemSettings and saves the mode list.
 */
package com.prisario.batterysaver.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.prisario.batterysaver.activity.memory.ModeFragment;
import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.model.ScheduleInfo;
import com.prisario.batterysaver.service.PowerObserverService;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * AlarmManager 定时器控制类
 */
public final class AlarmScheduler {
	/**
	 * Single shared instance; its context and alarmManager stay null until init runs.
	 */
	private static AlarmScheduler instance = null;
	private AlarmManager alarmManager;
	Context context;
	private AlarmEventReceiver receiver;
	
	public static synchronized AlarmScheduler getInstance() {
		if (instance == null) {
			instance = new AlarmScheduler();
		}
		return instance;
	}

	/**
	 * 启用指定下标的模式，应用其系统设置并保存模式列表
	 */
	void applyMode(int modeIndex) {
		PowerObserverService.requestRefresh(this.context);
		List<ModeConfig> modes = MyApplication.getModes();
		// An index outside the list leaves every mode closed and applies no settings, though the
		// list is still saved and the adapter refreshed.
		for (int i = 0; i < modes.size(); i++) {
			ModeConfig mode = modes.get(i);
			if (i == modeIndex) {
				mode.setOpen(true);
				if (mode.isModeBrightness()) {
					SystemSettings.setBrightnessMode(this.context, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				} else {
					SystemSettings.setBrightnessMode(this.context, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					// Stored brightness is a percentage scaled to 0..255, so 50 gives round(127.5)
					// = 128.
					SystemSettings.setBrightness(this.context,
							Math.round(mode.getBrightness() / 100.0F * 255.0F));
				}
				SystemSettings.setScreenOffTimeout(this.context, mode.getLockScreen());
				SystemSettings.setMobileDataEnabled(this.context, mode.isMobileGprs());
				SystemSettings.setWifiEnabled(this.context, mode.isWifi());
				SystemSettings.setBluetoothEnabled(mode.isBluetooth());
				SystemSettings.setAutoSync(mode.isSynchronization());
				SystemSettings.setRingerMode(this.context, mode.getMuteVibr());
				MyApplication.saveCurrentMode(mode);
			} else {
				mode.setOpen(false);
			}
		}
		AppUtils.saveModes(this.context, modes);
		if (ModeFragment.modeAdapter != null) {
			ModeFragment.modeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 定时是否设置了任意一天重复
	 */
	static boolean hasRepeatDay(ScheduleInfo schedule) {
		// An empty array has no repeat day, so the result is false.
		int[] repeatDays = schedule.getRepeatTime();
		for (int i = 0; i < repeatDays.length; i++) {
			if (repeatDays[i] == 1) {
				return true;
			}
		}
		return false;
	}
	
    public final void cancelAlarms(int position)
    {
	Intent startIntent = new Intent("ACTION_ALARM_START");
	startIntent.putExtra("position", position);
	Intent endIntent = new Intent("ACTION_ALARM_END");
	endIntent.putExtra("position", position);
	// These use the same action, request code and flag as scheduleAlarm, so they match the armed
	// alarms; the position extra plays no part in PendingIntent matching.
	PendingIntent startPendingIntent = PendingIntent.getBroadcast(context, position, startIntent, PendingIntent.FLAG_IMMUTABLE);
	
	PendingIntent endPendingIntent = PendingIntent.getBroadcast(context, position, endIntent, PendingIntent.FLAG_IMMUTABLE);
	if (alarmManager != null)
	{
	    alarmManager.cancel(startPendingIntent);
	    alarmManager.cancel(endPendingIntent);
	}
    }

    public final void init(Context context)
    {
		this.context = context;
		this.alarmManager = ((AlarmManager)context
			.getSystemService(Context.ALARM_SERVICE));
		this.receiver = new AlarmEventReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_ALARM_START");
		filter.addAction("ACTION_ALARM_END");
		// Android 13 and later take the export flag, and older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this.receiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this.receiver, filter);
		}
    }

    /**
     * Sets a one-shot alarm at the next occurrence of the schedule's start or end time in the
     * device's time zone, on today or tomorrow.
     */
    public final void scheduleAlarm(boolean start, int position)
    {
		ScheduleInfo schedule = MyApplication.getSchedule(position);
	// A start value of true selects the start time and action, and false selects the end ones.
	int hour = start?schedule.getStartTimeHour():schedule.getEndTimeHour();
	int minute = start? schedule.getStartTimeMinute():schedule.getEndTimeMinute();

		String action = start?"ACTION_ALARM_START":"ACTION_ALARM_END";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.setTimeZone(TimeZone.getDefault());
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// A time already past today moves to tomorrow: at 22:10 an end time of 07:30 becomes 07:30
		// the next day, and the lenient Calendar rolls the last day of a year into the next.
		if (System.currentTimeMillis() > calendar.getTimeInMillis())
		{
		    calendar.set(Calendar.DAY_OF_YEAR, 1 + calendar.get(Calendar.DAY_OF_YEAR));
		}

		Intent intent = new Intent(action);
		intent.putExtra("position", position);
		// 设置一个PendingIntent对象，发送广播
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, position,
			intent, PendingIntent.FLAG_IMMUTABLE);
		if (this.alarmManager != null)
		{
		    // set is inexact on newer Android versions, so delivery may be deferred somewhat past
		    // the chosen time.
		    this.alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}

    }

    public final void unregister()
    {
		// The receiver field is not cleared here, so a second call needs a fresh init first.
		if (this.receiver != null)
		    this.context.unregisterReceiver(this.receiver);
    }
}
