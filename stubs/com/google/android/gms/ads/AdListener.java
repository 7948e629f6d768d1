// Stand-in for Google Mobile Ads' AdListener (ad service, not rebuilt here).
package com.google.android.gms.ads;

/** Ad events: a() loaded, a(int) failed, b() opened, c() closed, d() left the app. */
public abstract class AdListener {
  public void a() {
  }

  public void a(int errorCode) {
  }

  public void b() {
  }

  public void c() {
  }

  public void d() {
  }
}
