package com.google.ads.mediation.admob;

import com.google.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.internal.bk;

/**
 * Forwards gms interstitial events to the mediation listener, one method per event. Errors are
 * converted by bk.a before reaching b().
 */
final class AdMobAdapter$b extends AdListener {
  private final AdMobAdapter a;
  private final MediationInterstitialListener b;

  public AdMobAdapter$b(AdMobAdapter adapter, MediationInterstitialListener interstitialListener) {
    this.a = adapter;
    this.b = interstitialListener;
  }

  @Override
  public final void a() {
    this.b.f();
  }

  @Override
  public final void a(int errorCode) {
    this.b.b(bk.a(errorCode));
  }

  @Override
  public final void b() {
    this.b.g();
  }

  @Override
  public final void c() {
    this.b.h();
  }

  @Override
  public final void d() {
    this.b.i();
  }
}
