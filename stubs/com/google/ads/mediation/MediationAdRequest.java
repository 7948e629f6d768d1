// Stand-in for the Google AdMob SDK's MediationAdRequest (ad service, not rebuilt here).
package com.google.ads.mediation;

import com.google.ads.AdRequest.Gender;

import java.util.Date;
import java.util.Set;

/** The targeting of a mediated request. */
public final class MediationAdRequest {
  private final Date birthday;
  private final Gender gender;
  private final Set<String> keywords;
  private final boolean testing;

  public MediationAdRequest(Date birthday, Gender gender, Set<String> keywords, boolean testing) {
    this.birthday = birthday;
    this.gender = gender;
    this.keywords = keywords;
    this.testing = testing;
  }

  public final Date a() {
    return birthday;
  }

  public final Gender b() {
    return gender;
  }

  public final Set<String> c() {
    return keywords;
  }

  /** Whether this is a test request. */
  public final boolean d() {
    return testing;
  }
}
