/*
 * Pages through a fixed list of prebuilt views. Each page's key object is its own view: the view
 * is added to the pager when the page is instantiated and removed when it is destroyed.
 */
package com.prisario.batterysaver.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public final int getCount() {
		return (views != null) ? views.size() : 0;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));

		return views.get(position);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View container, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return container == object;
	}
}
