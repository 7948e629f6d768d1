// Stand-in for the second ad network's ad display that the ad framework can fall back to
// (ad service, not rebuilt here).
package com.prisario.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

/** Shows no ad of its own: show() continues at once. */
public final class FallbackAds {
  public static boolean enabled;
  public static boolean debug;

  private FallbackAds() {
  }

  public static void show(Activity activity, AdView bannerView, Runnable afterAd) {
    afterAd.run();
  }

  /** Closes whatever this network shows. */
  public static void reset() {
  }
}
