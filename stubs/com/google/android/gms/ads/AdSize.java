// Stand-in for Google Mobile Ads' AdSize (ad service, not rebuilt here).
package com.google.android.gms.ads;

/** Width and height in dp. */
public final class AdSize {
  /** The medium rectangle, 300 x 250. */
  public static final AdSize d = new AdSize(300, 250);
  /** The banner strip, 320 x 50. */
  public static final AdSize f = new AdSize(320, 50);

  final int width;
  final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
