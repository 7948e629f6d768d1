// Stand-in for the Google AdMob SDK's MediationBannerListener (ad service, not rebuilt here).
package com.google.ads.mediation;

import com.google.ads.AdRequest.ErrorCode;

/** a() received, a(ErrorCode) failed, b() present screen, c() dismiss screen, d() leave, e() click. */
public interface MediationBannerListener {
  void a();

  void a(ErrorCode errorCode);

  void b();

  void c();

  void d();

  void e();
}
