package com.prisario.batterysaver.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisario.batterysaver.service.PowerObserverService;

final class SavingEndReceiver extends BroadcastReceiver {
	final PowerSaveTimer owner;

	SavingEndReceiver(PowerSaveTimer paramPowerSaveTimer) {
		owner = paramPowerSaveTimer;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {

		if (paramIntent.getAction().equals("ACTION_SAVINGPOWER_END")) {
			PowerObserverService.requestRefresh(paramContext);
			owner.unregister();
			owner.cancelAlarm();
		}
	}
}
