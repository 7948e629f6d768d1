/*
 * Click listener that maps each of four tab frames, by view id, to a tab index from 0 to 3 and
 * passes it to MainActivity.selectTab. Clicks on any other view are ignored.
 */
package com.prisario.batterysaver.activity;

import android.view.View;
import android.view.View.OnClickListener;

import powersaver.master.batterydoctor.R;

final class MainTabClickListener implements OnClickListener {

	final MainActivity activity;

	MainTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_save:
			activity.selectTab(0);
			break;
		case R.id.frame_state:
			activity.selectTab(1);
			break;
		case R.id.frame_mode:
			activity.selectTab(2);
			break;
		case R.id.frame_tools:
			activity.selectTab(3);
			break;
		default:
			break;
		}
	}
}
