/*
 * Applies a time chosen in a picker dialog to the timing activity, as the start time when which is
 * 0 or the end time when it is 1, and updates the matching label.
 */
package com.prisario.batterysaver.activity;

import android.app.AlertDialog;

import com.prisario.batterysaver.util.AppUtils;

final class TimeSetListener implements OnTimeSelectedListener {
	final TimingSwitchInfoActivity activity;
	private final AlertDialog dialog;

	TimeSetListener(TimingSwitchInfoActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onTimeSelected(int which, int hour, int minute) {
		if (which == 0) {
			activity.startHour = hour;
			activity.startMinute = minute;
			this.activity.startTimeText.setText(AppUtils.formatHourMinute(hour,
					minute));
		} else if (which == 1) {
			activity.endHour = hour;
			activity.endMinute = minute;
			this.activity.endTimeText.setText(AppUtils.formatHourMinute(
					hour, minute));
		}
		// Any other which value changes nothing, but the dialog is still dismissed.
		this.dialog.dismiss();
	}
}
