// Stand-in for Google Mobile Ads' InterstitialAd (ad service, not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. A load succeeds while the device is online and fails with 2 (network error)
 * when it is not; showing reports opened, then closed.
 */
public final class InterstitialAd {
  private AdListener listener;
  private final Context context;

  public InterstitialAd(Context context) {
    this.context = context;
  }

  /** Ad unit id. */
  public final void a(String adUnitId) {
  }

  public final void a(AdListener adListener) {
    this.listener = adListener;
  }

  /** Loads the request and reports it loaded, or failed when the device is offline. */
  public final void a(AdRequest adRequest) {
    if (listener != null) {
      // Reports at once; the Mobile Ads interstitial reports after a network fetch.
      if (AdRequest.online(context)) listener.a(); else listener.a(2);
    }
  }

  /** Shows the ad. */
  public final void a() {
    if (listener != null) {
      listener.b();
    }
    if (listener != null) {
      listener.c();
    }
  }
}
