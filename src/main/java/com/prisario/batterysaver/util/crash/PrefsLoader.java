/*
 * Parses the JSON strings that AppUtils.saveModes and saveTimings store in SharedPreferences back
 * into ModeConfig and ScheduleInfo lists, and reads a single current mode from its own preference
 * file. Each loader reads a stored string, parses it as a JSONArray and copies fields one by one
 * through setters. Any JSONException makes the whole call return null instead of a partial result;
 * causes include an absent stored string, a missing required key and a value of the wrong type.
 */
package com.prisario.batterysaver.util.crash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.model.ScheduleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrefsLoader {
	
	/**
	 * 解析模式数据
	 */
	public static List<ModeConfig> loadModes(Context context) {
		try {
			List<ModeConfig> modes = new ArrayList<ModeConfig>();
			SharedPreferences settings = context.getSharedPreferences("share_mode", Activity.MODE_PRIVATE);
			// With nothing stored, the default is "", which JSONArray rejects, so an app that
			// never saved modes gets null, while a saved empty list gives an empty list.
			String modeJsonStr = settings.getString("mode_data", "");
			JSONArray array = new JSONArray(modeJsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				ModeConfig config = new ModeConfig();
				// getInt and getBoolean throw when a key is absent, so only modeName and
				// modeDescribe are optional.
				config.setModeId(json.getInt("modeId"));
			
				// When either key is absent, that setter is simply not called.
				if (json.has("modeName")) {
					config.setModeName(json.getString("modeName"));
				}
				
				if (json.has("modeDescribe")) {
					config.setModeDescribe(json.getString("modeDescribe"));
				}

				config.setOpen(json.getBoolean("isOpen"));
				config.setModeBrightness(json.getBoolean("modeBrightness"));
				config.setBrightness(json.getInt("brightness"));
				config.setLockScreen(json.getInt("lockScreen"));
				config.setMobileGprs(json.getBoolean("mobileGprs"));
				config.setWifi(json.getBoolean("wifi"));
				config.setBluetooth(json.getBoolean("bluetooth"));
				config.setSynchronization(json.getBoolean("synchronization"));
				config.setMuteVibr(json.getInt("muteVibr"));
				modes.add(config);
			}
			return modes;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析定时数据
	 */
	public static List<ScheduleInfo> loadTimings(Context context) {
		try {
			List<ScheduleInfo> infos = new ArrayList<ScheduleInfo>();
			SharedPreferences settings = context.getSharedPreferences("share_time", Activity.MODE_PRIVATE);
			// Follows the same rule as loadModes: with nothing stored, this returns null.
			String timingJsonStr = settings.getString("time_data", "");
			JSONArray array = new JSONArray(timingJsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				ScheduleInfo info = new ScheduleInfo();
				info.setOpen(json.getBoolean("isOpen"));
				info.setTimingId(json.getInt("timingId"));
				info.setStartTimeHour(json.getInt("startTimeHour"));
				info.setStartTimeMinute(json.getInt("startTimeMinute"));
				info.setEndTimeHour(json.getInt("endTimeHour"));
				info.setEndTimeMinute(json.getInt("endTimeMinute"));
				info.setStartModeId(json.getInt("startModeId"));
				info.setEndModeId(json.getInt("endModeId"));
	
				// startMode, endMode and describe are optional; every other key here is required.
				if (json.has("startMode"))
					info.setStartMode(json.getString("startMode"));

				if (json.has("endMode"))
					info.setEndMode(json.getString("endMode"));

				if (json.has("describe"))
					info.setDescribe(json.getString("describe"));


				// The array always has seven slots, and those beyond the stored length stay 0, so
				// a stored [1,0,1] becomes [1,0,1,0,0,0,0].
				int[] repeatTimes = new int[7];
				JSONArray times = json.getJSONArray("repeatTime");
				for (int j = 0; j < times.length(); j++) {

					repeatTimes[j] = times.getInt(j);
				}

				info.setRepeatTime(repeatTimes);

				infos.add(info);
			}
			return infos;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 当前模式数据
	 */
	public static ModeConfig loadCurrentMode(Context context) {
		try {
			// Reads its own pair, "share_currentmode" and "currentmode_data", separate from the
			// mode list, and expects the same keys as loadModes.
			SharedPreferences settings = context.getSharedPreferences("share_currentmode", Activity.MODE_PRIVATE);
			String modeJsonStr = settings.getString("currentmode_data", "");
			// Only the first element of the stored array is used; an empty array or missing data
			// throws JSONException and returns null.
			JSONObject json = new JSONArray(modeJsonStr).getJSONObject(0);
			ModeConfig config = new ModeConfig();
			config.setModeId(json.getInt("modeId"));
		
			if (json.has("modeName")) {
				config.setModeName(json.getString("modeName"));
			}
			
			if (json.has("modeDescribe")) {
				config.setModeDescribe(json.getString("modeDescribe"));
			}

			config.setOpen(json.getBoolean("isOpen"));
			config.setModeBrightness(json.getBoolean("modeBrightness"));
			config.setBrightness(json.getInt("brightness"));
			config.setLockScreen(json.getInt("lockScreen"));
			config.setMobileGprs(json.getBoolean("mobileGprs"));
			config.setWifi(json.getBoolean("wifi"));
			config.setBluetooth(json.getBoolean("bluetooth"));
			config.setSynchronization(json.getBoolean("synchronization"));
			config.setMuteVibr(json.getInt("muteVibr"));
			return config;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
