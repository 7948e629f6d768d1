/*
 * Reacts to the auto-brightness switch by recording the choice in newMode and hiding or showing
 * the manual brightness bar.
 */
package com.prisario.batterysaver.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

final class SaveElectricSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SaveElectricInfoActivity activity;
	private final LinearLayout barLayout;

	SaveElectricSwitchListener(SaveElectricInfoActivity activity,LinearLayout barLayout) {
		this.activity = activity;
		this.barLayout = barLayout;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button,
			boolean checked) {
		// the manual brightness controls are hidden while auto brightness is on
		this.barLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
		// BrightnessConfirmListener later reads this flag to choose between "auto" and a
		// percentage.
		this.activity.newMode.setModeBrightness(checked);
	}
}
