/*
 * Delete entry of the long-press menu: closes the menu and collapses the pressed row over 300 ms
 * with CollapseAnimation; only when that ends does RemoveAnimationListener remove the item and
 * refresh the list.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;

final class ModeRemoveListener implements View.OnClickListener {
    final ModeFragment fragment;
    private final AlertDialog dialog;
    private final int position;
    private final View anchorView;

    ModeRemoveListener(ModeFragment fragment, AlertDialog dialog, int position, View view) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
        this.anchorView = view;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        Animation.AnimationListener animationListener = new RemoveAnimationListener(this.fragment, this.position, this.anchorView);
        // The measured height from the row's last layout pass is the starting point of the
        // collapse.
        int startHeight = this.anchorView.getMeasuredHeight();
        Animation animation = new CollapseAnimation(this.fragment, this.anchorView, startHeight);
        animation.setAnimationListener(animationListener);
        animation.setDuration(300L);
        this.anchorView.startAnimation(animation);
    }
}
