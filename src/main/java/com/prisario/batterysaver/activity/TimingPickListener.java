/*
 * Applies a mode chosen in a dialog to the timing activity: which 0 sets the start mode and 1 the
 * end mode. It stores both the id and the name looked up through MyApplication.getMode, then shows
 * the name.
 */
package com.prisario.batterysaver.activity;

import android.app.AlertDialog;

import com.prisario.batterysaver.util.MyApplication;

final class TimingPickListener implements OnModeSelectedListener {
	final TimingSwitchInfoActivity activity;
	private final AlertDialog dialog;

	TimingPickListener(TimingSwitchInfoActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onModeSelected(int which, int modeId) {
		if (which == 0) {
			activity.startModeId = modeId;
			this.activity.startModeName = MyApplication
					.getMode(modeId).getModeName();
			this.activity.startModeText
					.setText(this.activity.startModeName);
		} else if (which == 1) {
			activity.endModeId = modeId;
			this.activity.endModeName = MyApplication
					.getMode(modeId).getModeName();
			this.activity.endModeText
					.setText(this.activity.endModeName);
		}
		// Other which values change nothing, yet the dialog always closes.
		this.dialog.dismiss();
	}
}
