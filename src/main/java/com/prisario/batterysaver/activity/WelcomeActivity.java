/*
 * Splash screen that starts AppFramework and, two seconds later through WelcomeHandler, shows an
 * ad. It hands AppFramework a task that opens MainActivity.
 */
package com.prisario.batterysaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.prisario.batterysaver.util.MyApplication;
import com.prisario.ads.AppFramework;

import powersaver.master.batterydoctor.R;

public class WelcomeActivity extends Activity {

	private Handler handler = new WelcomeHandler(this);

	/**
	 * Finishing keeps the splash screen off the back stack, so Back from MainActivity does not
	 * return to it.
	 */
	final void openMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		MyApplication.activities.add(this);
		
		AppFramework.getInstance().init(this, null);

		handler.sendEmptyMessageDelayed(0, 2000);
	}

	protected void onDestroy() {
		super.onDestroy();
		// A screen closed within the 2 s shows no ad and opens nothing.
		handler.removeMessages(0);
		MyApplication.activities.remove(this);
	}

}
