package com.prisario.ads;

/**
 * Builder that MyApplication hands to AppFramework.init(). The app wall, rate, exit dialog, gift,
 * share and update switches feed nothing that init() reads, so build() gives the AdConfig
 * defaults.
 */
public final class FrameworkConfig {
  /**
   * Each enable method returns this so calls chain, and none of them changes any state.
   */
  public final FrameworkConfig enableAppWall() {
    return this;
  }

  public final FrameworkConfig enableRate() {
    return this;
  }

  public final FrameworkConfig enableExitDialog() {
    return this;
  }

  public final FrameworkConfig enableGift() {
    return this;
  }

  public final FrameworkConfig enableShare() {
    return this;
  }

  public final FrameworkConfig enableUpdate() {
    return this;
  }

  /**
   * Every call returns a new AdConfig, never a shared one.
   */
  public final AdConfig build() {
    return new AdConfig();
  }
}
