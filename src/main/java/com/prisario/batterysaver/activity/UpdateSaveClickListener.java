/*
 * Click handler for the back and optimize buttons of UpdateSaveElectricActivity. Back just
 * finishes the screen. Optimize first applies the current mode's profile and asks
 * PowerObserverService to refresh when any setting differs.
 */
package com.prisario.batterysaver.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.prisario.batterysaver.service.PowerObserverService;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.SystemSettings;

import powersaver.master.batterydoctor.R;

final class UpdateSaveClickListener implements OnClickListener {

	final UpdateSaveElectricActivity activity;

	UpdateSaveClickListener(UpdateSaveElectricActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.mode_update_back:
			activity.finish();
			break;
		case R.id.mode_update_btn:
			// When every setting already matches the mode, changeCount is zero, so nothing is
			// written and the button only closes the screen.
			if (activity.changeCount != 0) {
				SystemSettings.applyProfile(activity,
						MyApplication.getCurrentMode());
				PowerObserverService.requestRefresh(activity);
			}
			activity.finish();
			break;
		default:
			break;
		}
	}
}
