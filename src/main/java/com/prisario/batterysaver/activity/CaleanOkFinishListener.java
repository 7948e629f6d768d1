/*
 * Click listener that closes the owning CaleanOkActivity by calling finish, whichever view was
 * clicked.
 */
package com.prisario.batterysaver.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class CaleanOkFinishListener implements OnClickListener {

	final CaleanOkActivity activity;

	CaleanOkFinishListener(CaleanOkActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
