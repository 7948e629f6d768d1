package com.prisario.batterysaver.activity.custom;

/**
 * ScreenTimePickerView calls this on every tap of a row.
 */
public interface OnDurationSelectedListener {

    /**
     * duration is the chosen screen timeout in milliseconds.
     */
    void onDurationSelected(int duration);

}
