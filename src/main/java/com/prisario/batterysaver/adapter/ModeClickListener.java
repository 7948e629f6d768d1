/*
 * Opens the detail screen for the mode at a list position. The three built-in modes, matched by
 * their localized common, super and silent names, go to the read-only ModeInfoMakeActivity. Every
 * other mode goes to SaveElectricInfoActivity. Both screens get the same index as the "position"
 * extra and are started from the adapter's context.
 */
package com.prisario.batterysaver.adapter;

import android.content.Intent;
import android.view.View;

import com.prisario.batterysaver.activity.ModeInfoMakeActivity;
import com.prisario.batterysaver.activity.SaveElectricInfoActivity;
import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.util.MyApplication;

import powersaver.master.batterydoctor.R;

final class ModeClickListener implements View.OnClickListener {
	final ModeAdapter adapter;
	private final int position;

	ModeClickListener(ModeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Reads the mode from MyApplication rather than from the adapter's list, using the
		// position captured at bind time.
		ModeConfig mode = MyApplication.getMode(position);
		// Routing depends only on an exact match against the three name strings.
		if (mode.getModeName()
				.equals(adapter.context.getString(R.string.common_mode))
				|| mode.getModeName().equals(
						adapter.context.getString(R.string.super_mode))
				|| mode.getModeName().equals(
						adapter.context.getString(R.string.silent_mode))) {
			Intent intent = new Intent(adapter.context,
					ModeInfoMakeActivity.class);
			intent.putExtra("position", position);
			adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent(adapter.context,
					SaveElectricInfoActivity.class);
			intent.putExtra("position", position);
			adapter.context.startActivity(intent);
		}
	}
}
