/*
 * Closes the settings activity when the view it is attached to is clicked.
 */
package com.prisario.batterysaver.activity;

import android.view.View;

final class SettingsFinishListener implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsFinishListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
