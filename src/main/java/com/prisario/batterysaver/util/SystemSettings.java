/*
 * Static helpers that read and write device settings: brightness and its mode, screen-off timeout,
 * Wi-Fi, Bluetooth, mobile data, auto sync, auto rotation and ringer mode, plus shortcuts to the
 * location and airplane-mode settings screens. applyProfile writes a ModeConfig's values in the
 * same order as AlarmScheduler.applyMode and then asks PowerObserverService to refresh. The
 * brightness, timeout and mobile-data writers catch and print exceptions, so a refused write
 * leaves the setting as it was without telling the caller; the other writers let exceptions
 * through.
 */
package com.prisario.batterysaver.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.service.PowerObserverService;

import java.lang.reflect.Method;

public final class SystemSettings {

    /**
     * Content URI for the preferred APN, parsed once when the class loads.
     */
    static Uri preferApnUri;

    static {
        preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    }

    /**
     * 更新进去模式中的系统设置
     * 
     * @param context
     * @param modeConfig
     */
    public static void applyProfile(Activity context, ModeConfig modeConfig) {

        // 自动亮度
        if (modeConfig.isModeBrightness()) {
            // Unlike AlarmScheduler.applyMode, this neither marks the mode open nor saves the mode
            // list.
            SystemSettings.setBrightnessMode(context, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            setBrightnessMode(context, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // The brightness percentage is scaled to 0..255, so 40 gives round(102.0) = 102 and
            // 100 gives 255.
            setBrightness(context, Math.round(modeConfig.getBrightness() / 100.0f * 255));
        }

        // 休眠时间
        SystemSettings.setScreenOffTimeout(context, modeConfig.getLockScreen());

        // 移动数据
        SystemSettings.setMobileDataEnabled(context, modeConfig.isMobileGprs());

        // WiFi
        SystemSettings.setWifiEnabled(context, modeConfig.isWifi());

        // 蓝牙
        SystemSettings.setBluetoothEnabled(modeConfig.isBluetooth());

        // 自动同步
        ContentResolver.setMasterSyncAutomatically(modeConfig.isSynchronization());

        // 声音模式
        SystemSettings.setRingerMode(context, modeConfig.getMuteVibr());

        // The refresh is requested only after every setting has been written.
        PowerObserverService.requestRefresh(context);
    }

    /**
     * 设置设置全局亮度模式
     * 
     * @param context
     * @param mode
     */
    public static void setBrightnessMode(Context context, int mode) {
        // Writing system settings needs the write-settings permission; without it putInt throws a
        // SecurityException, which the catch below prints.
        try {
            // Any value other than manual takes the automatic branch, and both branches notify
            // observers of the brightness value URI rather than the mode URI.
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                android.provider.Settings.System.putInt(
                        context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                // 通知亮度设置已改变
                context.getContentResolver().notifyChange(
                        Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                        null);
            } else {
                android.provider.Settings.System.putInt(
                        context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);// 当在自动调节手机屏幕亮度时，就把该值设为1
                                                                          // 相反，当无法自动调节手机屏幕亮度时，该值就为0
                // 通知亮度设置已改变
                context.getContentResolver().notifyChange(
                        Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                        null);
            }
            // The raw mode value is written again after the branch, so the stored mode ends up as
            // the number passed in.
            android.provider.Settings.System.putInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, mode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置WiFi的开关状态
     * 
     * @param context
     * @param enabled
     */
    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enabled);
    }

    /**
     * 设置蓝牙状态
     * 
     * @param enabled
     */
    public static void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth have no default adapter, so the call does nothing there.
        if (adapter != null) {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    /**
     * 获取蓝牙状态
     * 
     * @return
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no adapter is reported as disabled.
        if (adapter != null) {
            return adapter.isEnabled();
        }
        return false;
    }

    /**
     * 取WiFi的开关状态
     * 
     * @param context
     * @return
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * 获取全局亮度模式
     * 
     * @param context
     * @return
     */
    public static int getBrightnessMode(Context context) {
        // A missing setting reads as manual mode.
        int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        try {
            mode = android.provider.Settings.System.getInt(
                    context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        }
        return mode;
    }

    /**
     * 设置手机屏幕亮度的值
     * 
     * @param context
     * @param value
     */
    public static void setBrightness(Context context, int value) {
        try {
            // The value is stored as given; callers in this code pass 0..255 derived from a
            // percentage.
            android.provider.Settings.System.putInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置手机的移动数据状态,通过反射调用隐藏的方法
     * 
     * @param context
     * @param enabled
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        @SuppressWarnings("rawtypes")
        Class managerClass = cm.getClass();

        @SuppressWarnings("unchecked")
        Class[] parameterTypes = { Boolean.TYPE };

        Method method;

        try {
            // The method is looked up by name and a primitive boolean parameter on the runtime
            // class of the ConnectivityManager; if it is absent or refuses the call, the exception
            // is printed and nothing changes.
            method = managerClass.getMethod("setMobileDataEnabled", parameterTypes);
            method.invoke(cm, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开GPS的选项,需手动设置
     * 
     * @param context
     */
    public static void openLocationSettings(Context context) {
        Intent callGPSSettingIntent =

        new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        callGPSSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置intent为启动新Activity
        // There is no catch here, unlike openAirplaneModeSettings, so a device without this
        // settings screen throws ActivityNotFoundException to the caller.
        context.startActivity(callGPSSettingIntent);
    }

    /**
     * 是否开启屏幕的自动旋转
     * 
     * @param context
     * @return
     */
    public static boolean isAutoRotationEnabled(Context context) {
        // A missing setting defaults to 0, which reads as off.
        return (1 == android.provider.Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0));
    }

    /**
     * 获取GPS的状态
     * 
     * @param context
     * @return
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, not network location.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 是否打开自动同步
     * 
     * @return
     */
    public static boolean isAutoSync() {
        // Reads the master switch that covers sync for all accounts.
        return ContentResolver.getMasterSyncAutomatically();

    }

    /**
     * 获取手机全局亮度值,读取失败时返回255
     * 
     * @param context
     * @return
     */
    public static int getBrightness(Context context) {
        int brightness = 255;
        try {
            brightness = android.provider.Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            brightness = 255;
        }
        return brightness;
    }

    /**
     * 设置自动同步状态
     * 
     * @param isAutoSync
     */
    public static void setAutoSync(boolean isAutoSync) {
        // This is the same master switch that isAutoSync reads; applyProfile calls it directly.
        ContentResolver.setMasterSyncAutomatically(isAutoSync);
    }

    /**
     * 获取手机的移动数据状态,通过反射调用隐藏的方法
     * 
     * @param context
     * @return
     */
    public static boolean isMobileDataEnabled(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean enabled = false;

        @SuppressWarnings("rawtypes")
        Class managerClass = cm.getClass();
        Method method;

        try {
            // A null parameter list finds the no-argument getter; any failure, including a null
            // result failing to unbox, is caught and leaves false.
            method = managerClass.getMethod("getMobileDataEnabled", null);
            enabled = (Boolean) method.invoke(cm, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    public static void setRingerMode(Context context, int mode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Notification vibrate is first set to only-when-silent, and each of the three branches
        // then overrides it. That value stays only for a mode matching none of them, which also
        // leaves the ringer mode unchanged.
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                AudioManager.VIBRATE_SETTING_ONLY_SILENT);
        if (mode == AudioManager.RINGER_MODE_SILENT) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_OFF);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                    AudioManager.VIBRATE_SETTING_OFF);
        } else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_OFF);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                    AudioManager.VIBRATE_SETTING_ON);
        } else if (mode == AudioManager.RINGER_MODE_NORMAL) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_ON);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                    AudioManager.VIBRATE_SETTING_OFF);
        }
    }

    /**
     * 设置屏幕自动旋转
     * 
     * @param context
     * @param enabled
     */
    public static void setAutoRotation(Context context, boolean enabled) {
        // Writes 1 to enable and 0 to disable; there is no catch, so a refused write throws to the
        // caller.
        if (enabled) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        }
    }

    /**
     * 获取手机的休眠时间
     * 
     * @param context
     * @return
     */
    public static int getScreenOffTimeout(Context context) {
        // The value is in milliseconds, and a missing setting reads as 0.
        int time = 0;
        try {
            time = android.provider.Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            time = 0;
        }
        return time;
    }

    /**
     * 设置手机的休眠时间
     * 
     * @param context
     * @param time
     */
    public static void setScreenOffTimeout(Context context, int time) {
        try {
            // time goes in unconverted, so ModeConfig.getLockScreen must already hold
            // milliseconds.
            android.provider.Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returns the raw AudioManager constant, the same values setRingerMode accepts.
        return audioManager.getRingerMode();
    }

    public static void openAirplaneModeSettings(Context context) {
        // Any exception from this start, not only a missing screen, sends control to the fallback,
        // whose own start is not guarded.
        try {
            Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
            // NEW_TASK lets a context that is not an Activity start the screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // 无飞行模式设置页时改为打开无线设置
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
