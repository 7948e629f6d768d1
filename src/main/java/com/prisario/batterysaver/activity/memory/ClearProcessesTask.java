/*
 * Runs the fragment's process cleaning off the UI thread and reports the result. onPreExecute
 * shows a progress dialog and records available memory before any process is killed, and
 * doInBackground then calls killProcesses. onPostExecute dismisses the dialog, measures memory
 * again and writes the killed count and the freed amount into the result text. It then refreshes
 * the storage label and the adapter, and shows either the list or the empty view with a scale-in
 * animation.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.prisario.batterysaver.util.AppUtils;

import powersaver.master.batterydoctor.R;

final class ClearProcessesTask extends AsyncTask<Object, Object, Object> {
    final MemoryClearFragment fragment;
    private long endMem;
    /**
     * Captured in onPreExecute, which runs before doInBackground, so end minus start is the memory
     * freed by this run.
     */
    private long startMem;

    ClearProcessesTask(MemoryClearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fragment.killProcesses();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String resultText;
        // killProcesses returns an int, which doInBackground boxes to an Integer.
        Integer count = (Integer) result;
        if (this.fragment.progressDialog != null)
            this.fragment.progressDialog.dismiss();
        this.endMem = AppUtils.getAvailableMemory(fragment.context);
        resultText = this.fragment.context.getString(R.string.end_programs, count);
        String freeMemoryStr = AppUtils.formatFileSize(fragment.context, this.endMem - this.startMem);
        // The freed-amount sentence is appended only when formatting returns a string.
        if (freeMemoryStr != null)
            resultText = new StringBuilder(String.valueOf(resultText)).append("\uff0c").append(this.fragment.context.getString(R.string.cleared_storages, freeMemoryStr)).toString();
        fragment.clearText.setText(AppUtils.highlightNumbersSized(fragment.context, resultText));
        String availMemoryStr = AppUtils.formatFileSize(fragment.context, this.endMem);
        String storageLabel = fragment.context.getString(R.string.release_storages);
        fragment.storageView.setText(new StringBuilder(storageLabel).append(availMemoryStr).toString());
        fragment.adapter.updateProcesses(fragment.processes);
        if (fragment.adapter.getCount() == 0) {
            fragment.clearEmptyView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
            // Scales from nothing to full size around its own center over 600 ms and keeps the
            // final size; the image and the text each get their own instance.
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
    }

    @Override
    protected final void onPreExecute() {
        // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses it.
        this.fragment.progressDialog = ProgressDialog.show(this.fragment.context, null, this.fragment.context.getString(R.string.re_processing), true, false);
        this.startMem = AppUtils.getAvailableMemory(fragment.context);
        super.onPreExecute();
    }
}
