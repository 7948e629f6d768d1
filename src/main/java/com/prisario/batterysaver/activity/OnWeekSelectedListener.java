/*
 * Callback for WeekPickerDialog; selectedDays is null on cancel, else one flag per day.
 */
package com.prisario.batterysaver.activity;

public interface OnWeekSelectedListener {

	void onWeekSelected(int[] selectedDays);

}
