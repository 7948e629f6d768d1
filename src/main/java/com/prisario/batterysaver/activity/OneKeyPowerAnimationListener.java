/*
 * Drives a step-by-step scan in OneKeyPowerActivity, advancing the step counter each time an
 * animation ends. While apps remain, the list scrolls to its bottom and the next app's icon is
 * added. After the last app, the scan band is hidden, the summary texts are set, and an extended
 * time is computed from the apps' power figures and saved. Finally the lower layout is shown.
 */
package com.prisario.batterysaver.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.prisario.batterysaver.battery.PowerUsage;
import com.prisario.batterysaver.battery.model.BatteryState;
import com.prisario.batterysaver.util.AppUtils;

import powersaver.master.batterydoctor.R;

final class OneKeyPowerAnimationListener implements AnimationListener {

	final OneKeyPowerActivity activity;

	OneKeyPowerAnimationListener(OneKeyPowerActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.step++;
		if (activity.step >= activity.apps.size()) {

			activity.scanBand.clearAnimation();
			activity.scanBand.setVisibility(View.GONE);
			activity.scanBackground
					.setBackgroundResource(R.drawable.battery_icon);
			activity.batteryText.setText(activity
					.getString(R.string.battery_consumption_fast));
			activity.countText.setText(activity.getString(
					R.string.using_battery_secretly, activity.apps.size()));

			// Each app adds its average power, or, when getPower is zero or negative, its
			// percentage share of the battery capacity. For example, 5% of a capacity of 3000 adds
			// 150.
			float sumWatt = 0;
			for (PowerUsage powerUsage : activity.apps) {
				if (powerUsage.getPower() <= 0) {
					sumWatt += (powerUsage.getPercentage() / 100.0)
							* BatteryState.getInstance().capacity;
				} else {
					sumWatt += powerUsage.getAveragePower();
				}
			}
			// Capacity is divided by the summed draw in floating point, so a sum of zero gives
			// Infinity or NaN rather than an exception.
			activity.extendTime = BatteryState.getInstance().capacity
					/ sumWatt;
			AppUtils.saveExtendTime(activity.context, activity.extendTime);

			String durationText = AppUtils.formatDuration(activity.context,
					activity.extendTime);
			String extendText = activity.getString(R.string.extend_time,
					durationText);
			activity.hourMinText.setText(AppUtils.highlightNumbersSized(
					activity.context, extendText));
			activity.hourMinText.setVisibility(View.VISIBLE);

			activity.downLayout.setVisibility(View.VISIBLE);
		} else {

			// The view scrolls only when the app list is taller than its scroll view, so short
			// lists stay put.
			if (activity.appLayout.getHeight() > activity.scrollView
					.getHeight()) {
				activity.scrollView.scrollTo(0, activity.appLayout.getHeight());
			}
			activity.addAppIcon(activity.apps.get(activity.step));
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
