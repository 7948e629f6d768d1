package com.prisario.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds at most one interstitial. preload() requests one while enabled and none is held; getAd()
 * hands over a loaded one while allowed, and the loader is then empty again.
 */
public final class InterstitialLoader {
  private String adUnitId;
  private boolean enabled = true;
  private boolean allowed = true;
  InterstitialAd interstitialAd;
  boolean loaded = false;

  public InterstitialLoader(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public final void preload(Activity activity) {
    AdLog.log("InterstitialLoader", "preload()");
    // While an ad is held or still loading this does nothing, so at most one request is in flight.
    if (this.enabled && this.interstitialAd == null) {
      // Cleared before the new request so getAd() cannot hand out the ad while it loads.
      this.loaded = false;
      InterstitialAd ad = new InterstitialAd(activity);
      ad.a(this.adUnitId);
      ad.a(new InterstitialLoaderListener(this, ad));
      this.interstitialAd = ad;
      ad.a(new AdRequest.Builder().a());
    }
  }

  /**
   * Returns the loaded interstitial, or null when none has loaded or showing is not allowed.
   */
  public final InterstitialAd getAd(Activity activity) {
    if (!this.allowed || !this.loaded) {
      return null;
    }
    InterstitialAd ad = this.interstitialAd;
    // Emptying the loader lets the next preload() request a new ad.
    this.interstitialAd = null;
    this.loaded = false;
    return ad;
  }

  /**
   * Disabling stops new requests but keeps an ad already held.
   */
  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Disallowing keeps a loaded ad held; getAd() returns it once allowed again.
   */
  public final void setAllowed(boolean allowed) {
    this.allowed = allowed;
  }
}
