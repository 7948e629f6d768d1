/*
 * Callback for TimePickerDialog; all three arguments are -1 on cancel.
 */
package com.prisario.batterysaver.activity;

public interface OnTimeSelectedListener {

	void onTimeSelected(int which, int hour, int minute);

}
