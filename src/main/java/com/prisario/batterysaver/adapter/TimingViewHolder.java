/*
 * Holds a schedule row's views in its tag. When dirty is true, TimingAdapter inflates a new row
 * instead of reusing this one.
 */
package com.prisario.batterysaver.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TimingViewHolder {
	ImageView icon;
	LinearLayout button;
	public boolean dirty;
	TextView describeText, nameText;
	final TimingAdapter adapter;
	public TimingViewHolder(TimingAdapter timingAdapter) {
		adapter = timingAdapter;
	}


}
