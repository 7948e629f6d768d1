/*
 * The constructor builds two arrays in DURATIONS order, row names and check states, for
 * DialogModeAdapter, and a tap maps its row position back through the same DURATIONS, so row
 * positions and timeouts stay aligned.
 */
package com.prisario.batterysaver.activity.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prisario.batterysaver.adapter.DialogModeAdapter;

import powersaver.master.batterydoctor.R;

/**
 * Screen timeout chooser for a dialog: one row per timeout, the current one checked. A tap
 * reports the row's timeout in milliseconds through OnDurationSelectedListener.
 */
public final class ScreenTimePickerView extends LinearLayout implements OnItemClickListener {

    // The same steps as the quick toggle on the main screen.
    private static final int[] DURATIONS = { 15000, 30000, 60000, 180000, 300000, 600000, 1800000 };
    /**
     * String for each entry of DURATIONS, at the same index; the two arrays must have the same
     * length.
     */
    private static final int[] LABELS = { R.string.lockScreen_15s, R.string.lockScreen_30s,
            R.string.lockScreen_1m, R.string.lockScreen_3m, R.string.lockScreen_5m,
            R.string.lockScreen_10m, R.string.lockScreen_30m };

    private OnDurationSelectedListener listener;

    public ScreenTimePickerView(Context context, int current) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        String[] names = new String[DURATIONS.length];
        int[] states = new int[DURATIONS.length];
        for (int i = 0; i < DURATIONS.length; i++) {
            names[i] = context.getString(LABELS[i]);
            // A row is checked only on an exact match: a current of 60000 checks the 1m row alone,
            // and a timeout not in the list leaves every row unchecked.
            states[i] = (DURATIONS[i] == current) ? 1 : 0;
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new DialogModeAdapter(context, names, states));
        listView.setOnItemClickListener(this);
        addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    public final void setListener(OnDurationSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before a listener is set are ignored.
        if (this.listener != null) {
            // The list has no header rows, so the position indexes DURATIONS directly.
            this.listener.onDurationSelected(DURATIONS[position]);
        }
    }
}
