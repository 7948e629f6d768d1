// Stand-in for the maker's app wall event callback (app wall service, not rebuilt here).
package com.prisario.appwall;

public interface AppWallCallback {
  void onAppWallEvent(String event);
}
