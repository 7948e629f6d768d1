package com.prisario.batterysaver.activity;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class OneKeyPowerEndListener implements AnimationListener {

	final OneKeyPowerActivity activity;

	OneKeyPowerEndListener(OneKeyPowerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the result screen with type set to true, then closes this screen.
	 */
	public final void onAnimationEnd(Animation animation) {
		Intent intent = new Intent(activity.context, CaleanOkActivity.class);
		intent.putExtra("type", true);
		activity.startActivity(intent);
		activity.finish();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
