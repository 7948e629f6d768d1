/*
 * Shrinks a list row's height from its measured start to zero and then hides it;
 * ModeRemoveListener runs it for 300 ms before RemoveAnimationListener deletes the item.
 */
package com.prisario.batterysaver.activity.memory;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
    final ModeFragment fragment;
    private final View view;
    private final int startHeight;

    CollapseAnimation(ModeFragment fragment, View view, int startHeight) {
        this.fragment = fragment;
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (interpolatedTime == 1.0f) {
            view.setVisibility(View.GONE);
            return;
        }
        // Height drops linearly: a startHeight of 120 at time 0.25 gives 120 - 30 = 90, and the
        // final frame hides the view instead.
        view.getLayoutParams().height = this.startHeight - (int) (this.startHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
