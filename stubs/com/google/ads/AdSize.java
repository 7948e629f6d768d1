// Stand-in for the Google AdMob SDK's AdSize used by mediation (ad service, not rebuilt here).
package com.google.ads;

public final class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** Width in dp. */
  public final int a() {
    return width;
  }

  /** Height in dp. */
  public final int b() {
    return height;
  }
}
