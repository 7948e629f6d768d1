/*
 * Read-only detail screen for one power mode. The mode is taken from MyApplication.getMode using
 * the intent's "position" index. The title is the mode's name. When that name equals the
 * silent_mode string, every device row is hidden and only the silent and vibrate lines are filled.
 * Otherwise brightness, lock-screen time, mobile data, Wi-Fi, Bluetooth, sync, silent and vibrate
 * are all written out as text, using the open and close strings for on/off values. The back
 * button's listener is built on this activity, which adds itself to MyApplication.activities for
 * its lifetime.
 */
package com.prisario.batterysaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.util.MyApplication;

import powersaver.master.batterydoctor.R;

public class ModeInfoMakeActivity extends Activity {
	private TextView titleText;
	private LinearLayout brightRow, screenRow, gprsRow, wlanRow, bluetoothRow,
			asyncRow;
	private TextView brightText, screenText, gprsText, wlanText, bluetoothText,
			asyncText, silentText, vibrateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; requesting one
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mode_info_make);
		MyApplication.activities.add(this);
		brightRow = (LinearLayout) findViewById(R.id.make_brig_view);
		screenRow = (LinearLayout) findViewById(R.id.make_screen_view);
		gprsRow = (LinearLayout) findViewById(R.id.make_gprs_view);
		wlanRow = (LinearLayout) findViewById(R.id.make_wlan_view);
		bluetoothRow = (LinearLayout) findViewById(R.id.make_bluet_view);
		asyncRow = (LinearLayout) findViewById(R.id.make_async_view);

		titleText = (TextView) findViewById(R.id.mode_make_title);
		brightText = (TextView) findViewById(R.id.mode_make_brig);
		screenText = (TextView) findViewById(R.id.mode_make_screen);
		gprsText = (TextView) findViewById(R.id.mode_make_gprs);
		wlanText = (TextView) findViewById(R.id.mode_make_wlan);
		bluetoothText = (TextView) findViewById(R.id.mode_make_bluet);
		asyncText = (TextView) findViewById(R.id.mode_make_async);
		silentText = (TextView) findViewById(R.id.mode_make_silent);
		vibrateText = (TextView) findViewById(R.id.mode_make_vibrate);

		Button back = (Button) findViewById(R.id.mode_make_back);
		back.setOnClickListener(new ModeInfoFinishListener(this));

		String openString = getString(R.string.open);
		String closeString = getString(R.string.close);
		Intent intent = getIntent();
		// Falls back to index 0 both when there is no intent and when the "position" extra is
		// missing.
		ModeConfig mode = MyApplication
				.getMode(intent != null ? intent.getIntExtra("position", 0) :0);
		titleText.setText(mode.getModeName());
		// The silent mode is recognised only by its localized name string, not by any flag on
		// ModeConfig.
		if (mode.getModeName().equals(getString(R.string.silent_mode))) {
			this.brightRow.setVisibility(View.GONE);
			this.screenRow.setVisibility(View.GONE);
			this.gprsRow.setVisibility(View.GONE);
			this.wlanRow.setVisibility(View.GONE);
			this.bluetoothRow.setVisibility(View.GONE);
			this.asyncRow.setVisibility(View.GONE);

			// Both lines compare the one getMuteVibr value against the AudioManager ringer
			// constants. Any other value, such as normal ringing, shows the close string on both
			// lines.
			this.silentText
					.setText(mode.getMuteVibr() == AudioManager.RINGER_MODE_SILENT ? openString : closeString);
			this.vibrateText.setText(mode.getMuteVibr() == AudioManager.RINGER_MODE_VIBRATE ? openString
					: closeString);

		} else {
			// Automatic brightness shows the auto string; otherwise the stored brightness is shown
			// with a percent sign.
			if (mode.isModeBrightness()) {
				this.brightText.setText(getString(R.string.auto));
			} else {
				this.brightText.setText(mode.getBrightness() + "%");
			}
			// The lock value is read as milliseconds. For example, 120000 is at least 60000 and
			// shows 2 with the minutes string, while 30000 falls below and shows 30 with the
			// seconds string.
			if (mode.getLockScreen() >= 60000) {
				this.screenText.setText(mode.getLockScreen() / 60000
						+ getResources().getString(R.string.minutes));
			} else {
				this.screenText.setText(mode.getLockScreen() / 1000
						+ getResources().getString(R.string.seconds));
			}
			this.gprsText.setText(mode.isMobileGprs() ? openString : closeString);
			this.wlanText.setText(mode.isWifi() ? openString : closeString);
			this.bluetoothText.setText(mode.isBluetooth() ? openString
					: closeString);
			this.asyncText
					.setText(mode.isSynchronization() ? openString : closeString);
			this.silentText
					.setText(mode.getMuteVibr() == AudioManager.RINGER_MODE_SILENT ? openString : closeString);
			this.vibrateText.setText(mode.getMuteVibr() == AudioManager.RINGER_MODE_VIBRATE ? openString
					: closeString);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activities.remove(this);
	}
}
