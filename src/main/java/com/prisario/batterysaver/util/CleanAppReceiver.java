/*
 * On each clean-up alarm broadcast it kills background apps through AppUtils using the owner's
 * stored context, then calls schedule to arm the next run.
 */
package com.prisario.batterysaver.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CleanAppReceiver extends BroadcastReceiver
{
	final CleanAppAlarm owner;

	CleanAppReceiver(CleanAppAlarm alarm)
	{
		owner = alarm;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("ACTION_CLEANAPP_END"))
		{
			AppUtils.killBackgroundApps(owner.context);
			owner.schedule();
		}
	}
}
