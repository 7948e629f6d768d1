/*
 * Animation listener that, once an animation finishes, asks the owning CaleanOkActivity to animate
 * its last view. Start and repeat events are ignored.
 */
package com.prisario.batterysaver.activity;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class CaleanOkAnimationEndListener implements AnimationListener {

	final CaleanOkActivity activity;

	CaleanOkAnimationEndListener(CaleanOkActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.animateLastView();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
