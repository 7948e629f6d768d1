/*
 * Closes the given dialog on click and leaves newMode and the activity's labels as they are.
 */
package com.prisario.batterysaver.activity;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final SaveElectricInfoActivity activity;
	private final AlertDialog dialog;

	DismissClickListener(SaveElectricInfoActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
