/*
 * Copies the extras of each battery broadcast into the shared BatteryState singleton. It then
 * recomputes the service's remaining-time estimate, refreshes listeners and, when it is enabled,
 * the notification, and passes level and status to the reminder.
 */
package com.prisario.batterysaver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.prisario.batterysaver.battery.model.BatteryState;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.ReminderNotifier;

final class BatteryReceiver extends BroadcastReceiver {
	
	  /**
	   * The owning service, used here only to recompute the estimate.
	   */
	  final PowerObserverService service;

	  BatteryReceiver(PowerObserverService service)
	  {
	    this.service = service;
	  }
	  
	public final void onReceive(Context context, Intent intent) {
		// A missing extra reads as 0, except health, which defaults to unknown.
		BatteryState.getInstance().level = intent.getIntExtra("level", 0);
		BatteryState.getInstance().status = intent.getIntExtra("status", 0);
		BatteryState.getInstance().temperature = intent.getIntExtra("temperature", 0);
		BatteryState.getInstance().voltage = intent.getIntExtra("voltage", 0);
		BatteryState.getInstance().scale = intent.getIntExtra("scale", 0);
		BatteryState.getInstance().plugged = intent.getIntExtra("plugged", 0);
		BatteryState.getInstance().health = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);
		// Stays null when the broadcast carries no technology extra.
		BatteryState.getInstance().technology = intent.getStringExtra("technology");
		// This call must follow the field updates, because updateEstimate scales every term by the
		// new level. Listeners are notified after it so they read the fresh remainingTime.
		this.service.updateEstimate();
		PowerObserverService.notifyListeners();
		if (AppUtils.isNotificationOpen(context)) {
			MyApplication.updateNotification();
		}
		ReminderNotifier.getInstance().update(BatteryState.getInstance().level, BatteryState.getInstance().status);
    }
}
