/*
 * InterstitialLoader installs one listener per requested InterstitialAd; it writes the request's
 * outcome into the loader's package-visible fields, which preload() and getAd() read.
 */
package com.prisario.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class InterstitialLoaderListener extends AdListener {
  final InterstitialLoader loader;
  final InterstitialAd ad;

  InterstitialLoaderListener(InterstitialLoader loader, InterstitialAd ad) {
    this.loader = loader;
    this.ad = ad;
  }

  @Override
  public final void a() {
    AdLog.log("InterstitialLoader", "onAdLoaded");
    this.loader.loaded = true;
  }

  @Override
  public final void a(int errorCode) {
    AdLog.log("InterstitialLoader", "onAdFailedToLoad:" + errorCode);
    // A failed request frees the loader for the next preload().
    if (this.loader.interstitialAd == this.ad) {
      this.loader.interstitialAd = null;
    }
  }
}
