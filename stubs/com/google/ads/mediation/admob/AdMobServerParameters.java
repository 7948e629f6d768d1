// Stand-in for the Google AdMob SDK's AdMobServerParameters (ad service, not rebuilt here).
package com.google.ads.mediation.admob;

import com.google.ads.mediation.MediationServerParameters;

/** a: ad unit id; b: the "mad_hac" value; c: the "_ad" value; d: child-directed flag, -1 unset. */
public final class AdMobServerParameters extends MediationServerParameters {
  public String a;
  public String b;
  public String c;
  public int d = -1;
}
