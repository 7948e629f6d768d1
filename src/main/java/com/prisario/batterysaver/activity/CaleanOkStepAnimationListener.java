/*
 * Animation listener that runs at the end of each animation. It drops the last entry of the
 * activity's animatedViews list, then asks the activity to animate the new last view.
 */
package com.prisario.batterysaver.activity;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class CaleanOkStepAnimationListener implements AnimationListener {

	final CaleanOkActivity activity;

	CaleanOkStepAnimationListener(CaleanOkActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		// The list must hold at least one entry here. On an empty list the index is -1 and remove
		// throws.
		activity.animatedViews.remove(activity.animatedViews.size() - 1);
		activity.animateLastView();

	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
