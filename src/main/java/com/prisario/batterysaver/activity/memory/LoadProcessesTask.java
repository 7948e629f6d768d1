/*
 * Loads the running apps on a background thread and shows only those not cleaned in the last five
 * minutes. Each app's last-clean time is read from the "tools_memory" preferences under its
 * description, the same file name and key that killProcesses passes when saving. The filtered list
 * replaces the fragment's processes in place and the adapter is notified. An empty result shows
 * the empty view with a no-background-app message and a scale-in animation.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.prisario.batterysaver.model.ProcessItem;
import com.prisario.batterysaver.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import powersaver.master.batterydoctor.R;

final class LoadProcessesTask extends AsyncTask<Object, Object, Object> {
    final MemoryClearFragment fragment;

    LoadProcessesTask(MemoryClearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return AppUtils.getRunningApps(this.fragment.context);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast matches the list that getRunningApps returns in doInBackground.
        List<ProcessItem> runningApps = (List<ProcessItem>) result;
        if (this.fragment.progressDialog != null)
            this.fragment.progressDialog.dismiss();
        List<ProcessItem> shownApps = new ArrayList<ProcessItem>();
        int i = 0;
        // Each pass filters one index. When i reaches the size, the update branch runs once and
        // breaks, and an empty result goes straight to it.
        while (true) {
            if (i >= runningApps.size()) {
                // Cleared and refilled rather than reassigned, so the fragment keeps the same list
                // object it handed to the adapter.
                fragment.processes.clear();
                fragment.processes.addAll(shownApps);
                this.fragment.adapter.notifyDataSetChanged();
                if (fragment.adapter.getCount() == 0) {
                    fragment.clearEmptyView.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.GONE);
                    fragment.clearText.setText(fragment.context.getString(R.string.Not_back_app));
                    Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    animation.setFillAfter(true);
                    animation.setDuration(600L);
                    animation.setRepeatCount(0);
                    fragment.clearImage.setVisibility(View.VISIBLE);
                    fragment.clearImage.startAnimation(animation);
                    animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    animation.setFillAfter(true);
                    animation.setDuration(600L);
                    animation.setRepeatCount(0);
                    fragment.clearText.setVisibility(View.VISIBLE);
                    fragment.clearText.startAnimation(animation);
                } else {
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.clearEmptyView.setVisibility(View.GONE);
                }
                break;
            } else {
                ProcessItem processItem = runningApps.get(i);
                long now = System.currentTimeMillis();
                String packageName = processItem.getDescription();
                SharedPreferences preferences = this.fragment.context.getSharedPreferences("tools_memory", Context.MODE_PRIVATE);
                preferences.edit().clear();
                // A missing entry reads as 0, which counts as never cleaned. The window is 300000
                // ms, so an app cleaned 200 s ago stays hidden and one cleaned 400 s ago is shown.
                long lastCleared = preferences.getLong(packageName, 0L);
                // 五分钟内清理过的进程不再显示
                if (now - lastCleared > 300000L || lastCleared == 0L)
                    shownApps.add(processItem);
                i++;
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        // Not cancelable; onPostExecute dismisses it.
        this.fragment.progressDialog = ProgressDialog.show(this.fragment.context, null, this.fragment.context.getString(R.string.re_loading), true, false);
        super.onPreExecute();
    }
}
