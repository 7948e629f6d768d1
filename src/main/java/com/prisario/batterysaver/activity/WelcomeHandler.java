/*
 * Handler for the splash delay. Any message it receives shows an ad and passes along a
 * WelcomeNavigateTask that opens MainActivity.
 */
package com.prisario.batterysaver.activity;

import android.os.Handler;
import android.os.Message;

import com.prisario.ads.AppFramework;

final class WelcomeHandler extends Handler {

	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		AppFramework.getInstance().showAd(activity,
				new WelcomeNavigateTask(this));
	}
}
