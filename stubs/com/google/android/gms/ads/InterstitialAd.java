// Stand-in for Google Mobile Ads' InterstitialAd (ad service, not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad. A load always succeeds; showing reports opened, then closed. */
public final class InterstitialAd {
  private AdListener listener;

  public InterstitialAd(Context context) {
  }

  /** Ad unit id. */
  public final void a(String adUnitId) {
  }

  public final void a(AdListener adListener) {
    this.listener = adListener;
  }

  /** Loads the request and reports it loaded. */
  public final void a(AdRequest adRequest) {
    if (listener != null) {
      listener.a();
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
