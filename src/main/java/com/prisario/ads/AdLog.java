package com.prisario.ads;

import android.util.Log;

/**
 * Error-level logging that stays silent until setDebug(true) turns it on; AppFramework.init sets
 * it from the config.
 */
public final class AdLog {
  private static boolean enabled = false;

  public static void log(String tag, String msg) {
    if (enabled) {
      Log.e(tag, msg);
    }
  }

  public static void setDebug(boolean debug) {
    enabled = debug;
  }
}
