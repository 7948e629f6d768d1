// Stand-in for Google Mobile Ads' AdRequest (ad service, not rebuilt here).
package com.google.android.gms.ads;

import com.google.ads.mediation.NetworkExtras;

import java.util.Date;

/** The targeting of a request; this stand-in serves every request the same way. */
public final class AdRequest {
  private AdRequest() {
  }

  public static final class Builder {
    /** Birthday. */
    public final Builder a(Date birthday) {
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
