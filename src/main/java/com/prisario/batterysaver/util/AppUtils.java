/*
 * Static helpers for a battery-saving app: they style numeric text, format times, sizes and
 * durations, and store settings and JSON-encoded mode and timing lists in SharedPreferences. They
 * also list or stop other apps' background processes. Each setter and getter pair uses the same
 * preference file name and key, and saveModes and saveTimings write the JSON shape that
 * PrefsLoader parses back. getRunningApps picks one of two process sources by the OS major
 * version, and both paths build ProcessItem entries with the same filtering and memory math,
 * skipping this app and system apps.
 */
package com.prisario.batterysaver.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;

import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.model.ProcessItem;
import com.prisario.batterysaver.model.ScheduleInfo;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import powersaver.master.batterydoctor.R;

public final class AppUtils {
	
	 /**
	  * Reads the leading run of digits of the release string, so "10.0" stops at index 2 and
	  * yields 10, and "4.4.2" yields 4; getRunningApps compares this result against 4.
	  */
	 public static int getOsMajorVersion() {       
	        String version = Build.VERSION.RELEASE;
	        Log.e("--->>>", "系统版本号：" + version);
	        // 取开头的连续数字，兼容两位数的主版本号
	        int end = 0;
	        while (end < version.length() && Character.isDigit(version.charAt(end))) {
	            end++;
	        }
	        return Integer.parseInt(version.substring(0, Math.max(end, 1)));
	    }

	
	//dp转px
	public static int dpToPx(Context context,float dp) {
		
		// Multiplies by the screen density and adds 0.5 before the int cast, so positive results
		// round to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5, and 20dp at density
		// 2.75 gives 55.5, which truncates to 55.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Gives every digit, "+" and "-" a bold textColor span 20dp high; other characters keep their
	 * style. The result's offsets match the input text one to one.
	 */
	public static SpannableStringBuilder highlightNumbersSized(Context context,String text) {
		// The builder copies the text, so each index i in the loop is also the span offset in the
		// result.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);  

		// The "*" would also match an empty string, but each match below is tried on exactly one
		// character, so only a single digit 0 to 9 matches.
		Pattern digitPattern = Pattern.compile("[0-9]*"); 

		// An opaque ARGB color is wrapped in a ColorStateList because TextAppearanceSpan takes its
		// text color in that form.
		int color = 0xff00ff00;      
		ColorStateList textColor = ColorStateList.valueOf(color); 
	
		
		// TextAppearanceSpan takes its size in pixels, so the 20dp height is converted once here,
		// before the loop.
		int size = AppUtils.dpToPx(context, 20);
		for(int i = 0; i < text.length(); i++) {  
			String character = text.substring(i, i + 1);
			if (character.equals("+")) {
				TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.BOLD,size, textColor, null);    
				// EXCLUSIVE_INCLUSIVE lets text inserted later right after the character take the
				// same span, while text inserted before it does not.
				builder.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);			
			}

			if (character.equals("-")) {
				TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.BOLD,size, textColor, null);    
				builder.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);	
			}
			// The three checks are independent, but no character passes more than one of them, so
			// each character gets at most one span.
			Matcher matcher = digitPattern.matcher(character);    
			if(matcher.matches())    {        
				TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.BOLD,size, textColor, null);    
				builder.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} 
		}
		return builder;
	}

	/**
	 * Uses the same per-character scan as highlightNumbersSized, but each digit, "+" or "-" only
	 * gets a foreground color span, so it keeps the surrounding text's size and weight; other
	 * characters are left unstyled.
	 */
	public static SpannableStringBuilder highlightNumbers(String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);  

		Pattern digitPattern = Pattern.compile("[0-9]*"); 

		for(int i = 0; i < text.length(); i++) {  
			String character = text.substring(i, i + 1);
			if (character.equals("+")) {
				// A new span object is made for each character because one span instance can only
				// be attached to a Spannable at a single range.
				builder.setSpan(new ForegroundColorSpan(0xff00ff00), i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);			
			}

			if (character.equals("-")) {
				builder.setSpan(new ForegroundColorSpan(0xff00ff00), i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);				
			}
			Matcher matcher = digitPattern.matcher(character);    
			if(matcher.matches())    {        
				builder.setSpan(new ForegroundColorSpan(0xff00ff00), i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} 
		}
		return builder;
	}

	/**
	 * 格式化时间，返回hh:mm 格式时间
	 * @param hour 时
	 * @param minute 分
	 */
	public static String formatHourMinute(int hour,int minute) {
		String hourStr = hour + ""; 
		String minuteStr = minute + "";
		// Only single-character values get a leading zero, so 9 and 5 become "09:05" while 14 and
		// 30 stay "14:30"; the values are not range-checked.
		if (hourStr.length() <= 1) {
			hourStr = "0" + hour;
		}

		if (minuteStr.length() <= 1) {
			minuteStr = "0" + minute;
		}

		return hourStr + ":" + minuteStr ;
	}

	public static String formatFileSize(Context context, long size) {
		// Zero and negative sizes return null instead of a formatted string, so callers must
		// handle null before display.
		if (size <= 0) {
			return null;
		}
		// Formatter picks the unit and formats the number using the context's resources and
		// locale.
		return Formatter.formatFileSize(context, size);
	}

	/**
	 * sharepreferences 保存long类型的值
	 */
	public static void saveLongPref(Context context, long value, String pref,
			String key) {
		// Any file name and key may be passed; the value can be read back with getLong on the same
		// pair.
		SharedPreferences settings = context.getSharedPreferences(pref,
				Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putLong(key, value);
		// commit writes synchronously on the calling thread and returns only after the write has
		// finished.
		editor.commit();
	}

	/**
	 * 把模式数据转化为json保存
	 */
	public static void saveModes(Context context, List<ModeConfig> modes) {
		// A null list writes nothing and keeps the earlier stored data, while an empty list stores
		// "[]".
		try {
			if (modes != null) {
				JSONArray jsonArray = new JSONArray();
				// These key names must match the ones PrefsLoader.loadModes reads; JSONObject.put
				// drops a key whose value is null, which is why the loader checks has() before
				// reading modeName and modeDescribe.
				for (ModeConfig config : modes) {
					JSONObject json = new JSONObject();
					json.put("modeId", config.getModeId());
					json.put("modeName", config.getModeName());
					json.put("modeDescribe", config.getModeDescribe());
					json.put("isOpen", config.isOpen());
					json.put("modeBrightness", config.isModeBrightness());
					json.put("brightness", config.getBrightness());
					json.put("lockScreen", config.getLockScreen());
					json.put("mobileGprs", config.isMobileGprs());
					json.put("wifi", config.isWifi());
					json.put("bluetooth", config.isBluetooth());
					json.put("synchronization", config.isSynchronization());
					json.put("muteVibr", config.getMuteVibr());
					jsonArray.put(json);
				}

				// The preferences are written only after the whole array is built, so a
				// JSONException from any put leaves the stored list unchanged.
				SharedPreferences settings = context.getSharedPreferences("share_mode", Activity.MODE_PRIVATE);
				Editor editor = settings.edit();
				editor.putString("mode_data", jsonArray.toString());
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置通知栏是否打开
	 */
	public static void setNotificationOpen(Context context,boolean open){
		// Uses the same file and key, "notification", as isNotificationOpen.
		SharedPreferences notification = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = notification.edit();
		editor.putBoolean("notification", open);
		editor.commit();
	}
	
	/**
	 * 通知栏功能是否打开
	 * @return true 打开；false 关闭
	 */
	public static boolean isNotificationOpen(Context context){
		SharedPreferences settings = context.getSharedPreferences("notification",Activity.MODE_PRIVATE);
		// Returns false until setNotificationOpen has stored a value.
		return settings.getBoolean("notification", false);
	}
	
	/**
	 * 保存延长时间
	 */
	public static void saveExtendTime(Context context, float time){
		// Read back by getExtendTime, which returns 0 when nothing was saved.
		SharedPreferences settings = context.getSharedPreferences("extend_time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("time", time);
		editor.commit();
	}
	
	/**
	 * 保存定时数据
	 */
	public static void saveTimings(Context context,List<ScheduleInfo> timings) {
		try {
			// As in saveModes, a null list leaves the stored timings untouched, and a failed put
			// stops the write.
			if (timings != null) {
				JSONArray jsonArray = new JSONArray();
				for (ScheduleInfo info : timings) {
					JSONObject json = new JSONObject();
					json.put("isOpen", info.isOpen());
					json.put("timingId", info.getTimingId());
					json.put("startTimeHour", info.getStartTimeHour());
					json.put("startTimeMinute", info.getStartTimeMinute());
					json.put("endTimeHour", info.getEndTimeHour());
					json.put("endTimeMinute", info.getEndTimeMinute());
					json.put("startModeId", info.getStartModeId());
					json.put("endModeId", info.getEndModeId());
					json.put("startMode", info.getStartMode());
					json.put("endMode", info.getEndMode());
					json.put("describe", info.getDescribe());
					// repeatTime is stored as a nested JSON array of ints, which
					// PrefsLoader.loadTimings copies back into a seven-slot array.
					JSONArray repeatTime = new JSONArray();
					int[]  times = info.getRepeatTime();
					for (int i = 0; i < times.length; i++) {
						repeatTime.put(times[i]);
					}
					json.put("repeatTime", repeatTime);
					jsonArray.put(json);
				}
		
				// Stored under "share_time" and "time_data", the pair that loadTimings reads.
				SharedPreferences settings = context.getSharedPreferences("share_time", Activity.MODE_PRIVATE);
				Editor editor = settings.edit();
				editor.putString("time_data", jsonArray.toString());
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存 autoapp 开关状态
	 */
	public static void setAutoAppOpen(Context context,boolean open){
		// Uses the same "autoapp" file and key as isAutoAppOpen, which defaults to false.
		SharedPreferences autoapp = context.getSharedPreferences("autoapp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = autoapp.edit();
		editor.putBoolean("autoapp", open);
		editor.commit();
	}

	/**
	 * 是否打开浮窗
	 */
	public static boolean isFloatBallOpen(Context context) {
		// Reads the "floatball" flag and returns false when it was never set.
		SharedPreferences settings = context.getSharedPreferences("floatball", Activity.MODE_PRIVATE);
		return settings.getBoolean("floatball", false);
	}
	
	public static boolean isSystemApp(Context context, String pkgName) {
		boolean isSystem = false;
		PackageManager pm = context.getPackageManager();
		try {
			// Flags 0 requests no extra package data; only the FLAG_SYSTEM bit of the result is
			// tested.
			ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
			isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
		} catch (NameNotFoundException e) {
			// An unknown package logs the trace and counts as not a system app, so the method
			// returns false.
			e.printStackTrace();
		}
		return isSystem;
	}
	
	/**
	 * 把分钟数格式化为“x小时y分钟”形式的文字
	 */
	public static String formatDuration(Context context, float totalMinutes) {
		// Math.abs makes negative input read like its positive value, and the casts truncate:
		// 135.5 minutes gives hour 2 (from 2.258) and minute 15 (from 15.5), and the text joins 2,
		// the hours string, 15 and the minutes string.
		int hour = (int) Math.abs(totalMinutes / 60);
		int minute = (int) Math.abs(totalMinutes % 60);
		String surplusHour = hour > 0 ? hour + context.getString(R.string.hours) : "";
		// A zero part is left out entirely, so 60 gives only the hours text, and any value below
		// one minute gives an empty string.
		String surplusMinute = minute > 0 ? minute + context.getString(R.string.minutes) : "";
		return surplusHour + surplusMinute;
	}

	/**
	 * 存储节电模式是否打开
	 */
	public static void setLowPowerOpen(Context context, boolean open) {
		// Read by isLowPowerOpen with the same file and key.
		SharedPreferences lowpower = context.getSharedPreferences("lowpower", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = lowpower.edit();
		editor.putBoolean("lowpower", open);
		editor.commit();
	}

	/**
	 * 获取 autoapp 开关状态
	 */
	public static boolean isAutoAppOpen(Context context) {
		SharedPreferences settings = context.getSharedPreferences("autoapp",Activity.MODE_PRIVATE);
		return settings.getBoolean("autoapp", false);
	}

	public static boolean isLowPowerOpen(Context context) {
		SharedPreferences settings = context.getSharedPreferences("lowpower",Activity.MODE_PRIVATE);
		return settings.getBoolean("lowpower", false);
	}

	/**
	 * 获取保存的延长时间
	 */
	public static float getExtendTime(Context context) {
		SharedPreferences settings = context.getSharedPreferences("extend_time",Activity.MODE_PRIVATE);
		// Returns 0 when saveExtendTime has never run.
		return settings.getFloat("time", 0);
	}

	/**
	 * 获取正在运行的应用
	 */
	public static List<ProcessItem> getRunningApps(Context context) {
		
		// Major versions above 4 read processes through the AndroidProcesses library, and 4 or
		// below use ActivityManager through getRunningAppsCompat; both return null when no process
		// is listed and a possibly empty list otherwise.
		if (AppUtils.getOsMajorVersion() > 4) {
			
			
		
		ActivityManager activityManager =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		InstalledAppFinder appFinder = new InstalledAppFinder(context);

		List<ProcessItem> list = new ArrayList<ProcessItem>();

		List<AndroidAppProcess> runningProcesses =  AndroidProcesses.getRunningAppProcesses();


		if (runningProcesses == null || runningProcesses.size() == 0)
			return null;

		for (int i = 0; i < runningProcesses.size(); i++) {
			if (appFinder != null) {
				AndroidAppProcess appProcess = runningProcesses.get(i);
				// Processes that findByProcessName cannot map to an installed app (null) are
				// skipped, as are this app's own package and apps with FLAG_SYSTEM.
				ApplicationInfo appInfo = appFinder.findByProcessName(appProcess.name);
				if (appInfo == null || context.getPackageName().equals(appInfo.packageName))
					continue;
				else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
					continue;
				else {
					ProcessItem proc = new ProcessItem();
					proc.setIcon(appInfo.loadIcon(pm));
					proc.setLabel(appInfo.loadLabel(pm).toString());
					proc.setDescription(appInfo.packageName);
					// This path keeps only the AndroidAppProcess and sets runningInfo to null,
					// while the compat path does the reverse, so readers of a ProcessItem must
					// check which field is set.
					proc.setRunningInfo(null);
					proc.setProcess(appProcess);

					// Only one pid is passed, so the result array has a single entry;
					// dalvikPrivateDirty is in kilobytes.
					int memoryKb = activityManager.getProcessMemoryInfo(new int[] { appProcess.pid })[0].dalvikPrivateDirty;
					// Converts to megabytes and truncates to two decimals: 5000 KB is 4.8828 MB,
					// times 100 is 488.28, cut to 488, which gives 4.88.
					double memoryMb = ((int) ((memoryKb / 1024.0) * 100)) / 100.0;
					proc.setMemory(memoryMb);
					list.add(proc);
				}
			}
		}

		return list;
		
		}else{
			
			return getRunningAppsCompat(context);
		}
		
	}

	/**
	 * 结束后台应用
	 * @return 调用 killBackgroundProcesses 的包数量
	 */
	public static int killBackgroundApps(Context context) {
		// Uses ActivityManager's process list on every OS version, unlike getRunningApps.
		InstalledAppFinder appFinder = new InstalledAppFinder(context);
		
			ActivityManager activityManager =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			int count = 0;

			List<RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

			// A null or empty list returns 0 with nothing stopped.
			if (runningProcesses == null || runningProcesses.size() == 0)
				return count;

			for (int i = 0; i < runningProcesses.size(); i++) {
				if (appFinder != null) {

					RunningAppProcessInfo appProcess = runningProcesses.get(i);

					ApplicationInfo appInfo = appFinder.findByProcessName(appProcess.processName);

					if (appInfo == null || context.getPackageName().equals(appInfo.packageName))
						continue;
					else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
						continue;
					else {
						// Only processes less important than visible ones are targeted.
						if (appProcess.importance > RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
							// Every package hosted in the process is passed to
							// killBackgroundProcesses, and count grows once per package per
							// process, so a package seen in two processes is counted twice.
							String[] pkgNames = appProcess.pkgList;
							for (int j = 0; j < pkgNames.length; j++) {
								activityManager.killBackgroundProcesses(pkgNames[j]);
								count++;
							}
						}
					}
				}
			}

			return count;
			
		
	}

	public static long getAvailableMemory(Context context) {
		
		ActivityManager activityManager =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is reported in bytes.
		return memoryInfo.availMem;
	}

	/**
	 * Applies the same filtering and memory math as getRunningApps, but over
	 * ActivityManager.getRunningAppProcesses; it stores the RunningAppProcessInfo and leaves the
	 * process field null.
	 */
	private static List<ProcessItem> getRunningAppsCompat(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		InstalledAppFinder appFinder = new InstalledAppFinder(context);

		List<ProcessItem> list = new ArrayList<ProcessItem>();
		List<RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
		if (runningProcesses == null || runningProcesses.size() == 0)
			return null;

		for (int i = 0; i < runningProcesses.size(); i++) {
			if (appFinder != null) {
				RunningAppProcessInfo appProcess = runningProcesses.get(i);
				ApplicationInfo appInfo = appFinder.findByProcessName(appProcess.processName);
				if (appInfo == null || context.getPackageName().equals(appInfo.packageName))
					continue;
				else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
					continue;
				else {
					ProcessItem proc = new ProcessItem();
					proc.setIcon(appInfo.loadIcon(pm));
					proc.setLabel(appInfo.loadLabel(pm).toString());
					proc.setDescription(appInfo.packageName);
					proc.setRunningInfo(appProcess);
					proc.setProcess(null);
					int memoryKb = activityManager.getProcessMemoryInfo(new int[] { appProcess.pid })[0].dalvikPrivateDirty;
					double memoryMb = ((int) ((memoryKb / 1024.0) * 100)) / 100.0;
					proc.setMemory(memoryMb);
					list.add(proc);
				}
			}
		}

		return list;
	}
}
