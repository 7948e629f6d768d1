/*
 * Click handler for the negative button: it closes the current AdDialog first, then runs the
 * action given to AdDialog.show.
 */
package com.prisario.ads;

import android.view.View;

final class DialogContinueListener implements View.OnClickListener {
  private final Runnable action;
  final AdDialog dialog;

  DialogContinueListener(AdDialog adDialog, Runnable runnable) {
    this.dialog = adDialog;
    this.action = runnable;
  }

  @Override
  public final void onClick(View view) {
    AdDialog.dismissCurrent();
    this.action.run();
  }
}
