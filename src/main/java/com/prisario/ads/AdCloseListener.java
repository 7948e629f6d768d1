/*
 * Listener set on an interstitial by AppFramework.showAd: its c() covers the screen with a
 * LoadingDialog, then posts a DismissRunnable on the framework's handler after the configured
 * delay in milliseconds, which closes the overlay and runs the follow-up action.
 */
package com.prisario.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

final class AdCloseListener extends AdListener {
  private final Runnable action;
  private final Activity activity;
  final AppFramework framework;

  AdCloseListener(AppFramework adFramework, Activity activity, Runnable runnable) {
    this.framework = adFramework;
    this.activity = activity;
    this.action = runnable;
  }

  @Override
  public final void c() {
    LoadingDialog.show(this.activity);
    this.framework.handler.postDelayed(new DismissRunnable(this, this.action), this.framework.delay);
  }
}
