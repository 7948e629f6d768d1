/*
 * Finishes a row deletion once its collapse animation ends. Based on the tab checked when the
 * listener was built, it removes the mode or schedule at the stored position from MyApplication,
 * flags the row's view holder and refreshes that tab's static adapter. Start and repeat events are
 * ignored.
 */
package com.prisario.batterysaver.activity.memory;

import android.view.View;
import android.view.animation.Animation;

import com.prisario.batterysaver.activity.MainActivity;
import com.prisario.batterysaver.adapter.ModeViewHolder;
import com.prisario.batterysaver.adapter.TimingViewHolder;
import com.prisario.batterysaver.util.MyApplication;

import powersaver.master.batterydoctor.R;

final class RemoveAnimationListener implements Animation.AnimationListener {
    final ModeFragment fragment;
    private final int position;
    private final View view;
    private final int tabId;

    RemoveAnimationListener(ModeFragment fragment, int position, View view) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
        this.tabId = fragment.modeGroup.getCheckedRadioButtonId();
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The tab active when the delete was chosen decides which list is changed, so switching
        // tabs during the 300 ms still removes the chosen item.
        switch (this.tabId) {
            case R.id.mode_radiobtn1:
                // Mode removal needs the host to be a MainActivity. The row's tag must be a
                // ModeViewHolder here and a TimingViewHolder in the other case, or the cast fails.
                MyApplication.removeMode((MainActivity) this.fragment.context, this.position);
                ((ModeViewHolder) view.getTag()).dirty = true;
                ModeFragment.modeAdapter.notifyDataSetChanged();
                break;
            case R.id.mode_radiobtn2:
                // The data is removed before the redraw, so the adapter sees the shorter list.
                MyApplication.removeSchedule(this.position);
                ((TimingViewHolder) view.getTag()).dirty = true;
                ModeFragment.timedAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
