/*
 * Feeds results back into BannerModel's package flags: a() marks the view loaded, and a(int) logs
 * the code and sets canLoad so the next load call can request again.
 */
package com.prisario.ads;

import com.google.android.gms.ads.AdListener;

final class BannerModelListener extends AdListener {
  final BannerModel model;

  BannerModelListener(BannerModel model) {
    this.model = model;
  }

  @Override
  public final void a() {
    AdLog.log("RectModel", "onAdLoaded");
    this.model.loaded = true;
  }

  @Override
  public final void a(int errorCode) {
    AdLog.log("RectModel", "onAdFailedToLoad:" + "errorCode=" + errorCode);
    this.model.canLoad = true;
  }
}
