package com.prisario.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Timeout for showInterstitial. The listener is detached before the action runs, so a later close
 * cannot run the action a second time.
 */
final class DelayedCheckRunnable implements Runnable {
  private final InterstitialAd ad;
  private final Runnable action;
  final AppFramework framework;

  DelayedCheckRunnable(AppFramework adFramework, InterstitialAd interAd, Runnable runnable) {
    this.framework = adFramework;
    this.ad = interAd;
    this.action = runnable;
  }

  @Override
  public final void run() {
    // The interstitial has not opened yet: stop listening to it and go on.
    if (this.framework.interstitialShowing) {
      this.ad.a((AdListener) null);
      this.action.run();
    }
  }
}
