/*
 * The list and the selected position come from the constructor; setSelectedPosition moves the mark
 * and redraws, and getView reads each mode's name and checks the row whose position matches.
 */
package com.prisario.batterysaver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.prisario.batterysaver.model.ModeConfig;

import powersaver.master.batterydoctor.R;

/**
 * Dialog list of modes by name; the row at the selected position is marked.
 */
public final class ModeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<ModeConfig> modes;

	private int selectedPosition;

	public ModeListAdapter(Context context, List<ModeConfig> modes,
			int selectedPosition) {
		this.inflater = LayoutInflater.from(context);
		this.modes = modes;
		this.selectedPosition = selectedPosition;
	}

	public final void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null list shows as no rows.
		return ((modes == null) ? 0 : modes.size());
	}

	@Override
	public final Object getItem(int position) {

		return modes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the layout params of the item layout's root are not
			// applied.
			convertView = this.inflater.inflate(R.layout.dialog_mode_item, null);
		}
		((TextView) convertView.findViewById(R.id.dialog_mode_name))
				.setText(modes.get(position).getModeName());
		((ImageView) convertView.findViewById(R.id.dialog_mode_icon))
				.setBackgroundResource((position == this.selectedPosition) ? R.drawable.checkbox_check
						: R.drawable.checkbox_default);
		return convertView;
	}
}
