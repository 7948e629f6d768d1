package com.prisario.batterysaver.adapter;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ae;
import android.view.View;

import java.util.List;

/**
 * Pager adapter over a fixed list of prebuilt views. Each page's key object is the view itself.
 */
public final class ViewPagerAdapter extends ae {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public final int a() {
		// A null list gives zero pages.
		return (views != null) ? views.size() : 0;
	}

	@Override
	public final Object a(View container, int position) {
		((ViewPager) container).addView((View) views.get(position));

		return views.get(position);
	}

	@Override
	public final void a(View container, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public final boolean b(View container, Object object) {
		// This check only works because the page object returned when a page is added is the view
		// itself.
		return container == object;
	}
}
