/*
 * Weekday chooser view that lists weekNames, each with a 0/1 flag, and flips a flag on each row
 * tap. It edits its own copy of the caller's selectedDays. Save hands that copy to
 * OnWeekSelectedListener, and cancel passes null.
 */
package com.prisario.batterysaver.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prisario.batterysaver.adapter.DialogModeAdapter;

import java.util.Arrays;

import powersaver.master.batterydoctor.R;

public final class WeekPickerDialog extends LinearLayout implements
		OnClickListener, OnItemClickListener {

	private Context context;
	private LayoutInflater inflater;
	private OnWeekSelectedListener listener;

	private String[] weekNames;
	private int[] selectedDays;

	private ListView listView;
	private DialogModeAdapter adapter;

	public WeekPickerDialog(Context context, String[] weekNames,
			int[] selectedDays) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.weekNames = weekNames;
		// The array is copied so taps do not alter the caller's array, and a cancel leaves it
		// exactly as passed in.
		this.selectedDays = Arrays.copyOf(selectedDays, selectedDays.length);

		View content = this.inflater.inflate(R.layout.dialog_week, null);

		this.listView = (ListView) content.findViewById(R.id.week_listview);
		this.adapter = new DialogModeAdapter(this.context, this.weekNames,
				this.selectedDays);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);

		((Button) content.findViewById(R.id.week_cancel))
				.setOnClickListener(this);
		((Button) content.findViewById(R.id.week_save)).setOnClickListener(this);

		this.addView(content);
	}

	public final void setListener(OnWeekSelectedListener listener) {
		this.listener = listener;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.week_cancel:
			if (this.listener != null) {
				listener.onWeekSelected(null);
			}
			break;
		case R.id.week_save:
			if (this.listener != null) {
				// The same array object is handed over on every save, so taps made after a save
				// also change the array the listener already received.
				listener.onWeekSelected(this.selectedDays);
			}
			break;
		default:
			break;
		}
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Any nonzero value counts as selected and flips to 0, and 0 flips to 1. The adapter is
		// then given the array again so it can redraw the rows.
		if (this.selectedDays[position] == 0) {
			this.selectedDays[position] = 1;
		} else {
			this.selectedDays[position] = 0;
		}
		adapter.setStates(this.selectedDays);
	}
}
