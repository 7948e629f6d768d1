// Stand-in for the maker's app wall event receiver (app wall service, not rebuilt here).
package com.prisario.appwall;

import android.content.Context;

/** Holds the callback; this stand-in's app wall sends no events. */
public final class AppWallReceiver {
  private final AppWallCallback callback;

  public AppWallReceiver(AppWallCallback callback) {
    this.callback = callback;
  }

  public final void register(Context context) {
  }

  public final void unregister(Context context) {
  }
}
