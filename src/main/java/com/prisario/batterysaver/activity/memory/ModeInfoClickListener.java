/*
 * Handles taps on the list footer, whose label offers adding a custom mode or a timed task. The
 * tab checked in the fragment's radio group picks SaveElectricInfoActivity or
 * TimingSwitchInfoActivity, and both get a position extra of -1. The activity is started through
 * the fragment's context.
 */
package com.prisario.batterysaver.activity.memory;

import android.content.Intent;
import android.view.View;

import com.prisario.batterysaver.activity.SaveElectricInfoActivity;
import com.prisario.batterysaver.activity.TimingSwitchInfoActivity;

import powersaver.master.batterydoctor.R;

final class ModeInfoClickListener implements View.OnClickListener {
    final ModeFragment fragment;

    ModeInfoClickListener(ModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        switch (fragment.modeGroup.getCheckedRadioButtonId()) {
            case R.id.mode_radiobtn1:
                intent.setClass(fragment.context, SaveElectricInfoActivity.class);
                intent.putExtra("position", -1);
                break;
            case R.id.mode_radiobtn2:
                intent.setClass(fragment.context, TimingSwitchInfoActivity.class);
                intent.putExtra("position", -1);
                break;
        }
        fragment.context.startActivity(intent);
    }
}
