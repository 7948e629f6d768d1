package com.prisario.ads;

/**
 * Part of release(). The loading and banner dialogs and the fallback ads are closed by their own
 * classes, and nothing else of this framework holds a window open, so there is nothing left here.
 */
public final class AdCleaner {
  /**
   * Does nothing, so release() may call it at any point.
   */
  public static void clear() {
  }
}
