/*
 * Opens TimingSwitchInfoActivity from the adapter's context, passing the row index captured at
 * bind time as the "position" extra.
 */
package com.prisario.batterysaver.adapter;

import android.content.Intent;
import android.view.View;

import com.prisario.batterysaver.activity.TimingSwitchInfoActivity;

final class TimingClickListener implements View.OnClickListener {
	final TimingAdapter adapter;
	private final int position;
	TimingClickListener(TimingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				TimingSwitchInfoActivity.class);
		intent.putExtra("position", position);
		adapter.context.startActivity(intent);
	}
}
