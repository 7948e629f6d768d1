package com.prisario.ads;

/**
 * The settings that AppFramework.init() reads. A new AdConfig, which is also what a null config
 * gives, holds the defaults below.
 */
public final class AdConfig {
  /**
   * There are no setters, so every getter returns the value set on its field here, for any
   * AdConfig.
   */
  private int cacheTime = 0;
  // Milliseconds the loading dialog stays up after an interstitial closes.
  private int delay = 1000;
  // Chance, 0..1, that showAd() goes to the fallback network when it is not required.
  private float probability = 0.3F;
  /**
   * Of the flags below, adEnabled, sdkEnabled, bannerEnabled, interstitialAllowed and
   * splashAllowed start true; the rest start false.
   */
  private boolean nativeEnabled = false;
  private boolean bannerFirst = false;
  private boolean adEnabled = true;
  private boolean fallbackEnabled = false;
  private boolean logEnabled = false;
  private boolean sdkEnabled = true;
  private boolean sdkDebug = false;
  private boolean bannerEnabled = true;
  private boolean allowWithoutCache = false;
  private boolean interstitialAllowed = true;
  private boolean retryAllowed = false;
  private boolean splashAllowed = true;

  public final int getCacheTime() {
    return cacheTime;
  }

  public final int getDelay() {
    return delay;
  }

  public final float getProbability() {
    return probability;
  }

  public final boolean isNativeEnabled() {
    return nativeEnabled;
  }

  public final boolean isBannerFirst() {
    return bannerFirst;
  }

  public final boolean isAdEnabled() {
    return adEnabled;
  }

  public final boolean isFallbackEnabled() {
    return fallbackEnabled;
  }

  public final boolean isLogEnabled() {
    return logEnabled;
  }

  public final boolean isSdkEnabled() {
    return sdkEnabled;
  }

  public final boolean isSdkDebug() {
    return sdkDebug;
  }

  public final boolean isBannerEnabled() {
    return bannerEnabled;
  }

  public final boolean isAllowWithoutCache() {
    return allowWithoutCache;
  }

  public final boolean isInterstitialAllowed() {
    return interstitialAllowed;
  }

  public final boolean isRetryAllowed() {
    return retryAllowed;
  }

  public final boolean isSplashAllowed() {
    return splashAllowed;
  }
}
