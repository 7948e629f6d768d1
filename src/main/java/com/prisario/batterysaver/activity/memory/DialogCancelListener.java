/*
 * Cancel button of the mode preview dialog: cancel() runs any cancel listener set on the dialog,
 * then dismisses it, so the mode is not applied.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final ModeFragment fragment;
    private final AlertDialog dialog;

    DialogCancelListener(ModeFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
