/*
 * Posted by AdCloseListener after the delay; it removes the loading overlay before running the
 * action.
 */
package com.prisario.ads;

final class DismissRunnable implements Runnable {
  final AdCloseListener closeListener;
  private final Runnable action;

  DismissRunnable(AdCloseListener adCloseListener, Runnable action) {
    this.closeListener = adCloseListener;
    this.action = action;
  }

  @Override
  public final void run() {
    LoadingDialog.dismissAll();
    this.action.run();
  }
}
