// Stand-in for Google Mobile Ads' AdMobExtras (ad service, not rebuilt here).
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

import com.google.ads.mediation.NetworkExtras;

/** Extra request parameters for AdMob, held in a bundle. */
public final class AdMobExtras implements NetworkExtras {
  private final Bundle extras;

  public AdMobExtras(Bundle extras) {
    this.extras = extras;
  }

  public final Bundle a() {
    return extras;
  }
}
