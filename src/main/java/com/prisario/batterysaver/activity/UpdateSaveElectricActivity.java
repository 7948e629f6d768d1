/*
 * Preview screen that compares the current mode from MyApplication.getCurrentMode with the
 * device's live settings. It covers brightness, screen timeout, mobile data, Wi-Fi, Bluetooth,
 * auto-sync and ringer mode. Each row shows the mode's target value. Where the device differs, the
 * text comes from buildStatusText, which colors it yellow, may prefix the adjust_to string, and
 * adds one to changeCount. Afterwards changeCount sets the optimize button's label and, in
 * UpdateSaveClickListener, decides whether the profile is applied.
 */
package com.prisario.batterysaver.activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.SystemSettings;

import powersaver.master.batterydoctor.R;

public class UpdateSaveElectricActivity extends Activity {
	private TextView modeNameText, brightnessText, lockScreenText, dataText,
			wlanText, bluetoothText, autoSyncText, silentText, vibrateText;

	private Button backButton, optimizeButton;
	// 需要调整的设置项数量
	int changeCount = 0;

	/**
	 * Counting a change is a side effect, so this is called only for a setting that differs. With
	 * prefix true, the adjust_to text goes before the status, for example adjust_to then 50%. The
	 * span covers the whole string, and SPAN_EXCLUSIVE_INCLUSIVE colors text later appended at its
	 * end as well.
	 */
	private SpannableStringBuilder buildStatusText(boolean prefix,
			String status) {
		SpannableStringBuilder stateStyle;
		changeCount++;
		String appliedText = getString(R.string.adjust_to);
		if (prefix)
			status = new StringBuilder(String.valueOf(appliedText))
					.append(status).toString();

		stateStyle = new SpannableStringBuilder(status);
		stateStyle.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, status.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return stateStyle;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_mode);

		// The activity joins the shared activities list here, and onDestroy removes it again.
		MyApplication.activities.add(this);

		modeNameText = (TextView) findViewById(R.id.mode_update_modename);
		brightnessText = (TextView) findViewById(R.id.mode_update_brightness);
		lockScreenText = (TextView) findViewById(R.id.mode_update_lockScreen);
		dataText = (TextView) findViewById(R.id.mode_update_data);
		wlanText = (TextView) findViewById(R.id.mode_update_wlan);
		bluetoothText = (TextView) findViewById(R.id.mode_update_bluetooth);
		autoSyncText = (TextView) findViewById(R.id.mode_update_autosync);
		silentText = (TextView) findViewById(R.id.mode_update_silent);
		vibrateText = (TextView) findViewById(R.id.mode_update_vibrate);

		backButton = (Button) findViewById(R.id.mode_update_back);
		optimizeButton = (Button) findViewById(R.id.mode_update_btn);

		// Both buttons get the same listener class, which tells them apart by view id.
		backButton.setOnClickListener(new UpdateSaveClickListener(this));
		optimizeButton.setOnClickListener(new UpdateSaveClickListener(this));

		String openText = getString(R.string.open),
				autoText = getString(R.string.auto);
		String willOpenText = getString(R.string.will_open), willCloseText = getString(R.string.will_close);

		ModeConfig mode = MyApplication.getCurrentMode();

		modeNameText.setText(mode.getModeName());

		int brightnessMode = SystemSettings.getBrightnessMode(this);
		int brightness = SystemSettings.getBrightness(this);
		// The mode stores brightness as a percent and the system uses 0 to 255, rounded as
		// SystemSettings.applyProfile writes it. For example, 50% becomes round(127.5) = 128.
		int adjustBrightness = Math.round(((float) mode.getBrightness()) / 100
				* 255);
		// With an automatic-brightness target, only the system mode is compared. With a percent
		// target, a change is counted if either the level or the manual mode differs, for example
		// 128 in automatic mode.
		if (mode.isModeBrightness()) {
			if (brightnessMode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
				brightnessText.setText(buildStatusText(true, autoText));
			else
				brightnessText.setText(autoText);
		} else {
			if (brightness != adjustBrightness
					|| brightnessMode != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
				brightnessText.setText(buildStatusText(true,
						new StringBuilder(String.valueOf(mode.getBrightness()))
								.append("%").toString()));
			else
				brightnessText.setText(new StringBuilder(String.valueOf(mode
						.getBrightness())).append("%").toString());
		}

		// Timeouts are in milliseconds. A minute or more shows whole minutes, so 120000 shows 2
		// minutes. Shorter values show seconds, so 30000 shows 30. Integer division drops the
		// remainder, so 90000 shows 1 minute.
		int timeout = SystemSettings.getScreenOffTimeout(this);
		int adjustTimeout = mode.getLockScreen();
		if (adjustTimeout >= 60000) {
			if (timeout != adjustTimeout)
				lockScreenText.setText(buildStatusText(
						true,
						new StringBuilder(
								String.valueOf(adjustTimeout / 60000))
								.append(getString(R.string.minutes)).toString()));
			else
				lockScreenText.setText(new StringBuilder(
						String.valueOf(adjustTimeout / 60000)).append(
						getString(R.string.minutes)).toString());
		} else {
			if (timeout != adjustTimeout)
				lockScreenText.setText(buildStatusText(true,
						new StringBuilder(
								String.valueOf(adjustTimeout / 1000)).append(
								getString(R.string.seconds)).toString()));
			else
				lockScreenText.setText(new StringBuilder(String.valueOf(adjustTimeout / 1000))
						.append(getString(R.string.seconds)).toString());
		}

		// Data, Wi-Fi, Bluetooth and auto-sync share one pattern. A mismatch shows will_open or
		// will_close in yellow without the adjust_to prefix, and a match shows open or close
		// plainly.
		boolean dataEnabled = SystemSettings.isMobileDataEnabled(this);
		if (mode.isMobileGprs()) {
			if (!dataEnabled)
				dataText.setText(buildStatusText(false, willOpenText));
			else
				dataText.setText(openText);
		} else {
			if (dataEnabled)
				dataText.setText(buildStatusText(false, willCloseText));
			else
				dataText.setText(getString(R.string.close));
		}

		boolean wifiEnabled = SystemSettings.isWifiEnabled(this);
		if (mode.isWifi()) {
			if (!wifiEnabled)
				wlanText.setText(buildStatusText(false, willOpenText));
			else
				wlanText.setText(openText);
		} else {
			if (wifiEnabled)
				wlanText.setText(buildStatusText(false, willCloseText));
			else
				wlanText.setText(getString(R.string.close));
		}

		boolean bluetoothEnabled = SystemSettings.isBluetoothEnabled();
		if (mode.isBluetooth()) {
			if (!bluetoothEnabled)
				bluetoothText.setText(buildStatusText(false, willOpenText));
			else
				bluetoothText.setText(openText);
		} else {
			if (bluetoothEnabled)
				bluetoothText.setText(buildStatusText(false, willCloseText));
			else
				bluetoothText.setText(getString(R.string.close));
		}

		boolean autoSyncEnabled = SystemSettings.isAutoSync();
		if (mode.isSynchronization()) {
			if (!autoSyncEnabled)
				autoSyncText.setText(buildStatusText(false, willOpenText));
			else
				autoSyncText.setText(openText);
		} else {
			if (autoSyncEnabled)
				autoSyncText.setText(buildStatusText(false, willCloseText));
			else
				autoSyncText.setText(getString(R.string.close));
		}

		// Ringer mode is split across the silent and vibrate rows. For a silent or vibrate target,
		// that row shows will_open when the device is elsewhere. The row for the device's current
		// silent or vibrate mode shows will_close. For example, a silent target with the device on
		// vibrate marks both rows and adds 2 to changeCount. Any other stored value leaves both
		// rows untouched.
		int ringerMode = SystemSettings.getRingerMode(this);
		if (mode.getMuteVibr() == AudioManager.RINGER_MODE_SILENT) {
			if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
				silentText.setText(buildStatusText(false, willOpenText));
				vibrateText.setText(buildStatusText(false, willCloseText));
			} else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
				silentText.setText(buildStatusText(false, willOpenText));
				vibrateText.setText(getString(R.string.close));
			} else {
				silentText.setText(getString(R.string.open));
				vibrateText.setText(getString(R.string.close));
			}
		} else if (mode.getMuteVibr() == AudioManager.RINGER_MODE_VIBRATE) {
			if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
				silentText.setText(buildStatusText(false, willCloseText));
				vibrateText.setText(buildStatusText(false, willOpenText));
			} else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
				silentText.setText(getString(R.string.close));
				vibrateText.setText(buildStatusText(false, willOpenText));
			} else {
				vibrateText.setText(getString(R.string.open));
				silentText.setText(getString(R.string.close));
			}
		} else if (mode.getMuteVibr() == AudioManager.RINGER_MODE_NORMAL) {
			if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
				silentText.setText(buildStatusText(false, willCloseText));
				vibrateText.setText(getString(R.string.close));
			} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
				silentText.setText(getString(R.string.close));
				vibrateText.setText(buildStatusText(false, willCloseText));
			} else {
				silentText.setText(getString(R.string.close));
				vibrateText.setText(getString(R.string.close));
			}
		}

		// The button reads immediately_optimized only when at least one difference was counted,
		// and otherwise reads back. Both labels lead to finishing the screen.
		if (changeCount != 0)
			optimizeButton.setText(getString(R.string.immediately_optimized));
		else
			optimizeButton.setText(getString(R.string.back));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activities.remove(this);
	}
}
