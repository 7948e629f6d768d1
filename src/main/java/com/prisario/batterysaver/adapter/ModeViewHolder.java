/*
 * Holds a mode row's views in its tag. When dirty is true, ModeAdapter inflates a new row instead
 * of reusing this one.
 */
package com.prisario.batterysaver.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ModeViewHolder {
	ImageView icon;
	LinearLayout button;
	public boolean dirty;
	TextView describeText, nameText;
	final ModeAdapter adapter;
	public ModeViewHolder(ModeAdapter modeAdapter) {
		adapter = modeAdapter;
	}


}
