/*
 * Singleton that reads an AdConfig once in init, builds the banner and interstitial loaders, and
 * then picks which ad to show. showAd tries fallback ads, then a preloaded interstitial, then a
 * dialog with the cached banner, and runs the action straight away if none is available. init must
 * run before the other methods, since the handler and loaders are created there. Package-visible
 * flags are shared with the listener and runnable classes.
 */
package com.prisario.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import powersaver.master.batterydoctor.R;

public final class AppFramework {
  private static AppFramework instance;
  private int cacheTime;
  boolean interstitialShowing;
  private BannerModel bannerModel;
  private InterstitialLoader interstitialLoader;
  private BannerLoader bannerLoader;
  private float probability;
  int delay;
  private boolean bannerFirst = false;
  private boolean nativeEnabled;
  boolean adsAllowed = true;
  private boolean fallbackRequired = false;
  private boolean adEnabled = true;
  Handler handler;
  boolean fallbackEnabled = false;
  boolean adOpened = false;

  private AppFramework() {}

  public static AppFramework getInstance() {
    if (instance == null) {
      instance = new AppFramework();
    }
    return instance;
  }

  public final void loadInterstitial(Activity activity) {
    interstitialLoader.preload(activity);
  }

  /**
   * A null config is replaced with defaults. The SDK is initialised before needsFallback is asked,
   * and fallbackRequired then narrows which loaders are enabled. AdIdsProvider must return at
   * least three ids, used in order as the cached-banner, layout-banner and interstitial unit ids.
   */
  public final void init(Context context, AdConfig adConfig) {
    if (adConfig == null) {
      adConfig = new AdConfig();
    }
    handler = new Handler(context.getMainLooper());
    cacheTime = adConfig.getCacheTime();
    delay = adConfig.getDelay();
    probability = adConfig.getProbability();
    nativeEnabled = adConfig.isNativeEnabled();
    bannerFirst = adConfig.isBannerFirst();
    adEnabled = adConfig.isAdEnabled();
    fallbackEnabled = adConfig.isFallbackEnabled();

    AdLog.setDebug(adConfig.isLogEnabled());
    FallbackAds.enabled = adConfig.isSdkEnabled();
    FallbackAds.debug = adConfig.isSdkDebug();

    Context appContext = context.getApplicationContext();
    AdSdk.getInstance().init(appContext);
    fallbackRequired = AdSdk.getInstance().needsFallback();
    if (fallbackRequired) {
      AdSdk.getInstance().load();
    }
    String[] ids = AdIdsProvider.getIds(appContext);
    bannerModel = new BannerModel(appContext, ids[0]);
    bannerLoader = new BannerLoader(appContext, ids[1]);
    interstitialLoader = new InterstitialLoader(ids[2]);

    // Example: with banners enabled and ads on, a required fallback disables the cached banner
    // unless isAllowWithoutCache is set.
    bannerModel.setEnabled(
            adConfig.isBannerEnabled() &&
            adEnabled &&
            (adConfig.isAllowWithoutCache() || !this.fallbackRequired)
    );

    interstitialLoader.setEnabled(
        adEnabled && adConfig.isInterstitialAllowed() && (adConfig.isRetryAllowed() || !fallbackRequired)
    );

    interstitialLoader.setAllowed(
        adEnabled && adConfig.isSplashAllowed() && !fallbackRequired
    );

    bannerLoader.setEnabled(
        adEnabled
    );

    // The cached banner is requested last, after its enabled flag is set, so a disabled model
    // makes no request.
    bannerModel.load();
  }

  /**
   * Returns true when an interstitial was available. The action then runs later, either from
   * InterstitialCallback.c or from DelayedCheckRunnable if interstitialShowing is still set after
   * 3000 ms. Without an ad the action runs at once and false is returned.
   */
  public final boolean showInterstitial(Activity activity, Runnable runnable) {
    adOpened = false;
    InterstitialAd interAd = interstitialLoader.getAd(activity);
    boolean opened = true;
    if (interAd == null) {
      runnable.run();
      opened = false;
    } else {
      interstitialShowing = true;
      interAd.a(new InterstitialCallback(this, runnable));
      interAd.a();
      handler.postDelayed(new DelayedCheckRunnable(this, interAd, runnable), 3000L);
    }
    return opened;
  }

  public final AdView getBannerView() {
    return bannerModel.getView();
  }

  public final void showBannerInLayout(Activity activity) {
    ViewGroup adContainer = (ViewGroup) activity.findViewById(R.id.main_adv_banner_layout);
    AdLog.log("AdvManager", "onCreateForMusic");
    bannerLoader.load(adContainer);
  }

  public final void showAd(Activity activity, Runnable runnable) {
    boolean shown = false;
    Runnable afterAd = new AfterAdRunnable(this, runnable);
    Random random = new Random();

    // Fallback ads first; otherwise an interstitial, and the banner dialog as last resort.
    boolean callFallback = AdSdk.getInstance().shouldFallback()
            && (this.fallbackRequired || random.nextInt(101) < probability * 100);
    // Example: with probability 0.3 the threshold is 30.0 and nextInt(101) draws 0 to 100, so 30
    // of 101 draws pick the fallback. A required fallback skips the draw, but shouldFallback must
    // hold either way.
    if (callFallback) {
      FallbackAds
              .show(activity, bannerFirst ? this.getBannerView() : null,
                      afterAd);
    } else {

      InterstitialAd interAd = interstitialLoader.getAd(activity);
      if (interAd != null) {
        // AdCloseListener runs afterAd behind the loading overlay, after the configured delay.
        interAd.a(new AdCloseListener(this, activity, afterAd));
        interAd.a();
        shown = true;
      }

      if (!shown) {
        AdView banner = getBannerView();
        if (banner == null) {
          afterAd.run();
        } else {
          AdDialog.show(activity, banner, afterAd);
        }
      }
    }
  }

  /**
   * Clears adsAllowed and closes the loading overlay and the ad dialog, resetting AdCleaner and
   * FallbackAds in between.
   */
  public final void release() {
    adsAllowed = false;
    LoadingDialog.dismissAll();
    AdCleaner.clear();
    FallbackAds.reset();
    AdDialog.dismissCurrent();
  }
}
