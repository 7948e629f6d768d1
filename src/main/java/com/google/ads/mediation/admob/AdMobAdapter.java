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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.android.gms.internal.bk;
import com.google.android.gms.internal.cz;

import java.util.Date;
import java.util.Set;

/**
 * Bridges the mediation banner and interstitial interfaces to one AdView and one InterstitialAd
 * held at a time.
 */
public final class AdMobAdapter implements MediationBannerAdapter, MediationInterstitialAdapter {
  private AdView a;
  private InterstitialAd b;

  /**
   * Builds the request from the mediation targeting. Each optional field is skipped when absent,
   * so the builder keeps its default.
   */
  private static AdRequest a(Context context, MediationAdRequest mediationAdRequest,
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
    // -1 means unset and leaves the flag alone. Otherwise 1 maps to true and any other value maps
    // to false.
    if (adMobServerParameters.d != -1) {
      builder.a(adMobServerParameters.d == 1);
    }
    // Null extras are replaced by an empty bundle so the fixed keys below can always be written.
    if (adMobExtras == null) {
      adMobExtras = new AdMobExtras(new Bundle());
    }
    Bundle networkExtrasBundle = adMobExtras.a();
    networkExtrasBundle.putInt("gw", 1);
    networkExtrasBundle.putString("mad_hac", adMobServerParameters.b);
    // This key is written only for a non-empty value; both null and "" skip it.
    if (!TextUtils.isEmpty(adMobServerParameters.c)) {
      networkExtrasBundle.putString("_ad", adMobServerParameters.c);
    }
    // Set to true on every request this adapter builds.
    networkExtrasBundle.putBoolean("_noRefresh", true);
    builder.a(adMobExtras);
    return builder.a();
  }

  /**
   * The banner gets its a() call before the reference is dropped. The interstitial reference is
   * only cleared.
   */
  @Override
  public final void a() {
    if (a != null) {
      a.a();
      a = null;
    }
    if (b != null) {
      b = null;
    }
  }

  @Override
  public final void a(MediationBannerListener mediationBannerListener, Activity activity,
      MediationServerParameters mediationServerParameters, AdSize adSize,
      MediationAdRequest mediationAdRequest, NetworkExtras networkExtras) {
    // These casts assume the caller passes the types that b() and c() report. Anything else throws
    // ClassCastException.
    AdMobServerParameters adMobServerParameters = (AdMobServerParameters) mediationServerParameters;
    AdMobExtras adMobExtras = (AdMobExtras) networkExtras;
    a = new AdView(activity);
    AdView bannerAdView = this.a;
    // Converted through the gms AdSize(width, height) constructor from a() and b().
    com.google.android.gms.ads.AdSize convertedSize =
        new com.google.android.gms.ads.AdSize(adSize.a(), adSize.b());
    bannerAdView.a(convertedSize);
    a.a(adMobServerParameters.a);
    a.a(new AdMobAdapter$a(this, mediationBannerListener));
    a.a(a(activity, mediationAdRequest, adMobExtras, adMobServerParameters));
  }

  @Override
  public final void a(MediationInterstitialListener mediationInterstitialListener,
      Activity activity, MediationServerParameters mediationServerParameters,
      MediationAdRequest mediationAdRequest, NetworkExtras networkExtras) {
    AdMobServerParameters adMobServerParameters = (AdMobServerParameters) mediationServerParameters;
    AdMobExtras adMobExtras = (AdMobExtras) networkExtras;
    b = new InterstitialAd(activity);
    b.a(adMobServerParameters.a);
    b.a(new AdMobAdapter$b(this, mediationInterstitialListener));
    b.a(a(activity, mediationAdRequest, adMobExtras, adMobServerParameters));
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
   * Null until a banner has been requested, and again after a().
   */
  @Override
  public final View d() {
    return a;
  }

  @Override
  public final void e() {
    b.a();
  }
}
