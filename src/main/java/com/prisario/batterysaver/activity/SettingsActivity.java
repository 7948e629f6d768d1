/*
 * Shows four settings switches: status bar notification, floating window, automatic clearing of
 * background apps and a low battery reminder. Each switch gets a SettingToggleListener built with
 * this activity and a distinct index from 0 to 3, and its starting state comes from the matching
 * AppUtils check. The back button is handled by SettingsFinishListener, and the activity stays in
 * MyApplication.activities until it is destroyed.
 */
package com.prisario.batterysaver.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;
import com.zcw.togglebutton.ToggleButton;

import powersaver.master.batterydoctor.R;

public class SettingsActivity extends Activity{

	private ToggleButton notificationToggle;
	private ToggleButton floatToggle;
	private ToggleButton clearAppToggle;
	private ToggleButton powerRemindToggle;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		MyApplication.activities.add(this);
		// The application context is used for the AppUtils setting checks.
		context = getApplicationContext();
		notificationToggle = (ToggleButton) findViewById(R.id.tog_notific);
		floatToggle = (ToggleButton) findViewById(R.id.tog_float);
		clearAppToggle = (ToggleButton) findViewById(R.id.tog_clearapp);
		powerRemindToggle = (ToggleButton) findViewById(R.id.tog_powerremind);

		// back button
		Button backBtn = (Button) findViewById(R.id.settings_back);
		backBtn.setOnClickListener(new SettingsFinishListener(this));

		// status bar switch button
		notificationToggle.a(new SettingToggleListener(this, 0));
		// floating window switch button
		floatToggle.a(new SettingToggleListener(this, 1));
		// automatically clear background applications switch button
		clearAppToggle.a(new SettingToggleListener(this, 2));
		// low battery reminder switch button
		powerRemindToggle.a(new SettingToggleListener(this, 3));

		// Each switch is set through b() when its AppUtils check is true and through c()
		// otherwise. This happens after its listener is attached.
		if (AppUtils.isNotificationOpen(context)) {
			notificationToggle.b();
		} else {
			notificationToggle.c();
		}
		
		if (AppUtils.isFloatBallOpen(context)) {
			floatToggle.b();
		} else {
			floatToggle.c();
		}
		
		if (AppUtils.isAutoAppOpen(context)) {
			clearAppToggle.b();
		} else {
			clearAppToggle.c();
		}
		
		if (AppUtils.isLowPowerOpen(context)) {
			powerRemindToggle.b();
		} else {
			powerRemindToggle.c();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removal here balances the add in onCreate so finished screens do not stay in the shared
		// list.
		MyApplication.activities.remove(this);
	}
}
