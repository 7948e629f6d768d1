/*
 * Runnable that reaches the splash activity through its handler, opens MainActivity and finishes
 * the splash screen.
 */
package com.prisario.batterysaver.activity;

final class WelcomeNavigateTask implements Runnable {

	final WelcomeHandler handler;

	WelcomeNavigateTask(WelcomeHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		handler.activity.openMainActivity();
	}
}
