/*
 * Callback for ModePickerDialog; both arguments are -1 when the user cancels.
 */
package com.prisario.batterysaver.activity;

public interface OnModeSelectedListener {

	void onModeSelected(int which, int selectedMode);

}
