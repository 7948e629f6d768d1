/*
 * Keeps one pre-requested banner AdView that AppFramework reuses in its ad dialog. canLoad lets
 * only one request run at a time, while BannerModelListener sets loaded from a() and reopens
 * canLoad from a(int).
 */
package com.prisario.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerModel {
  private AdView adView;
  private String adUnitId;
  private boolean allowed = true;
  private Context context;
  boolean loaded = false;
  boolean canLoad = true;

  public BannerModel(Context context, String adUnitId) {
    this.adUnitId = adUnitId;
    this.context = context;
  }

  public final void load() {
    AdLog.log("RectModel", "load()");
    if (this.allowed && this.canLoad) {
      AdLog.log("RectModel", "load() allowed");
      this.canLoad = false;
      if (this.adView != null) {
        // The old view's listener is detached so a late callback from it cannot mark the new view
        // loaded.
        this.adView.a((AdListener) null);
        this.adView = null;
      }
      this.loaded = false;

      this.adView = new AdView(this.context);
      this.adView.a(this.adUnitId);
      this.adView.a(AdSize.d);
      AdRequest adRequest = new AdRequest.Builder().a();
      this.adView.a(new BannerModelListener(this));
      this.adView.a(adRequest);
    }
  }

  public final void setEnabled(boolean allowed) {
    this.allowed = allowed;
  }

  /**
   * Returns the current view only if loaded, otherwise null, and in both cases forces a new
   * request that replaces adView. Example: a first call after init, before loaded is set, returns
   * null.
   */
  public final AdView getView() {
    AdView realBanner = this.adView;
    this.canLoad = true;
    if(this.loaded){
      this.load();
    }else{
      this.load();
      realBanner = null;
    }
    return realBanner;
  }
}
