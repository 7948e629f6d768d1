/*
 * Lists power modes. Each row shows a radio icon for whether the mode is open, the mode's name and
 * description, and a button that opens the mode's detail screen. Rows are recycled through a
 * ModeViewHolder kept in each row's tag, except when the stored holder is flagged dirty; then a
 * new row is inflated. The click listener gets only the row position and looks the mode up again
 * in MyApplication.getMode, so this list's order must match that index.
 */
package com.prisario.batterysaver.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.prisario.batterysaver.model.ModeConfig;

import powersaver.master.batterydoctor.R;

public final class ModeAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;

	/**
	 * May be null; getCount then reports zero rows.
	 */
	private List<ModeConfig> modes;

	public ModeAdapter(Context context, List<ModeConfig> modes) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.modes = modes;
	}

	/**
	 * Builds a holder for a newly inflated row. The name is pinned to the bottom of its view and
	 * the description to the top, so the two lines sit against each other. The dirty flag starts
	 * false, so the row can be reused.
	 */
	private void initHolder(View convertView) {

		ModeViewHolder holder = new ModeViewHolder(this);
		holder.icon = (ImageView) convertView
				.findViewById(R.id.saveelectric_item_icon);

		holder.nameText = (TextView) convertView
				.findViewById(R.id.saveelectric_item_name);

		holder.nameText.setGravity(Gravity.BOTTOM);

		holder.describeText = (TextView) convertView
				.findViewById(R.id.saveelectric_item_describe);

		holder.describeText.setGravity(Gravity.TOP);

		holder.button = (LinearLayout) convertView
				.findViewById(R.id.item_btn);

		holder.dirty = false;

		convertView.setTag(holder);
	}

	@Override
	public final int getCount() {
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
		View row;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.activity_mode_item,
					parent, false);
			initHolder(convertView);
			row = convertView;
		} else {
			ModeViewHolder holder = (ModeViewHolder) convertView.getTag();
			// a dirty holder is not reused; a fresh row is inflated instead
			if (holder.dirty) {
				row = this.inflater.inflate(R.layout.activity_mode_item,
						parent, false);
				// The recycled convertView is set aside here; the new row carries its own fresh
				// holder.
				initHolder(row);
			} else {
				row = convertView;
			}
		}
		ModeViewHolder viewHolder = (ModeViewHolder) row.getTag();
		ModeConfig mode = modes.get(position);
		// An open mode shows the pressed radio image and a closed mode the normal one.
		if (mode.isOpen()) {
			viewHolder.icon.setBackgroundResource(R.drawable.se_radio_pressed);
		} else {
			viewHolder.icon.setBackgroundResource(R.drawable.se_radio_normal);
		}
		viewHolder.nameText.setText(mode.getModeName());
		viewHolder.describeText.setText(mode.getModeDescribe());
		// A new listener is set on every bind and replaces the old one, so a recycled row's button
		// always opens the position it now shows.
		viewHolder.button.setOnClickListener(new ModeClickListener(this, position));
		return row;
	}
}
