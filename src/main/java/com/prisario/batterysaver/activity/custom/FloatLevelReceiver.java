package com.prisario.batterysaver.activity.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Battery broadcasts keep the shown level current while the floating window is up.
 */
final class FloatLevelReceiver extends BroadcastReceiver {
    final FloatWindowService service;

    FloatLevelReceiver(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing level extra shows as 0%. The level is shown as received, not divided by the
        // broadcast's scale.
        service.floatView.setText(intent.getIntExtra("level", 0) + "%");
    }
}
