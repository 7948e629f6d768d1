/*
 * Looks up an installed application by process name in a snapshot of the package list taken when
 * the finder is built. It scans linearly and returns the first match.
 */
package com.prisario.batterysaver.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

public final class InstalledAppFinder {
    private List<ApplicationInfo> installedApps;

    public InstalledAppFinder(Context context) {
        // The list is read once here and not refreshed later.
        installedApps = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }

    /**
     * A null name, or one matching no entry's processName, gives null.
     */
    public final ApplicationInfo findByProcessName(String name) {
        if (name != null) {
            ApplicationInfo app;
            Iterator<ApplicationInfo> iterator = installedApps.iterator();
            do {
	            if (!iterator.hasNext())
	                return null;
	            app = iterator.next();
            } while (!name.equals(app.processName));
            return app;
        }
        return null;
    }
}
