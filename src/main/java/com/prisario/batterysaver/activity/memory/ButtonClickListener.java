/*
 * Handles taps on the ten quick-toggle image buttons that PowerFragment spreads over its two pager
 * pages. Each branch reads the current system value through SystemSettings, writes the next one
 * and shows a toast. Some branches also swap the button's icon through fragment.buttons, using the
 * index that matches the add order in onCreateView. The img06 and img10 buttons open system
 * settings screens instead of writing a value. A branch whose current value matches none of its
 * cases reaches break and changes nothing.
 */
package com.prisario.batterysaver.activity.memory;

import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;

import com.prisario.batterysaver.util.SystemSettings;

import powersaver.master.batterydoctor.R;

final class ButtonClickListener implements View.OnClickListener {
    final PowerFragment fragment;

    ButtonClickListener(PowerFragment powerFragment) {
        this.fragment = powerFragment;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns right after its toast, so break is reached only after a case's last
        // branch or when nothing matched.
        switch (view.getId()) {
            case R.id.img01:
                // Wi-Fi flips to the opposite state. No icon is set here: in the code shown, only
                // ToggleStateListener.onWlanStateChanged sets the icon at index 0.
                if (SystemSettings.isWifiEnabled(fragment.context)) {
                    SystemSettings.setWifiEnabled(fragment.context, false);
                    fragment.showToast(R.string.wlan_off);
                    return;
                }

                SystemSettings.setWifiEnabled(fragment.context, true);
                fragment.showToast(R.string.wlan_on);
                break;
            case R.id.img02:
                // Cycles auto -> low -> mid -> high -> auto
                int brightnessMode = SystemSettings.getBrightnessMode(fragment.context);
                // Brightness is on Android's 0–255 scale, and the bands match updateStatusIcons.
                // For example, manual mode at 120 falls in 86–170, so the next branch writes 255
                // and shows screen_high.
                int brightness = SystemSettings.getBrightness(fragment.context);
                // Leaving automatic mode writes 30, which is in the low band (0–85), so the next
                // tap goes to 170.
                if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    SystemSettings.setBrightnessMode(fragment.context, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    SystemSettings.setBrightness(fragment.context, 30);
                    fragment.buttons.get(1).setImageResource(R.drawable.screen_low);
                    fragment.showToast(R.string.screen_ten);
                    return;
                } else if (brightness > 170 && brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    SystemSettings.setBrightnessMode(fragment.context, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    fragment.buttons.get(1).setImageResource(R.drawable.screen_auto);
                    fragment.showToast(R.string.screen_auto);
                    return;
                } else if (brightness > 85 && brightness <= 170 && brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    SystemSettings.setBrightness(fragment.context, 255);
                    fragment.buttons.get(1).setImageResource(R.drawable.screen_high);
                    fragment.showToast(R.string.screen_all);
                    return;
                } else if (brightness >= 0 && brightness <= 85 && brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    SystemSettings.setBrightness(fragment.context, 170);
                    fragment.buttons.get(1).setImageResource(R.drawable.screen_mid);
                    fragment.showToast(R.string.screen_fifty);
                    return;
                }
                break;
            case R.id.img03:
                // Unlike the Wi-Fi and Bluetooth branches, this branch sets its own icon, at index
                // 2.
                if (SystemSettings.isMobileDataEnabled(fragment.context)) {
                    SystemSettings.setMobileDataEnabled(fragment.context, false);
                    fragment.buttons.get(2).setImageResource(R.drawable.off_gprs);
                    fragment.showToast(R.string.gprs_off);
                    return;
                }
                SystemSettings.setMobileDataEnabled(fragment.context, true);
                fragment.buttons.get(2).setImageResource(R.drawable.on_gprs);
                fragment.showToast(R.string.gprs_on );
                break;
            case R.id.img04:
                // Vibrate button: silent and normal both go to vibrate, and vibrate goes back to
                // silent, so this button never restores normal ringing. Icons at indices 3 and 4
                // are left to ToggleStateListener.onRingerModeChanged.
                int currentRingerMode = SystemSettings.getRingerMode(fragment.context);
                if (currentRingerMode == AudioManager.RINGER_MODE_SILENT) {
                    SystemSettings.setRingerMode(fragment.context, AudioManager.RINGER_MODE_VIBRATE);
                    fragment.showToast(R.string.vibrate_on);
                    return;
                } else if (currentRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
                    SystemSettings.setRingerMode(fragment.context, AudioManager.RINGER_MODE_SILENT);
                    fragment.showToast(R.string.vibrate_off);
                    return;
                } else if (currentRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                    SystemSettings.setRingerMode(fragment.context, AudioManager.RINGER_MODE_VIBRATE);
                    fragment.showToast(R.string.vibrate_on);
                    return;
                }
                break;
            case R.id.img05:
                // Ring button: silent and vibrate both go to normal, and normal goes to silent.
                // This button can therefore leave vibrate mode but never enter it.
                int ringerMode = SystemSettings.getRingerMode(fragment.context);
                if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                    SystemSettings.setRingerMode(fragment.context, AudioManager.RINGER_MODE_NORMAL);
                    fragment.showToast(R.string.ring_on);
                    return;
                } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                    SystemSettings.setRingerMode(fragment.context, AudioManager.RINGER_MODE_NORMAL);
                    fragment.showToast(R.string.ring_on);
                    return;
                } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    SystemSettings.setRingerMode(fragment.context, AudioManager.RINGER_MODE_SILENT);
                    fragment.showToast(R.string.ring_off);
                    return;
                }
                break;
            case R.id.img06:
                // Location is not written here. The settings screen opens instead, and the icon at
                // index 5 changes only through ToggleStateListener.onGpsStateChanged.
                SystemSettings.openLocationSettings(fragment.context);
                break;
            case R.id.img07:
                // The Bluetooth calls take no context, unlike every other SystemSettings call in
                // this listener. Their icon, at index 6, is set only by ToggleStateListener.
                if (SystemSettings.isBluetoothEnabled()) {
                    SystemSettings.setBluetoothEnabled(false);
                    fragment.showToast(R.string.bluetooth_off);
                    return;
                }
                SystemSettings.setBluetoothEnabled(true);
                fragment.showToast(R.string.bluetooth_on);
                break;
            case R.id.img08:
                // Rotation sets its own icon at index 7, using the same drawables that
                // updateStatusIcons picks from the current setting.
                if (SystemSettings.isAutoRotationEnabled(fragment.context)) {
                    SystemSettings.setAutoRotation(fragment.context, false);
                    fragment.buttons.get(7).setImageResource(R.drawable.off_rotate);
                    fragment.showToast(R.string.rotation_off);
                    return;
                }
                SystemSettings.setAutoRotation(fragment.context, true);
                fragment.buttons.get(7).setImageResource(R.drawable.on_rotate);
                fragment.showToast(R.string.rotation_on);
                break;
            case R.id.img09:
                // Timeouts are in milliseconds and cycle 15 s, 30 s, 1 min, 3 min, 5 min, 10 min,
                // 30 min, then back to 15 s. Only these exact values advance. For example, 120000
                // matches no branch and the tap does nothing.
                int sleepTime = SystemSettings.getScreenOffTimeout(fragment.context);
                if (sleepTime == 15000) {
                    SystemSettings.setScreenOffTimeout(fragment.context, 30000);
                    fragment.buttons.get(8).setImageResource(R.drawable.lock_screen_30s);
                    fragment.showToast(R.string.lockScreen_30s);
                    return;
                } else if (sleepTime == 30000) {
                    SystemSettings.setScreenOffTimeout(fragment.context, 60000);
                    fragment.buttons.get(8).setImageResource(R.drawable.lock_screen_1m);
                    fragment.showToast(R.string.lockScreen_1m);
                    return;
                } else if (sleepTime == 60000) {
                    SystemSettings.setScreenOffTimeout(fragment.context, 180000);
                    fragment.buttons.get(8).setImageResource(R.drawable.lock_screen_3m);
                    fragment.showToast(R.string.lockScreen_3m);
                    return;
                } else if (sleepTime == 180000) {
                    SystemSettings.setScreenOffTimeout(fragment.context, 300000);
                    fragment.buttons.get(8).setImageResource(R.drawable.lock_screen_5m);
                    fragment.showToast(R.string.lockScreen_5m);
                    return;
                } else if (sleepTime == 300000) {
                    SystemSettings.setScreenOffTimeout(fragment.context, 600000);
                    fragment.buttons.get(8).setImageResource(R.drawable.lock_screen_10m);
                    fragment.showToast(R.string.lockScreen_10m);
                    return;
                } else if (sleepTime == 600000) {
                    SystemSettings.setScreenOffTimeout(fragment.context, 1800000);
                    fragment.buttons.get(8).setImageResource(R.drawable.lock_screen_30m);
                    fragment.showToast(R.string.lockScreen_30m);
                    return;
                } else if (sleepTime == 1800000) {
                    SystemSettings.setScreenOffTimeout(fragment.context, 15000);
                    fragment.buttons.get(8).setImageResource(R.drawable.lock_screen_15s);
                    fragment.showToast(R.string.lockScreen_15s);
                    return;
                }
                break;
            case R.id.img10:
                // Like img06, this opens a settings screen rather than writing the value. Its icon
                // at index 9 comes from ToggleStateListener.onAirplaneModeChanged.
                SystemSettings.openAirplaneModeSettings(fragment.context);
                break;
        }
    }
}
