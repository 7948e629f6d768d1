/*
 * Cancel button of the rename dialog: dismisses it without reading the text field, so the mode
 * keeps its name and nothing is saved.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.AlertDialog;
import android.view.View;

final class RenameCancelListener implements View.OnClickListener {
    final ModeFragment fragment;
    private final AlertDialog dialog;

    RenameCancelListener(ModeFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
