/*
 * Runnable that exits the whole application through MyApplication.exitApp when it runs.
 */
package com.prisario.batterysaver.activity;

import com.prisario.batterysaver.util.MyApplication;

final class MainExitTask implements Runnable {

	final MainActivity activity;

	MainExitTask(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		MyApplication.exitApp();
	}
}
