/*
 * Runs one scan of per-app power use for the activity: onPreExecute clears the app layout and
 * starts the scan animation, doInBackground collects stats off the main thread, and onPostExecute
 * reads the collected entries. With no entries it stops the animation and reports that none were
 * found; otherwise it keeps the non-system apps in the activity's apps list and shows one of them.
 */
package com.prisario.batterysaver.activity;

import android.os.AsyncTask;
import android.view.View;

import com.prisario.batterysaver.battery.PowerSaverManager;
import com.prisario.batterysaver.battery.PowerUsage;
import com.prisario.batterysaver.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import powersaver.master.batterydoctor.R;

final class OneKeyPowerTask extends AsyncTask<Object, Object, Object> {

	final OneKeyPowerActivity activity;

	OneKeyPowerTask(OneKeyPowerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		PowerSaverManager.getInstance().collectStats();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// apps gets a fresh list on each run, so entries from an earlier scan never carry over.
		this.activity.apps = new ArrayList<PowerUsage>();
		List<PowerUsage> usages = PowerSaverManager
				.getInstance().getEntries();
		if (usages.size() == 0) {
			this.activity.scanBand.clearAnimation();
			this.activity.scanBand.setVisibility(View.GONE);
			this.activity.scanBackground
					.setBackgroundResource(R.drawable.battery_icon);
			this.activity.batteryText
					.setText(this.activity.getString(R.string.not_found_deplete_app));
			this.activity.countText.setText(this.activity.getString(
					R.string.using_battery_secretly, 0));
			return;
		} else {
			Iterator<PowerUsage> iterator = usages.iterator();
			while (true) {
				if (iterator.hasNext()) {
					PowerUsage usage = iterator.next();
					// skip apps without a package, system apps and this app itself
					if ((usage.getPackageName() == null)
							|| (AppUtils
									.isSystemApp(this.activity.context,
											usage.getPackageName()))
							|| (this.activity.context.getPackageName())
									.equals(usage.getPackageName()))
						continue;
					this.activity.apps.add(usage);
					continue;
				}
				// Only the entry at the activity's step index is shown; an empty filtered list
				// adds no icon and does not stop the animation.
				if ((this.activity.apps != null)
						&& (this.activity.apps.size() != 0))
					this.activity.addAppIcon(
							this.activity.apps
									.get(this.activity.step));
				break;
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.activity.appLayout.removeAllViews();
		if (this.activity.rotateAnimation != null)
			this.activity.scanBand.startAnimation(activity.rotateAnimation);
	}
}
