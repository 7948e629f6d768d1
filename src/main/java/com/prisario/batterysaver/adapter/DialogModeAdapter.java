/*
 * Backs a dialog list whose rows show a name and a checkbox icon. The names array fixes the row
 * count and text, and the states array picks each row's icon at the same index. setStates swaps in
 * a new state array and asks the list to redraw. Rows are recycled through a DialogModeViewHolder
 * kept in each row's tag.
 */
package com.prisario.batterysaver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import powersaver.master.batterydoctor.R;

public final class DialogModeAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private String[] names;

	private int[] states;

	/**
	 * Both arrays are held by reference. The states array must be at least as long as names,
	 * because getView reads both at the same position.
	 */
	public DialogModeAdapter(Context context, String[] names, int[] states) {
		this.inflater = LayoutInflater.from(context);
		this.names = names;
		this.states = states;

	}

	/**
	 * notifyDataSetChanged makes the list rebind its visible rows, so the new check icons appear
	 * without rebuilding the adapter.
	 */
	public final void setStates(int[] states) {
		this.states = states;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return names.length;
	}

	@Override
	public final Object getItem(int position) {

		return names[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DialogModeViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when there is no view to recycle; its holder is attached
			// as the tag for later reuse.
			convertView = this.inflater.inflate(R.layout.dialog_mode_item, null);
			holder = new DialogModeViewHolder(this);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.dialog_mode_name);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.dialog_mode_icon);

			convertView.setTag(holder);
		} else {
			holder = (DialogModeViewHolder) convertView.getTag();
		}

		holder.nameText.setText(names[position]);
		// Only state 1 shows the checked box; 0 or any other value shows the default box.
		holder.icon.setBackgroundResource((this.states[position] == 1) ? R.drawable.checkbox_check
				: R.drawable.checkbox_default);
		return convertView;
	}
}
