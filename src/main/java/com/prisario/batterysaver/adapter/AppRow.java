package com.prisario.batterysaver.adapter;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import powersaver.master.batterydoctor.R;

/**
 * An app's row in ProcessAdapter and PowerUsageAdapter: the mode row layout with the app's icon,
 * its name and one line below it.
 */
final class AppRow {
	/**
	 * Static helpers only.
	 */
	private AppRow() {
	}

	static View inflate(LayoutInflater inflater, ViewGroup parent) {
		// Inflating with the parent but attachToRoot false keeps the layout params of the row
		// without adding it to the list.
		View row = inflater.inflate(R.layout.activity_mode_item, parent, false);
		((TextView) row.findViewById(R.id.saveelectric_item_name))
				.setGravity(Gravity.BOTTOM);
		((TextView) row.findViewById(R.id.saveelectric_item_describe))
				.setGravity(Gravity.TOP);
		// The row's button belongs to the mode list; an app row has no action of its own.
		row.findViewById(R.id.item_btn).setVisibility(View.GONE);
		return row;
	}

	/**
	 * Expects a row made by inflate(), since it finds the same view ids.
	 */
	static void bind(View row, Drawable icon, String name, String describe) {
		((ImageView) row.findViewById(R.id.saveelectric_item_icon))
				.setImageDrawable(icon);
		((TextView) row.findViewById(R.id.saveelectric_item_name))
				.setText(name);
		((TextView) row.findViewById(R.id.saveelectric_item_describe))
				.setText(describe);
	}
}
