package com.google.ads.mediation.admob;

import com.google.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.internal.bk;

/**
 * Forwards gms banner events to the mediation listener. Error codes are converted by bk.a first.
 */
final class AdMobAdapter$a extends AdListener {
  private final AdMobAdapter a;
  private final MediationBannerListener b;

  public AdMobAdapter$a(AdMobAdapter adapter, MediationBannerListener bannerListener) {
    this.a = adapter;
    this.b = bannerListener;
  }

  @Override
  public final void a() {
    this.b.a();
  }

  @Override
  public final void a(int errorCode) {
    this.b.a(bk.a(errorCode));
  }

  @Override
  public final void b() {
    // This one event becomes two listener calls, e() and then b(). Keep that order.
    this.b.e();
    this.b.b();
  }

  @Override
  public final void c() {
    this.b.c();
  }

  @Override
  public final void d() {
    this.b.d();
  }
}
