/*
 * Click listener that dismisses the AlertDialog it was built with, leaving
 * TimingSwitchInfoActivity's state untouched.
 */
package com.prisario.batterysaver.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

final class TimingDismissListener implements OnClickListener {

	final TimingSwitchInfoActivity activity;
	private final AlertDialog dialog;

	TimingDismissListener(TimingSwitchInfoActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
