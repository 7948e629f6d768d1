/*
 * Listener used by showInterstitial: b() records adOpened and clears interstitialShowing so the
 * 3000 ms DelayedCheckRunnable does nothing, and c() runs the action.
 */
package com.prisario.ads;

import com.google.android.gms.ads.AdListener;

final class InterstitialCallback extends AdListener {
  private final Runnable action;
  final AppFramework framework;

  InterstitialCallback(AppFramework adFramework, Runnable runnable) {
    this.framework = adFramework;
    this.action = runnable;
  }

  @Override
  public final void b() {
    this.framework.adOpened = true;
    this.framework.interstitialShowing = false;
  }

  @Override
  public final void c() {
    this.action.run();
  }
}
