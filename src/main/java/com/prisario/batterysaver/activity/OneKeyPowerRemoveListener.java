/*
 * Animation listener that runs at the end of each animation. It removes the last child of the app
 * layout and keeps the scroll at the bottom while the list is taller than its view. It then calls
 * animateOut to continue removing.
 */
package com.prisario.batterysaver.activity;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class OneKeyPowerRemoveListener implements AnimationListener {

	final OneKeyPowerActivity activity;

	OneKeyPowerRemoveListener(OneKeyPowerActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.appLayout
				.removeViewAt(activity.appLayout.getChildCount() - 1);
		if (activity.appLayout.getHeight() > activity.scrollView.getHeight()) {
			activity.scrollView.scrollTo(0, activity.appLayout.getHeight());
		}
		activity.animateOut();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
