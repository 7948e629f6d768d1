/*
 * Forwards each app-wall event string from the callback handed to AppWallReceiver in PowerFragment
 * to the AppWallView found in that fragment's layout.
 */
package com.prisario.batterysaver.activity.memory;

import com.prisario.appwall.AppWallCallback;
import com.prisario.appwall.AppWallView;

final class AppWallListener implements AppWallCallback {
    final PowerFragment fragment;
    private final AppWallView wallView;

    AppWallListener(PowerFragment powerFragment, AppWallView appWallView) {
        this.fragment = powerFragment;
        this.wallView = appWallView;
    }

    @Override
    public final void onAppWallEvent(String event) {
        // findViewById gives null when the layout has no R.id.app_wall, and then events are
        // dropped.
        if (wallView != null) {
            wallView.update(event);
        }
    }
}
