/*
 * Click listener that closes the owning ModeInfoMakeActivity through finish, whatever view was
 * clicked.
 */
package com.prisario.batterysaver.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class ModeInfoFinishListener implements OnClickListener {

	final ModeInfoMakeActivity activity;

	ModeInfoFinishListener(ModeInfoMakeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
