package com.prisario.ads;

import android.content.Context;

import powersaver.master.batterydoctor.R;

public final class AdIdsProvider {
  /**
   * The ad unit ids from res/values/ads.xml, in the order init() takes them: banner model, banner
   * loader, interstitial.
   */
  public static String[] getIds(Context context) {
    // Returns the array as the resources hold it; its length is not checked here.
    return context.getResources().getStringArray(R.array.ad_unit_ids);
  }
}
