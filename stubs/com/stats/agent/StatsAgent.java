// Stand-in for the StatsAgent analytics SDK (analytics service, not rebuilt here).
package com.stats.agent;

import android.content.Context;

/** Records nothing. */
public final class StatsAgent {
  private StatsAgent() {
  }

  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }
}
