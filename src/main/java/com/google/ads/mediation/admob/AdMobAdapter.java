/*
 * Bridges a mediation banner and interstitial adapter interface onto the newer AdView and
 * InterstitialAd classes. Each load method casts the generic server parameters and extras to the
 * AdMob types and creates a fresh ad object. It then attaches a nested listener that forwards
 * callbacks to the mediation listener, and hands the ad a request from buildAdRequest. The created
 * ad is kept in a field, so a() can release it, d() can return the banner and e() can act on the
 * interstitial.
 */
package com.google.ads.mediation.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.ads.AdRequest.Gender;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;
import com.google.ads.mediation.MediationServerParameters;
import com.google.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.android.gms.internal.bk;
import com.google.android.gms.internal.cz;

import java.util.Date;
import java.util.Set;

public final class AdMobAdapter implements MediationBannerAdapter, MediationInterstitialAdapter {
  private AdView adView;
  private InterstitialAd interstitialAd;

  /**
   * Copies each optional field of the mediation request into a new builder, skipping nulls, then
   * adds fixed network extras built from the server parameters; the context is only used when the
   * request's d() flag is set.
   */
  private static AdRequest buildAdRequest(Context context, MediationAdRequest mediationAdRequest,
      AdMobExtras adMobExtras, AdMobServerParameters adMobServerParameters) {
    AdRequest.Builder builder = new AdRequest.Builder();
    Date birthday = mediationAdRequest.a();
    if (birthday != null) {
      builder.a(birthday);
    }
    Gender gender = mediationAdRequest.b();
    if (gender != null) {
      builder.a(bk.a(gender));
    }
    Set<String> keywords = mediationAdRequest.c();
    if (keywords != null) {
      for (String keyword : keywords) {
        builder.a(keyword);
      }
    }
    if (mediationAdRequest.d()) {
      builder.b(cz.a(context));
    }
    // A value of -1 leaves this builder setting out; otherwise 1 passes true and any other value,
    // such as 0, passes false.
    if (adMobServerParameters.d != -1) {
      builder.a(adMobServerParameters.d == 1);
    }
    // With no extras supplied an empty Bundle is created, so the fixed keys below are sent in
    // every request.
    if (adMobExtras == null) {
      adMobExtras = new AdMobExtras(new Bundle());
    }
    Bundle networkExtrasBundle = adMobExtras.a();
    networkExtrasBundle.putInt("gw", 1);
    networkExtrasBundle.putString("mad_hac", adMobServerParameters.b);
    // TextUtils.isEmpty is true for both null and an empty string, so this key is only added when
    // c holds text, while mad_hac above is written whatever b holds.
    if (!TextUtils.isEmpty(adMobServerParameters.c)) {
      networkExtrasBundle.putString("_ad", adMobServerParameters.c);
    }
    networkExtrasBundle.putBoolean("_noRefresh", true);
    builder.a(adMobExtras);
    return builder.a();
  }

  /**
   * Releases the banner through its own a() before dropping the reference; both fields are checked
   * first, so a second call does nothing.
   */
  @Override
  public final void a() {
    if (adView != null) {
      adView.a();
      adView = null;
    }
    if (interstitialAd != null) {
      interstitialAd = null;
    }
  }

  @Override
  public final void a(MediationBannerListener mediationBannerListener, Activity activity,
      MediationServerParameters mediationServerParameters, AdSize adSize,
      MediationAdRequest mediationAdRequest, NetworkExtras networkExtras) {
    // Both casts throw ClassCastException unless the caller passes the types that c() and b()
    // report.
    AdMobServerParameters adMobServerParameters = (AdMobServerParameters) mediationServerParameters;
    AdMobExtras adMobExtras = (AdMobExtras) networkExtras;
    adView = new AdView(activity);
    // The legacy size is rebuilt as a new-SDK size from the two values adSize.a() and adSize.b().
    adView.a(new com.google.android.gms.ads.AdSize(adSize.a(), adSize.b()));
    adView.a(adMobServerParameters.a);
    adView.a(new BannerAdListener(this, mediationBannerListener));
    // The unit id and listener are attached before the request is passed in.
    adView.a(buildAdRequest(activity, mediationAdRequest, adMobExtras, adMobServerParameters));
  }

  @Override
  public final void a(MediationInterstitialListener mediationInterstitialListener,
      Activity activity, MediationServerParameters mediationServerParameters,
      MediationAdRequest mediationAdRequest, NetworkExtras networkExtras) {
    // Same casts and order as the banner path, without a size.
    AdMobServerParameters adMobServerParameters = (AdMobServerParameters) mediationServerParameters;
    AdMobExtras adMobExtras = (AdMobExtras) networkExtras;
    interstitialAd = new InterstitialAd(activity);
    interstitialAd.a(adMobServerParameters.a);
    interstitialAd.a(new InterstitialAdListener(this, mediationInterstitialListener));
    interstitialAd.a(buildAdRequest(activity, mediationAdRequest, adMobExtras, adMobServerParameters));
  }

  @Override
  public final Class<AdMobExtras> b() {
    return AdMobExtras.class;
  }

  @Override
  public final Class<AdMobServerParameters> c() {
    return AdMobServerParameters.class;
  }

  /**
   * Null until the banner load method has run, and null again after a().
   */
  @Override
  public final View d() {
    return adView;
  }

  /**
   * Requires the interstitial load method to have run first, since interstitialAd is only assigned
   * there and is cleared by a().
   */
  @Override
  public final void e() {
    interstitialAd.a();
  }

  /**
   * Forwards each callback to a matching mediation banner listener method; error codes are passed
   * through bk.a before forwarding.
   */
  static final class BannerAdListener extends AdListener {
    private final AdMobAdapter adapter;
    private final MediationBannerListener listener;

    public BannerAdListener(AdMobAdapter adapter, MediationBannerListener bannerListener) {
      this.adapter = adapter;
      this.listener = bannerListener;
    }

    @Override
    public final void a() {
      this.listener.a();
    }

    @Override
    public final void a(int errorCode) {
      this.listener.a(bk.a(errorCode));
    }

    /**
     * Calls two listener methods, e() and then b(), in that order.
     */
    @Override
    public final void b() {
      this.listener.e();
      this.listener.b();
    }

    @Override
    public final void c() {
      this.listener.c();
    }

    @Override
    public final void d() {
      this.listener.d();
    }
  }

  /**
   * Forwards each callback to one interstitial listener method (f, b, g, h or i), passing error
   * codes through bk.a first.
   */
  static final class InterstitialAdListener extends AdListener {
    private final AdMobAdapter adapter;
    private final MediationInterstitialListener listener;

    public InterstitialAdListener(AdMobAdapter adapter,
        MediationInterstitialListener interstitialListener) {
      this.adapter = adapter;
      this.listener = interstitialListener;
    }

    @Override
    public final void a() {
      this.listener.f();
    }

    @Override
    public final void a(int errorCode) {
      this.listener.b(bk.a(errorCode));
    }

    @Override
    public final void b() {
      this.listener.g();
    }

    @Override
    public final void c() {
      this.listener.h();
    }

    @Override
    public final void d() {
      this.listener.i();
    }
  }
}
