/*
 * Confirm button of the mode preview dialog: selects the mode at the clicked list position,
 * applies its settings through the host activity, refreshes the mode list and then closes the
 * dialog.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.AlertDialog;
import android.view.View;

import com.prisario.batterysaver.activity.MainActivity;
import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.SystemSettings;

final class ModeApplyListener implements View.OnClickListener {
    final ModeFragment fragment;
    private final int position;
    private final AlertDialog dialog;

    ModeApplyListener(ModeFragment fragment, int position, AlertDialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ModeConfig profile = MyApplication.selectMode(this.position);
        // The cast requires the fragment's context to be a MainActivity, and applyProfile receives
        // the mode that was just selected.
        SystemSettings.applyProfile((MainActivity) this.fragment.context, profile);
        ModeFragment.modeAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
