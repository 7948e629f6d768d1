/*
 * Listener given to each banner by BannerLoader: a() makes the container visible again after
 * BannerLoader hid it, and a(int) logs the error code.
 */
package com.prisario.ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

final class BannerListener extends AdListener {
  private final ViewGroup container;
  private final AdListener listener;
  final BannerLoader loader;

  BannerListener(BannerLoader bannerLoader, ViewGroup container) {
    this.loader = bannerLoader;
    this.container = container;
    this.listener = null;
  }

  @Override
  public final void a() {
    this.container.setVisibility(View.VISIBLE);
    if (this.listener != null) {
      this.listener.a();
    }
  }

  @Override
  public final void a(int errorCode) {
    if (this.listener != null) {
      this.listener.a(errorCode);
    }
    AdLog.log("AdvManager", "loadBannerAD-->onAdFailedToLoad:" + errorCode);
  }
}
