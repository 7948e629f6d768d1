// Stand-in for the Google AdMob SDK's AdRequest types used by mediation (ad service, not rebuilt here).
package com.google.ads;

public final class AdRequest {
  private AdRequest() {
  }

  public enum Gender {
    UNKNOWN, MALE, FEMALE
  }

  public enum ErrorCode {
    INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
  }
}
