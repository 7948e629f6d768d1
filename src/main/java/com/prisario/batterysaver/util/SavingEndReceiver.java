/*
 * Ends power saving when the PowerSaveTimer alarm fires: it asks PowerObserverService to refresh,
 * then unregisters itself through its owner and cancels the alarm.
 */
package com.prisario.batterysaver.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisario.batterysaver.service.PowerObserverService;

final class SavingEndReceiver extends BroadcastReceiver {
	final PowerSaveTimer owner;

	SavingEndReceiver(PowerSaveTimer timer) {
		owner = timer;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("ACTION_SAVINGPOWER_END")) {
			PowerObserverService.requestRefresh(context);
			owner.unregister();
			owner.cancelAlarm();
		}
	}
}
