/*
 * Click handler for the dialog's positive button; it closes the current AdDialog without running
 * any action.
 */
package com.prisario.ads;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
  final AdDialog dialog;

  DialogCloseListener(AdDialog adDialog) {
    this.dialog = adDialog;
  }

  @Override
  public final void onClick(View view) {
    AdDialog.dismissCurrent();
  }
}
