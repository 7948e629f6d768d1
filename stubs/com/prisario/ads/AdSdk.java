// Stand-in for the second ad network's SDK that the ad framework asks about fallback ads
// (ad service, not rebuilt here).
package com.prisario.ads;

import android.content.Context;

/** Never asks for its own ads, so the framework keeps to its interstitials and banners. */
public final class AdSdk {
  private static AdSdk instance;

  private AdSdk() {
  }

  public static AdSdk getInstance() {
    if (instance == null) {
      instance = new AdSdk();
    }
    return instance;
  }

  public final void init(Context context) {
  }

  /** Whether this network's ads must stand in for the framework's own. */
  public final boolean needsFallback() {
    return false;
  }

  public final void load() {
  }

  /** Whether this network's ads should be shown now. */
  public final boolean shouldFallback() {
    return false;
  }
}
