// Stand-in for the maker's app wall (a service of other apps to promote, not rebuilt here).
package com.prisario.appwall;

import android.content.Context;

public final class AppWall {
  private AppWall() {
  }

  public static void init(Context context) {
  }
}
