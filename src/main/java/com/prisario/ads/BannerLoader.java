/*
 * Creates a banner AdView inside a given container and requests an ad for it, keeping the
 * container hidden until BannerListener shows it.
 */
package com.prisario.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerLoader {
  private String adUnitId;
  private boolean allowed = true;
  private Context context;

  public BannerLoader(Context context, String adUnitId) {
    this.adUnitId = adUnitId;
    this.context = context;
  }

  public final void load(ViewGroup container) {
    AdLog.log("AdvManager", "loadBannerAD");
    // Does nothing when disabled by AppFramework.init or when the activity has no banner
    // container.
    if (!this.allowed || container == null) {
      AdLog.log("AdvManager", "loadBannerAD-->isAllowed=false");
      return;
    }
    AdLog.log("AdvManager", "loadBannerAD-->isAllowed=true");
    // Hidden first so the empty slot takes no layout space until BannerListener.a() reveals it.
    container.setVisibility(View.GONE);
    AdView bannerView = new AdView(this.context);
    bannerView.a(this.adUnitId);
    bannerView.a(AdSize.f);
    container.addView(bannerView);
    AdRequest adRequest = new AdRequest.Builder().a();
    bannerView.a(new BannerListener(this, container));
    bannerView.a(adRequest);
  }

  public final void setEnabled(boolean enabled) {
    this.allowed = enabled;
  }
}
