/*
 * Rows come from AppRow, which inflates the mode row layout and fills icon, name and description;
 * getView passes the entry's label and its percentage as that description. setList swaps the list
 * and redraws.
 */
package com.prisario.batterysaver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import com.prisario.batterysaver.battery.PowerUsage;

/**
 * List adapter for power usage entries. It reuses the mode row layout and shows the icon, the
 * name and the share of battery use.
 */
public final class PowerUsageAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<PowerUsage> usages;

	public PowerUsageAdapter(Context context, List<PowerUsage> usages) {
		this.inflater = LayoutInflater.from(context);
		this.usages = usages;
	}

	public final void setList(List<PowerUsage> usages) {
		this.usages = usages;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null list shows as no rows.
		return ((usages == null) ? 0 : usages.size());
	}

	@Override
	public final Object getItem(int position) {

		return usages.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new rows are inflated; recycled ones are filled again below.
			convertView = AppRow.inflate(this.inflater, parent);
		}
		PowerUsage usage = usages.get(position);
		// The share is formatted to one decimal in the default locale and followed by %: 12.345
		// gives 12.3% where the separator is a dot.
		AppRow.bind(convertView, usage.getIcon(), usage.getLabel(),
				new StringBuilder(String.format("%.1f",
						usage.getPercentage())).append("%").toString());
		return convertView;
	}
}
