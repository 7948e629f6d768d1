/*
 * Writes the lock-screen timeout picked in a dialog into the activity's newMode, shows it in
 * screenText as whole minutes or seconds, and closes the dialog.
 */
package com.prisario.batterysaver.activity;

import android.app.AlertDialog;

import com.prisario.batterysaver.activity.custom.OnDurationSelectedListener;

import powersaver.master.batterydoctor.R;

final class DurationPickListener implements OnDurationSelectedListener {
	final SaveElectricInfoActivity activity;
	private final AlertDialog dialog;

	DurationPickListener(SaveElectricInfoActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onDurationSelected(int duration) {
		this.activity.newMode.setLockScreen(duration);
		// Zero or negative durations are still stored in newMode, but screenText keeps its old
		// value.
		if (duration > 0) {
			// duration is in milliseconds
			if (duration >= 60000) {
				// Integer division drops the remainder, so 90000 shows as 1 minute.
				this.activity.screenText.setText(new StringBuilder(String
						.valueOf(duration / 60000)).append(
						this.activity.getString(R.string.minutes)).toString());
			} else {
				// Below one minute the value shows in seconds, so 30000 gives 30.
				this.activity.screenText.setText(new StringBuilder(String
						.valueOf(duration / 1000)).append(
						this.activity.getString(R.string.seconds)).toString());
			}
		}
		this.dialog.dismiss();
	}
}
