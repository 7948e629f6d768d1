// Stand-in for Google Mobile Ads' AdRequest (ad service, not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.ads.mediation.NetworkExtras;

import java.util.Date;

/** The targeting of a request; this stand-in serves every request the same way. */
public final class AdRequest {
  private AdRequest() {
  }

  /** Whether the device has a connected network, which a request needs. */
  static boolean online(Context context) {
    NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .getActiveNetworkInfo();
    return network != null && network.isConnected();
  }

  public static final class Builder {
    /** Birthday. */
    public final Builder a(Date birthday) {
      // Setters here drop their argument, which the Mobile Ads builder keeps.
      return this;
    }

    /** Gender, as bk.a gives it. */
    public final Builder a(int gender) {
      return this;
    }

    /** Keyword. */
    public final Builder a(String keyword) {
      return this;
    }

    /** Test device. */
    public final Builder b(String deviceId) {
      return this;
    }

    /** Child-directed treatment. */
    public final Builder a(boolean childDirected) {
      return this;
    }

    /** Network extras. */
    public final Builder a(NetworkExtras extras) {
      return this;
    }

    public final AdRequest a() {
      return new AdRequest();
    }
  }
}
