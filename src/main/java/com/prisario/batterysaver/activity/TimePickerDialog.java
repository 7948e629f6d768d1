/*
 * Time chooser view that shows a TimePicker set to the given hour and minute, tracks each change
 * the user makes, and reports through OnTimeSelectedListener. Save passes which with the latest
 * hour and minute, and cancel passes -1 for all three.
 */
package com.prisario.batterysaver.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import powersaver.master.batterydoctor.R;

/**
 * A 24-hour time chooser. which is returned unchanged so the caller knows which slot was edited.
 */
public final class TimePickerDialog extends LinearLayout implements
		OnClickListener, OnTimeChangedListener {

	private Context context;
	private LayoutInflater inflater;
	private OnTimeSelectedListener listener;

	private int which, hour, minute;

	private TimePicker timePicker;
	private Button cancelButton, saveButton;

	public TimePickerDialog(Context context, int which, int hour, int minute) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.which = which;
		this.hour = hour;
		this.minute = minute;

		View content = this.inflater.inflate(R.layout.dialog_time, null);

		this.timePicker = (TimePicker) content.findViewById(R.id.time_timepicker);

		this.cancelButton = (Button) content.findViewById(R.id.time_cancel);
		this.saveButton = (Button) content.findViewById(R.id.time_save);

		this.timePicker.setOnTimeChangedListener(this);

		this.cancelButton.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);

		this.addView(content);

		// The change listener is detached while the starting values are set and reattached
		// afterwards, so setting them does not call back into onTimeChanged. The fields already
		// hold those values anyway.
		this.timePicker.setOnTimeChangedListener(null);
		this.timePicker.setIs24HourView(true);
		this.timePicker.setCurrentHour(this.hour);
		this.timePicker.setCurrentMinute(this.minute);
		this.timePicker.setOnTimeChangedListener(this);
	}

	public final void setListener(OnTimeSelectedListener listener) {
		this.listener = listener;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.time_cancel:
			if (this.listener != null) {
				listener.onTimeSelected(-1, -1, -1);
			}
			break;
		case R.id.time_save:
			if (this.listener != null) {
				listener.onTimeSelected(which, hour, minute);
			}
			break;
		}

	}

	/**
	 * Keeps the fields in step with the picker, so save reports the last time shown. If the user
	 * changes nothing, the constructor's values are reported.
	 */
	public final void onTimeChanged(TimePicker view, int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}
}
