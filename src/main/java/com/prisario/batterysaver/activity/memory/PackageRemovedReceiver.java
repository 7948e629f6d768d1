/*
 * On a package-removed broadcast, drops the first fragment process whose description equals the
 * removed package name and notifies the adapter.
 */
package com.prisario.batterysaver.activity.memory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageRemovedReceiver extends BroadcastReceiver {
    final MemoryClearFragment fragment;

    PackageRemovedReceiver(MemoryClearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // The system names the removed package only in the data, "package:<name>".
            String packageName = intent.getData().getSchemeSpecificPart();
            // Only the first matching entry is removed.
            if (intent.getDataString().equals(new StringBuilder("package:").append(packageName).toString())) {
                // Entries are matched by description, the same value killProcesses passes to
                // killBackgroundProcesses on newer versions.
                for (int j = 0; j < this.fragment.processes.size(); j++) {
                    if (this.fragment.processes.get(j).getDescription().equals(packageName)) {
                        this.fragment.processes.remove(j);
                        break;
                    }
                }
                // The adapter is notified even when no entry matched.
                this.fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
