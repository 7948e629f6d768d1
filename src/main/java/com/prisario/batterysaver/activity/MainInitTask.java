package com.prisario.batterysaver.activity;

import com.prisario.batterysaver.util.MyApplication;

final class MainInitTask implements Runnable {

	final MainActivity activity;

	MainInitTask(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Exits the whole application through MyApplication.
	 */
	public final void run() {
		MyApplication.exitApp();
	}
}
