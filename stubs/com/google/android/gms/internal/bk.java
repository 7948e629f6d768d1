// Stand-in for Google Mobile Ads' internal converter bk (ad service, not rebuilt here).
package com.google.android.gms.internal;

import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdRequest.Gender;

/** Converts between the old mediation types and the gms values. */
public final class bk {
  private bk() {
  }

  /** Gender to the gms value: 0 unknown, 1 male, 2 female. */
  public static int a(Gender gender) {
    switch (gender) {
      case MALE:
        return 1;
      case FEMALE:
        return 2;
      default:
        return 0;
    }
  }

  /** gms error code to the mediation error: 1 invalid request, 2 network, 3 no fill. */
  public static ErrorCode a(int errorCode) {
    switch (errorCode) {
      case 1:
        return ErrorCode.INVALID_REQUEST;
      case 2:
        return ErrorCode.NETWORK_ERROR;
      case 3:
        return ErrorCode.NO_FILL;
      default:
        return ErrorCode.INTERNAL_ERROR;
    }
  }
}
