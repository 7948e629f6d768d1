/*
 * Mirrors the brightness slider into a percentage label and into newMode's brightness as it moves.
 */
package com.prisario.batterysaver.activity;

import android.widget.SeekBar;
import android.widget.TextView;

final class SaveElectricSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SaveElectricInfoActivity activity;
	private final TextView percentText;

	SaveElectricSeekListener(SaveElectricInfoActivity activity,
			TextView percentText) {
		this.activity = activity;
		this.percentText = percentText;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser) {
		// fromUser is ignored, so drags and programmatic changes are handled alike; progress 45
		// shows "45%" and stores 45.
		this.percentText.setText(new StringBuilder(String.valueOf(progress))
				.append("%").toString());
		this.activity.newMode.setBrightness(progress);
	}

	/**
	 * Touch start and stop need no handling because every change arrives in onProgressChanged.
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
