// Stand-in for Google Mobile Ads' internal device id helper cz (ad service, not rebuilt here).
package com.google.android.gms.internal;

import android.content.Context;
import android.provider.Settings;

public final class cz {
  private cz() {
  }

  /** This device's id, for test requests. */
  public static String a(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }
}
