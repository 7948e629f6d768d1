package com.prisario.batterysaver.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Ties the auto-brightness switch to the layout's visibility and to the mode being edited.
 */
final class SaveElectricSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SaveElectricInfoActivity activity;
	private final LinearLayout layout;

	SaveElectricSwitchListener(SaveElectricInfoActivity activity,LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button,
			boolean checked) {
		// the manual brightness controls are hidden while auto brightness is on
		this.layout.setVisibility(checked ? View.GONE : View.VISIBLE);
		this.activity.newMode.setModeBrightness(checked);
	}
}
