/*
 * Holds process-wide static state for power-saving modes and timed schedules, saves it through
 * AppUtils, reloads it through PrefsLoader and builds the ongoing battery notification. onCreate
 * must run first: it sets appContext and notificationManager, which nearly every static method
 * reads, and registers the alarm and notifier singletons. A mode is addressed by its list
 * position, and schedules name their start and end modes by that position, so removing a mode
 * renumbers them. getModes and getSchedules load or create defaults when empty and relabel
 * built-in entries from current resources on every call.
 */
package com.prisario.batterysaver.util;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import com.prisario.batterysaver.activity.WelcomeActivity;
import com.prisario.batterysaver.activity.custom.FloatWindowService;
import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.model.ScheduleInfo;
import com.prisario.batterysaver.battery.PowerSaverManager;
import com.prisario.batterysaver.battery.model.BatteryState;
import com.prisario.batterysaver.service.PowerObserverService;
import com.prisario.batterysaver.util.crash.CrashHandler;
import com.prisario.batterysaver.util.crash.PrefsLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import powersaver.master.batterydoctor.R;

public class MyApplication extends Application
{
	public static List<Activity> activities = new LinkedList();
	public static Context appContext;
	public static int lastRingerMode = 0;
	/**
	 * A mode's position here is its id: selectMode, removeMode and the schedules' start and end
	 * mode ids all use it, and position 0 is the fallback.
	 */
	public static List<ModeConfig> modes = new ArrayList();
	private static NotificationManager notificationManager;
	/**
	 * Positions change whenever getSchedules sorts the list, and removeSchedule keys alarms by
	 * position.
	 */
	public static List<ScheduleInfo> schedules = new ArrayList();
	private static int NOTIFICATION_ID = 123123;
	/**
	 * Null until showNotification runs; updateNotification edits this object's views in place.
	 */
	private static Notification notification;

	/**
	 * No bounds check and no lazy load, so getModes must have filled the list first.
	 */
	public static ModeConfig getMode(int position)
	{
		return modes.get(position);
	}

	/**
	 * Builds four modes in a fixed order (original, common, super, silent), whose positions 0 to 3
	 * getModes relabels. Original and silent copy the current system settings; silent differs only
	 * by forcing the silent ringer. Brightness is scaled from 0 to 255 to a truncated percentage,
	 * e.g. 128 / 255 * 100 = 50.19, stored as 50. Mode brightness is true when the system is not
	 * in manual brightness mode.
	 */
	private static List<ModeConfig> createDefaultModes(Context context)
	{
		List defaultModes = new ArrayList();

		// 原生模式
		ModeConfig originalMode = new ModeConfig();
		originalMode.setModeName(appContext.getString(R.string.original_mode));
		originalMode.setModeDescribe(appContext.getString(R.string.no_battery_saving_mode_state));
		originalMode.setOpen(true);
		originalMode.setModeBrightness(SystemSettings.getBrightnessMode(context) != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		originalMode.setBrightness((int) (SystemSettings.getBrightness(context) / 255.0F * 100.0F));
		originalMode.setLockScreen(SystemSettings.getScreenOffTimeout(context));
		originalMode.setMobileGprs(SystemSettings.isMobileDataEnabled(context));
		originalMode.setWifi(SystemSettings.isWifiEnabled(context));
		originalMode.setBluetooth(SystemSettings.isBluetoothEnabled());
		originalMode.setSynchronization(SystemSettings.isAutoSync());
		originalMode.setMuteVibr(SystemSettings.getRingerMode(context));

		// 常用模式
		ModeConfig commonMode = new ModeConfig();
		commonMode.setModeName(appContext.getString(R.string.common_mode));
		commonMode.setModeDescribe(appContext.getString(R.string.call_messaging_network));
		commonMode.setOpen(false);
		commonMode.setModeBrightness(true);
		commonMode.setBrightness(30);
		commonMode.setLockScreen(30000);
		commonMode.setMobileGprs(true);
		commonMode.setWifi(false);
		commonMode.setBluetooth(false);
		commonMode.setSynchronization(false);
		commonMode.setMuteVibr(AudioManager.RINGER_MODE_NORMAL);

		// 超级模式
		ModeConfig superMode = new ModeConfig();
		superMode.setModeName(appContext.getString(R.string.super_mode));
		superMode.setModeDescribe(appContext.getString(R.string.call_messaging));
		superMode.setOpen(false);
		superMode.setModeBrightness(false);
		superMode.setBrightness(15);
		superMode.setLockScreen(15000);
		superMode.setMobileGprs(false);
		superMode.setWifi(false);
		superMode.setBluetooth(false);
		superMode.setSynchronization(false);
		superMode.setMuteVibr(AudioManager.RINGER_MODE_SILENT);

		// 静音模式
		ModeConfig silentMode = new ModeConfig();
		silentMode.setModeName(appContext.getString(R.string.silent_mode));
		silentMode.setModeDescribe(appContext.getString(R.string.open_silent));
		silentMode.setOpen(false);
		silentMode.setModeBrightness(SystemSettings.getBrightnessMode(context) != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		silentMode.setBrightness((int) (SystemSettings.getBrightness(context) / 255.0F * 100.0F));
		silentMode.setLockScreen(SystemSettings.getScreenOffTimeout(context));
		silentMode.setMobileGprs(SystemSettings.isMobileDataEnabled(context));
		silentMode.setWifi(SystemSettings.isWifiEnabled(context));
		silentMode.setBluetooth(SystemSettings.isBluetoothEnabled());
		silentMode.setSynchronization(SystemSettings.isAutoSync());
		silentMode.setMuteVibr(AudioManager.RINGER_MODE_SILENT);

		defaultModes.add(originalMode);
		defaultModes.add(commonMode);
		defaultModes.add(superMode);
		defaultModes.add(silentMode);
		return defaultModes;
	}

	/**
	 * Releases the manager and two receivers, finishes tracked activities from the front while
	 * skipping null entries, then ends the process with System.exit.
	 */
	public static void exitApp()
	{
		PowerSaverManager.getInstance().release();
		com.prisario.batterysaver.util.CleanAppAlarm.getInstance().unregister();
		com.prisario.batterysaver.util.AlarmScheduler.getInstance().unregister();
		while (!activities.isEmpty())
		{
			Activity activity = activities.remove(0);
			if (activity != null)
				activity.finish();
		}
		System.exit(0);
	}

	public static void removeMode(Activity activity, int modeIndex)
	{
		// Checked before the removal while modeIndex still names the removed mode; if it was open,
		// mode 0 is opened, saved as current and applied to the system.
		if (modes.get(modeIndex).isOpen())
		{
			ModeConfig defaultMode = modes.get(0);
			defaultMode.setOpen(true);
			saveCurrentMode(defaultMode);
			SystemSettings.applyProfile(activity, defaultMode);
		}
		// Indexes after modeIndex shift down by one, and so do the schedules' mode indexes; a
		// schedule on the removed mode falls back to mode 0.
		modes.remove(modeIndex);
		AppUtils.saveModes(appContext, modes);
		// getSchedules loads the list if it is empty, and its sort and overlap changes are saved
		// by the saveTimings call below.
		for (ScheduleInfo schedule : getSchedules())
		{
			// With five modes, removing index 2 turns a start id of 4 into 3 and one of 2 into 0,
			// and leaves 1 unchanged.
			if (schedule.getStartModeId() >= modeIndex)
				schedule.setStartModeId(schedule.getStartModeId() == modeIndex ? 0 : schedule.getStartModeId() - 1);
			if (schedule.getEndModeId() >= modeIndex)
				schedule.setEndModeId(schedule.getEndModeId() == modeIndex ? 0 : schedule.getEndModeId() - 1);
		}
		AppUtils.saveTimings(appContext, schedules);
	}

	/**
	 * The new mode takes the last position, which becomes its id.
	 */
	public static void addMode(ModeConfig modeConfig)
	{
		modes.add(modeConfig);
		AppUtils.saveModes(appContext, modes);
	}

	/**
	 * Appended unsorted and not armed; getSchedules sorts it on its next call.
	 */
	public static void addSchedule(ScheduleInfo schedule)
	{
		schedules.add(schedule);
		AppUtils.saveTimings(appContext, schedules);
	}

	/**
	 * Exact, case-sensitive comparison against every mode's name.
	 */
	public static boolean hasModeNamed(String name)
	{
		for (int i = 0; i < modes.size(); i++)
		{
			if (modes.get(i).getModeName().equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Opens only the mode at modeIndex and closes every other one, saves the chosen one as
	 * current, then saves the whole list once the loop passes the end. An index outside the list
	 * closes all modes, still saves them and returns null.
	 */
	public static ModeConfig selectMode(int modeIndex)
	{
		ModeConfig selectedMode = null;
		for (int i = 0;; i++)
		{
			if (i >= modes.size())
			{
				AppUtils.saveModes(appContext, modes);
				return selectedMode;
			}
			if (i == modeIndex)
			{
				selectedMode = modes.get(i);
				selectedMode.setOpen(true);
				saveCurrentMode(selectedMode);
				continue;
			}
			modes.get(i).setOpen(false);
		}
	}
	
	/**
	 * Loads from PrefsLoader when empty and builds and saves the defaults if that gives nothing.
	 * On every call, positions 0 to 3 then get their names and descriptions reset from resources,
	 * so a stored name there is replaced. Higher positions keep their names but get the custom
	 * description. The relabels are not saved here.
	 */
	public static List<ModeConfig> getModes()
	{
		if ((modes == null) || (modes.size() == 0))
		{
			modes = PrefsLoader.loadModes(appContext);
			if ((modes == null) || (modes.size() == 0))
			{
				modes = createDefaultModes(appContext);
				AppUtils.saveModes(appContext, modes);
			}
		}
		
		for (int i = 0;; i++)
		{
			ModeConfig modeConfig;
			if (i >= modes.size())
				return modes;
			modeConfig = modes.get(i);
			if (i == 0)
			{
				modeConfig.setModeName(appContext.getString(R.string.original_mode));
				modeConfig.setModeDescribe(appContext.getString(R.string.no_battery_saving_mode_state));
			}
			else if (i == 1)
			{
				modeConfig.setModeName(appContext.getString(R.string.common_mode));
				modeConfig.setModeDescribe(appContext.getString(R.string.call_messaging_network));
			}
			else if (i == 2)
			{
				modeConfig.setModeName(appContext.getString(R.string.super_mode));
				modeConfig.setModeDescribe(appContext.getString(R.string.call_messaging));
			}
			else if (i == 3)
			{
				modeConfig.setModeName(appContext.getString(R.string.silent_mode));
				modeConfig.setModeDescribe(appContext.getString(R.string.open_silent));
			}
			else
			{
				modeConfig.setModeDescribe(appContext.getString(R.string.can_you_mode));
			}
		}
	}

	/**
	 * Stores a one-element JSON array under currentmode_data in share_currentmode, committed
	 * synchronously. A null mode writes nothing; on a JSONException the trace is printed and the
	 * old value stays.
	 */
	public static void saveCurrentMode(ModeConfig mode)
	{
		Context context = MyApplication.appContext;
		if (mode != null)
			try
			{
				JSONArray array = new JSONArray();
				JSONObject json = new JSONObject();
				json.put("modeId", mode.getModeId());
				json.put("modeName", mode.getModeName());
				json.put("modeDescribe", mode.getModeDescribe());
				json.put("isOpen", mode.isOpen());
				json.put("modeBrightness", mode.isModeBrightness());
				json.put("brightness", mode.getBrightness());
				json.put("lockScreen", mode.getLockScreen());
				json.put("mobileGprs", mode.isMobileGprs());
				json.put("wifi", mode.isWifi());
				json.put("bluetooth", mode.isBluetooth());
				json.put("synchronization", mode.isSynchronization());
				json.put("muteVibr", mode.getMuteVibr());
				array.put(json);
				SharedPreferences.Editor editor = context.getSharedPreferences("share_currentmode", Context.MODE_PRIVATE).edit();
				editor.putString("currentmode_data", array.toString());
				editor.commit();
				return;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
	}

	/**
	 * Expands the candidate and each listed schedule into minute lists and returns true at the
	 * first enabled schedule sharing any minute; the candidate's own enabled flag is not read.
	 */
	public static boolean hasOverlappingSchedule(ScheduleInfo candidate)
	{
		ArrayList candidateMinutes = TimeRangeUtil.expandMinutes(candidate);
		for (int i = 0; i < schedules.size(); i++)
		{
			ScheduleInfo schedule = schedules.get(i);
			ArrayList minutes = TimeRangeUtil.expandMinutes(schedule);
			if (schedule.isOpen() && TimeRangeUtil.containsAny(candidateMinutes, minutes))
				return true;
		}
		return false;
	}

	/**
	 * Prefers the stored current mode; otherwise list position 0, or, with an empty list, a
	 * freshly built original mode that is neither stored nor added.
	 */
	public static ModeConfig getCurrentMode()
	{
		ModeConfig currentMode = PrefsLoader.loadCurrentMode(appContext);
		if (currentMode == null)
		{
			if (modes.size() > 0)
			{
				currentMode = modes.get(0);
			}
			else
			{
				currentMode = createDefaultModes(appContext).get(0);
			}
		}
		return currentMode;
	}

	/**
	 * No bounds check or lazy load; positions follow the last getSchedules sort.
	 */
	public static ScheduleInfo getSchedule(int position)
	{
		return schedules.get(position);
	}

	public static List<ScheduleInfo> getSchedules()
	{
		ScheduleInfo schedule;
		// When nothing is loaded or stored, three disabled schedules with timing ids 1 to 3 are
		// created and saved. Their mode ids are default positions; the first starts in 3 (silent)
		// and ends in 1 (common), and the second runs from 22:00 past midnight to 06:30.
		if ((schedules == null) || (schedules.size() == 0))
		{
			schedules = PrefsLoader.loadTimings(appContext);
			if ((schedules == null) || (schedules.size() == 0))
			{
				schedules = new ArrayList();
				ScheduleInfo workSchedule = new ScheduleInfo();
				workSchedule.setTimingId(1);
				workSchedule.setOpen(false);
				workSchedule.setStartTimeHour(9);
				workSchedule.setStartTimeMinute(0);
				workSchedule.setEndTimeHour(19);
				workSchedule.setEndTimeMinute(0);
				workSchedule.setStartModeId(3);
				workSchedule.setEndModeId(1);
				workSchedule.setRepeatTime(new int[]
				{ 1, 1, 1, 1, 1, 0, 0 });
				workSchedule.setDescribe(appContext.getString(R.string.work));
				schedule = new ScheduleInfo();
				schedule.setTimingId(2);
				schedule.setOpen(false);
				schedule.setStartTimeHour(22);
				schedule.setStartTimeMinute(0);
				schedule.setEndTimeHour(6);
				schedule.setEndTimeMinute(30);
				schedule.setStartModeId(2);
				schedule.setEndModeId(1);
				schedule.setRepeatTime(new int[]
				{ 1, 1, 1, 1, 1, 1, 1 });
				schedule.setDescribe(appContext.getString(R.string.night));
				ScheduleInfo commuteSchedule = new ScheduleInfo();
				commuteSchedule.setTimingId(3);
				commuteSchedule.setOpen(false);
				commuteSchedule.setStartTimeHour(7);
				commuteSchedule.setStartTimeMinute(0);
				commuteSchedule.setEndTimeHour(8);
				commuteSchedule.setEndTimeMinute(30);
				commuteSchedule.setStartModeId(0);
				commuteSchedule.setEndModeId(1);
				commuteSchedule.setRepeatTime(new int[]
				{ 1, 1, 1, 1, 1, 0, 0 });
				commuteSchedule.setDescribe(appContext.getString(R.string.go_to_work));
				schedules.add(workSchedule);
				schedules.add(schedule);
				schedules.add(commuteSchedule);
				AppUtils.saveTimings(appContext, schedules);
			}
		}
		// This order defines "earlier" for the overlap pass below.
		Collections.sort(schedules, new ScheduleStartComparator());
		// Resets descriptions of built-in ids 1 to 3 from resources; past the end it runs the
		// overlap pass and returns.
		for (int i = 0;; i++)
		{
			if (i >= schedules.size())
			{
				// an enabled schedule disables later enabled ones that overlap it
				for (int j = 0; j < schedules.size() - 1; j++)
				{
					ScheduleInfo earlier = schedules.get(j);
					ArrayList earlierMinutes = TimeRangeUtil.expandMinutes(earlier);
					// A schedule switched off earlier in this pass is skipped on its own turn: if
					// A overlaps B and B overlaps C but A misses C, A turns B off and C stays on.
					// Flags changed here are not saved by this method.
					if (earlier.isOpen())
						for (int n = j + 1; n < schedules.size(); n++)
						{
							ScheduleInfo later = schedules.get(n);
							if ((later.isOpen()) && (TimeRangeUtil.containsAny(earlierMinutes, TimeRangeUtil.expandMinutes(later))))
								later.setOpen(false);
						}
				}
				return schedules;
			}
			schedule = schedules.get(i);
			if (schedule.getTimingId() == 3)
				schedule.setDescribe(appContext.getString(R.string.go_to_work));
			else if (schedule.getTimingId() == 1)
				schedule.setDescribe(appContext.getString(R.string.work));
			else if (schedule.getTimingId() == 2)
				schedule.setDescribe(appContext.getString(R.string.night));
		}
	}

	/**
	 * No bounds check. Later indexes shift down by one, and so do their alarms, which are keyed by
	 * position: the removed task's are cancelled and each later task that is on is armed again.
	 */
	public static void removeSchedule(int position)
	{
		// Removing position 1 of 4 cancels 1, 2 and 3; old 2 and 3, now 1 and 2, are re-armed if
		// enabled.
		for (int i = position; i < schedules.size(); i++)
			AlarmScheduler.getInstance().cancelAlarms(i);
		schedules.remove(position);
		for (int i = position; i < schedules.size(); i++)
			if (schedules.get(i).isOpen())
				AlarmScheduler.getInstance().scheduleAlarm(true, i);
		AppUtils.saveTimings(appContext, schedules);
	}

	/**
	 * Returned unlisted; addMode stores it. Its settings equal the default super mode's apart from
	 * name and description.
	 */
	public static ModeConfig createCustomMode()
	{
		ModeConfig customMode = new ModeConfig();
		customMode.setModeName(appContext.getString(R.string.custom_mode));
		customMode.setModeDescribe(appContext.getString(R.string.can_you_mode));
		customMode.setOpen(false);
		customMode.setModeBrightness(false);
		customMode.setBrightness(15);
		customMode.setLockScreen(15000);
		customMode.setMobileGprs(false);
		customMode.setWifi(false);
		customMode.setBluetooth(false);
		customMode.setSynchronization(false);
		customMode.setMuteVibr(AudioManager.RINGER_MODE_SILENT);
		return customMode;
	}

	/**
	 * Timing id 0 is outside the ids getSchedules relabels, so the custom description stays. Times
	 * and modes match the first default schedule, but every repeat entry is 1.
	 */
	public static ScheduleInfo createCustomSchedule()
	{
		ScheduleInfo schedule = new ScheduleInfo();
		schedule.setTimingId(0);
		schedule.setOpen(false);
		schedule.setStartTimeHour(9);
		schedule.setStartTimeMinute(0);
		schedule.setEndTimeHour(19);
		schedule.setEndTimeMinute(0);
		schedule.setStartModeId(3);
		schedule.setEndModeId(1);
		schedule.setRepeatTime(new int[]
		{ 1, 1, 1, 1, 1, 1, 1 });
		schedule.setDescribe(appContext.getString(R.string.custom));
		return schedule;
	}

	public static void showNotification()
	{
		// A new Notification replaces the stored one on each call; the flags keep it ongoing and
		// not clearable.
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = appContext.getString(R.string.app_name);
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		RemoteViews view = new RemoteViews(appContext.getPackageName(), R.layout.activity_notification);
		view.setProgressBar(R.id.notifi_progressbar, 100, BatteryState.getInstance().level, false);
		// Charging and full show the mark instead of the percentage text. The same test,
		// reversed, appears in updateNotification.
		if (BatteryState.getInstance().status != BatteryManager.BATTERY_STATUS_CHARGING && BatteryState.getInstance().status != BatteryManager.BATTERY_STATUS_FULL)
		{
			view.setViewVisibility(R.id.notifi_mark, View.GONE);
			view.setViewVisibility(R.id.text_progress, View.VISIBLE);
			view.setTextViewText(R.id.text_progress, BatteryState.getInstance().level + "%");
		}
		else
		{
			view.setViewVisibility(R.id.text_progress, View.GONE);
			view.setViewVisibility(R.id.notifi_mark, View.VISIBLE);
		}
		view.setTextViewText(R.id.notifi_mode, getCurrentMode().getModeName());
		view.setTextViewText(R.id.notifi_time, AppUtils.formatDuration(appContext, BatteryState.getInstance().remainingTime));
		notification.contentView = view;
		notification.contentIntent = PendingIntent.getActivity(appContext, 0, new Intent(appContext, WelcomeActivity.class), PendingIntent.FLAG_IMMUTABLE);
		// Needs notificationManager from onCreate; tapping opens WelcomeActivity.
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Cancels by id but keeps the stored notification, so a later updateNotification posts it
	 * again.
	 */
	public static void hideNotification()
	{
		if (notificationManager != null)
			notificationManager.cancel(NOTIFICATION_ID);
	}

	/**
	 * Does nothing before showNotification has run; otherwise edits the existing views and
	 * re-posts them under the same id.
	 */
	public static void updateNotification()
	{
		if ((notification != null) && (notification.contentView != null))
		{
			notification.contentView.setProgressBar(R.id.notifi_progressbar, 100, BatteryState.getInstance().level, false);
			if (BatteryState.getInstance().status == BatteryManager.BATTERY_STATUS_CHARGING || BatteryState.getInstance().status == BatteryManager.BATTERY_STATUS_FULL)
			{
				notification.contentView.setViewVisibility(R.id.text_progress, View.GONE);
				notification.contentView.setViewVisibility(R.id.notifi_mark, View.VISIBLE);
			}
			else
			{
				notification.contentView.setViewVisibility(R.id.notifi_mark, View.GONE);
				notification.contentView.setViewVisibility(R.id.text_progress, View.VISIBLE);
				notification.contentView.setTextViewText(R.id.text_progress, BatteryState.getInstance().level + "%");
			}
			notification.contentView.setTextViewText(R.id.notifi_mode, MyApplication.getCurrentMode().getModeName());
			notification.contentView.setTextViewText(R.id.notifi_time, AppUtils.formatDuration(MyApplication.appContext, BatteryState.getInstance().remainingTime));
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set first because showNotification and the static helpers below read them.
		appContext = getApplicationContext();
		notificationManager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
		CrashHandler.getInstance().register();
		PowerSaverManager.getInstance().init(appContext);
		// Registered before the branch below, since CleanAppAlarm.schedule and
		// ReminderNotifier.update use the context they store.
		CleanAppAlarm.getInstance().register(appContext);
		ReminderNotifier.getInstance().init(appContext);
		AlarmScheduler.getInstance().init(appContext);
		PowerSaveTimer.getInstance().register(appContext);
		SavingPowerAlarm.getInstance().register(appContext);
		// First launch: the flag is committed first, then the notification, auto clean and
		// low-power switches are turned on and those features started; the floating window is not
		// started here.
		if (!appContext.getSharedPreferences("app_one", Context.MODE_PRIVATE).getBoolean("app_one", false))
		{
			SharedPreferences.Editor editor = appContext.getSharedPreferences("app_one", Context.MODE_PRIVATE).edit();
			editor.putBoolean("app_one", true);
			editor.commit();
			AppUtils.setNotificationOpen(appContext, true);
			AppUtils.setAutoAppOpen(appContext, true);
			AppUtils.setLowPowerOpen(appContext, true);
			showNotification();
			CleanAppAlarm.getInstance().schedule();
			ReminderNotifier.getInstance().update(BatteryState.getInstance().level, BatteryState.getInstance().status);
		}
		else
		{
			// Later launches start each feature only if its saved switch is on.
			if (AppUtils.isNotificationOpen(appContext))
				showNotification();
			if (AppUtils.isFloatBallOpen(appContext))
				startService(new Intent(appContext, FloatWindowService.class));
			if (AppUtils.isAutoAppOpen(appContext))
				CleanAppAlarm.getInstance().schedule();
			if (AppUtils.isLowPowerOpen(appContext))
				ReminderNotifier.getInstance().update(BatteryState.getInstance().level, BatteryState.getInstance().status);
		}
		// Started on every launch, whatever the switches.
		startService(new Intent(this, PowerObserverService.class));

		com.prisario.appwall.AppWall.init(appContext);
		com.prisario.ads.AppFramework.getInstance().init(appContext, new com.prisario.ads.FrameworkConfig().enableAppWall().enableRate().enableExitDialog().enableGift().enableShare().enableUpdate().build());
	}
}
