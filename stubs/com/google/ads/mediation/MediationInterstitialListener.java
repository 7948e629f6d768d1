// Stand-in for the Google AdMob SDK's MediationInterstitialListener (ad service, not rebuilt here).
package com.google.ads.mediation;

import com.google.ads.AdRequest.ErrorCode;

/** f() received, b(ErrorCode) failed, g() present screen, h() dismiss screen, i() leave. */
public interface MediationInterstitialListener {
  void f();

  void b(ErrorCode errorCode);

  void g();

  void h();

  void i();
}
