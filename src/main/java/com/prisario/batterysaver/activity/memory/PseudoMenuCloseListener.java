/*
 * Cancel entry of the long-press menu: dismisses the menu dialog and nothing else, so the pressed
 * mode or schedule stays as it was.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.AlertDialog;
import android.view.View;

final class PseudoMenuCloseListener implements View.OnClickListener {
    final ModeFragment fragment;
    private final AlertDialog dialog;

    PseudoMenuCloseListener(ModeFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
