/*
 * Stores the weekdays picked in the repeat dialog on the timing activity, refreshes its repeat
 * label, and closes the dialog.
 */
package com.prisario.batterysaver.activity;

import android.app.AlertDialog;

final class DaysPickListener implements OnWeekSelectedListener {
	final TimingSwitchInfoActivity activity;
	private final AlertDialog dialog;

	DaysPickListener(TimingSwitchInfoActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onWeekSelected(int[] days) {
		// A null pick keeps the earlier repeatDays and label, but the dialog still closes.
		if (days != null) {
			activity.repeatDays = days;
			this.activity.repeatText
					.setText(this.activity.repeatDaysText(days));
		}
		this.dialog.dismiss();
	}
}
