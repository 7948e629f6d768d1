/*
 * On the saving-power alarm's broadcast it asks PowerObserverService to refresh, then unregisters
 * itself through its owner and cancels the owner's alarm, so nothing fires again until re-armed.
 */
package com.prisario.batterysaver.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisario.batterysaver.service.PowerObserverService;

final class SavingPowerReceiver extends BroadcastReceiver {
    final SavingPowerAlarm owner;

    SavingPowerReceiver(SavingPowerAlarm alarm) {
        owner = alarm;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_SAVINGPOWER_END")) {
            PowerObserverService.requestRefresh(context);
            owner.unregister();
            owner.cancel();
        }
    }
}
