/*
 * Flips the fragment's usage filter on each click, swaps the checkbox drawable to match, and
 * reapplies the filter to the list.
 */
package com.prisario.batterysaver.activity.memory;

import android.view.View;

import powersaver.master.batterydoctor.R;

final class SavingToggleListener implements View.OnClickListener {
	final BatteryInfoFragment fragment;

	SavingToggleListener(BatteryInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (!this.fragment.savingChecked) {
			this.fragment.savingChecked = true;
			this.fragment.savingType.setBackgroundResource(R.drawable.checkbox_check);
		} else {
			this.fragment.savingChecked = false;
			this.fragment.savingType.setBackgroundResource(R.drawable.checkbox_default);
		}
		// When checked, the list drops system apps, this app and entries without a package; when
		// unchecked, the full list returns.
		this.fragment.applySavingFilter(this.fragment.savingChecked);
	}
}
