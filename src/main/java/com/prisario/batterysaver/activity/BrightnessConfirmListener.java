/*
 * Shows the brightness choice held in the activity's newMode in brightnessText once the dialog's
 * confirm button is clicked, then closes the dialog.
 */
package com.prisario.batterysaver.activity;

import android.app.AlertDialog;
import android.view.View;

import powersaver.master.batterydoctor.R;

final class BrightnessConfirmListener implements View.OnClickListener {
	final SaveElectricInfoActivity activity;
	private final AlertDialog dialog;

	BrightnessConfirmListener(SaveElectricInfoActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Auto brightness shows the localized "auto" string; otherwise the stored percentage is
		// shown, so 60 becomes "60%".
		if (this.activity.newMode.isModeBrightness()) {
			this.activity.brightnessText.setText(this.activity
					.getString(R.string.auto));
		} else {
			this.activity.brightnessText.setText(new StringBuilder(String
					.valueOf(activity.newMode.getBrightness())).append("%").toString());
		}
		this.dialog.dismiss();
	}
}
