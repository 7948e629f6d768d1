/*
 * Keeps the page indicator dots and the fragment's remembered page in step with the two-page
 * quick-toggle pager. Only selection matters, so the scroll callbacks are left empty.
 */
package com.prisario.batterysaver.activity.memory;

import android.support.v4.view.ViewPager;

import powersaver.master.batterydoctor.R;

final class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final PowerFragment fragment;

    PagerChangeListener(PowerFragment powerFragment) {
        this.fragment = powerFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Assumes exactly two pages: any position other than 0 marks dots[1] as current, and
        // round_normal marks the selected page.
        if (position == 0) {
            fragment.dots[0].setBackgroundResource(R.drawable.round_normal);
            fragment.dots[1].setBackgroundResource(R.drawable.round_pressed);
        } else {
            fragment.dots[1].setBackgroundResource(R.drawable.round_normal);
            fragment.dots[0].setBackgroundResource(R.drawable.round_pressed);
        }
        // initDots reads this value when the view is built again, so the pager reopens on the last
        // selected page.
        fragment.currentPage = position;
    }
}
