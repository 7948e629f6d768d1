/*
 * Lists timing schedules. Each row shows a checkbox for whether the schedule is open, its start
 * and end times joined as "start - end", and its description. Tapping a row's button opens
 * TimingSwitchInfoActivity for that position. Rows reuse the mode-item layout and ids, and they
 * follow the same recycling rule as the mode list: a row whose TimingViewHolder is dirty is not
 * reused. setItems replaces the whole list and triggers a redraw.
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

import com.prisario.batterysaver.model.ScheduleInfo;
import com.prisario.batterysaver.util.AppUtils;

import powersaver.master.batterydoctor.R;

public final class TimingAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;

	/**
	 * May be null; getCount then reports zero rows.
	 */
	private List<ScheduleInfo> items;

	public TimingAdapter(Context context, List<ScheduleInfo> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Builds a holder for a newly inflated row. It pins the time range to the bottom and the
	 * description to the top, and clears the dirty flag so the row can be reused.
	 */
	private void initHolder(View convertView) {

		TimingViewHolder holder = new TimingViewHolder(this);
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

	/**
	 * The new list is held by reference; notifyDataSetChanged makes the list rebind its visible
	 * rows from it.
	 */
	public final void setItems(List<ScheduleInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return ((items == null) ? 0 : items.size());
	}

	@Override
	public final Object getItem(int position) {

		return items.get(position);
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
			TimingViewHolder holder = (TimingViewHolder) convertView.getTag();
			// a dirty holder is not reused; a fresh row is inflated instead
			if (holder.dirty) {
				row = this.inflater.inflate(R.layout.activity_mode_item,
						parent, false);
				initHolder(row);
			} else {
				row = convertView;
			}
		}
		TimingViewHolder viewHolder = (TimingViewHolder) row.getTag();
		ScheduleInfo schedule = items.get(position);
		// An open schedule shows the checked box and a closed one the default box.
		if (schedule.isOpen()) {
			viewHolder.icon.setBackgroundResource(R.drawable.checkbox_check);
		} else {
			viewHolder.icon.setBackgroundResource(R.drawable.checkbox_default);
		}

		// Each end of the range is formatted by AppUtils from its hour and minute, and the two
		// results are joined with " - ".
		viewHolder.nameText.setText(new StringBuilder(String.valueOf(AppUtils
				.formatHourMinute(schedule.getStartTimeHour(),
						schedule.getStartTimeMinute()))).append(" - ")
				.append(AppUtils.formatHourMinute(schedule.getEndTimeHour(),
						schedule.getEndTimeMinute())).toString());
		viewHolder.describeText.setText(schedule.getDescribe());

		// A new listener is set on every bind, so a recycled row's button opens the schedule it
		// currently shows.
		viewHolder.button.setOnClickListener(new TimingClickListener(this, position));
		return row;
	}
}
