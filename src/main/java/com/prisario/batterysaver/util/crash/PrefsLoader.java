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
			String modeJsonStr = settings.getString("mode_data", "");
			JSONArray localJSONArray = new JSONArray(modeJsonStr);
			for (int i = 0; i < localJSONArray.length(); i++) {
				JSONObject localObject = localJSONArray.getJSONObject(i);
				ModeConfig config = new ModeConfig();
				config.setModeId(localObject.getInt("modeId"));
			
				if (localObject.has("modeName")) {
					config.setModeName(localObject.getString("modeName"));
				}
				
				if (localObject.has("modeDescribe")) {
					config.setModeDescribe(localObject.getString("modeDescribe"));
				}

				config.setOpen(localObject.getBoolean("isOpen"));
				config.setModeBrightness(localObject.getBoolean("modeBrightness"));
				config.setBrightness(localObject.getInt("brightness"));
				config.setLockScreen(localObject.getInt("lockScreen"));
				config.setMobileGprs(localObject.getBoolean("mobileGprs"));
				config.setWifi(localObject.getBoolean("wifi"));
				config.setBluetooth(localObject.getBoolean("bluetooth"));
				config.setSynchronization(localObject.getBoolean("synchronization"));
				config.setMuteVibr(localObject.getInt("muteVibr"));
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
			String timingJsonStr = settings.getString("time_data", "");
			JSONArray localJSONArray = new JSONArray(timingJsonStr);
			for (int i = 0; i < localJSONArray.length(); i++) {
				JSONObject localObject = localJSONArray.getJSONObject(i);
				ScheduleInfo info = new ScheduleInfo();
				info.setOpen(localObject.getBoolean("isOpen"));
				info.setTimingId(localObject.getInt("timingId"));
				info.setStartTimeHour(localObject.getInt("startTimeHour"));
				info.setStartTimeMinute(localObject.getInt("startTimeMinute"));
				info.setEndTimeHour(localObject.getInt("endTimeHour"));
				info.setEndTimeMinute(localObject.getInt("endTimeMinute"));
				info.setStartModeId(localObject.getInt("startModeId"));
				info.setEndModeId(localObject.getInt("endModeId"));
	
				if (localObject.has("startMode"))
					info.setStartMode(localObject.getString("startMode"));

				if (localObject.has("endMode"))
					info.setEndMode(localObject.getString("endMode"));

				if (localObject.has("describe"))
					info.setDescribe(localObject.getString("describe"));


				// Missing trailing days stay 0, e.g. a stored [1,0,1] gives [1,0,1,0,0,0,0].
				int[] repeatTimes = new int[7];
				JSONArray times = localObject.getJSONArray("repeatTime");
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
			SharedPreferences settings = context.getSharedPreferences("share_currentmode", Activity.MODE_PRIVATE);
			String modeJsonStr = settings.getString("currentmode_data", "");
			JSONObject localObject = new JSONArray(modeJsonStr).getJSONObject(0);
			ModeConfig config = new ModeConfig();
			config.setModeId(localObject.getInt("modeId"));
		
			if (localObject.has("modeName")) {
				config.setModeName(localObject.getString("modeName"));
			}
			
			if (localObject.has("modeDescribe")) {
				config.setModeDescribe(localObject.getString("modeDescribe"));
			}

			config.setOpen(localObject.getBoolean("isOpen"));
			config.setModeBrightness(localObject.getBoolean("modeBrightness"));
			config.setBrightness(localObject.getInt("brightness"));
			config.setLockScreen(localObject.getInt("lockScreen"));
			config.setMobileGprs(localObject.getBoolean("mobileGprs"));
			config.setWifi(localObject.getBoolean("wifi"));
			config.setBluetooth(localObject.getBoolean("bluetooth"));
			config.setSynchronization(localObject.getBoolean("synchronization"));
			config.setMuteVibr(localObject.getInt("muteVibr"));
			return config;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
