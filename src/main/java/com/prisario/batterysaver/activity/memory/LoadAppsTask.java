/*
 * Loads per-app power use for the fragment's usage tab. It first shows a non-cancelable loading
 * dialog, then collects stats off the main thread, and when done replaces appList's contents.
 */
package com.prisario.batterysaver.activity.memory;

import android.os.AsyncTask;

import com.prisario.batterysaver.battery.PowerSaverManager;
import com.prisario.batterysaver.battery.PowerUsage;

import java.util.List;

final class LoadAppsTask extends AsyncTask<Object, Object, Object> {
	final BatteryInfoFragment fragment;

	LoadAppsTask(BatteryInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		PowerSaverManager.getInstance().collectStats();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (this.fragment.progressDialog != null) {
			this.fragment.progressDialog.dismiss();
		}
		List<PowerUsage> powerUsages = PowerSaverManager
				.getInstance().getEntries();
		// An empty result leaves the list already shown; otherwise appList is refilled in place
		// and the adapter is told to redraw.
		if (powerUsages.size() != 0) {
			this.fragment.appList.clear();
			this.fragment.appList.addAll(powerUsages);
			this.fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.fragment.showLoadingDialog();
	}
}
