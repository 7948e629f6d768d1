/*
 * Builds PowerUsage entries from running app processes for use when battery statistics give
 * nothing, with CPU time read from /proc as the only measure. Above OS major version 4 processes
 * come from AndroidProcesses, otherwise from ActivityManager. Both loops map each process name to
 * an installed app, skip unmatched names and this app's own package, and merge processes that map
 * to an equal entry by summing their CPU times. No power is set, so callers rank these entries by
 * time.
 */
package com.prisario.batterysaver.battery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.InstalledAppFinder;
import com.prisario.batterysaver.util.crash.IoUtils;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProcessCollector {
	public static List<PowerUsage> collect(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		InstalledAppFinder appFinder = new InstalledAppFinder(context);
		List usages = new ArrayList();
		if (AppUtils.getOsMajorVersion() > 4) {
			Iterator iterator = AndroidProcesses.getRunningAppProcesses().iterator();
			while (iterator.hasNext()) {
				AndroidAppProcess androidAppProcess = (AndroidAppProcess) iterator.next();
				String processName = androidAppProcess.name;
				ApplicationInfo appInfo = appFinder.findByProcessName(processName);
				if (appInfo != null
						&& !context.getPackageName().equals(appInfo.packageName)) {
					PowerUsage item = PowerUsage.fromUid(context, androidAppProcess.uid);
					// indexOf compares with PowerUsage's equals, so whether two processes merge
					// into one entry depends on that method.
					int index = usages.indexOf(item);
					if (index >= 0) {
						((PowerUsage) usages.get(index)).addTime(readCpuTime(androidAppProcess.pid));
					} else {
						item.setTime(readCpuTime(androidAppProcess.pid));
						usages.add(item);
					}
				}
			}
		} else {
			Iterator iterator = activityManager.getRunningAppProcesses().iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
				ApplicationInfo appInfo = appFinder.findByProcessName(processInfo.processName);
				if (appInfo != null
						&& !context.getPackageName().equals(appInfo.packageName)) {
					PowerUsage item = PowerUsage.fromUid(context, processInfo.uid);
					int index = usages.indexOf(item);
					if (index >= 0) {
						((PowerUsage) usages.get(index)).addTime(readCpuTime(processInfo.pid));
					} else {
						item.setTime(readCpuTime(processInfo.pid));
						usages.add(item);
					}
				}
			}
		}
		return usages;
	}

	/**
	 * Any unparseable field, including null, counts as 0 instead of discarding the whole reading.
	 */
	private static long parseLongSafe(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException ex) {
		}
		return 0;
	}

	// Sums utime, stime, cutime and cstime from /proc/<pid>/stat
	private static long readCpuTime(int pid) {
		// Reads /proc/<pid>/stat. Any read failure leaves stat null, and 0 is returned.
		FileInputStream inputStream = null;
		String stat = null;
		try {
			inputStream = new FileInputStream("/proc/" + pid + "/stat");
			// Reads the whole file in 1024-byte chunks until read returns -1.
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();

			while (true) {
				int readCount = inputStream.read(buffer);
				if (-1 == readCount)
					break;
				outStream.write(buffer, 0, readCount);
			}
			// toString turns the bytes into text with the platform default charset.
			stat = outStream.toString();
			outStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			IoUtils.closeQuietly(inputStream);
		}
		long time = 0;
		if (stat != null) {
			String[] fields = stat.split(" ");
			// Tokens 13 to 16 are needed, so fewer than 17 tokens leaves the time at 0; for
			// example tokens 120, 45, 0 and 3 there give 168.
			if (fields != null && fields.length >= 17) {
				long utime = parseLongSafe(fields[13]);
				long stime = parseLongSafe(fields[14]);
				long cutime = parseLongSafe(fields[15]);
				long cstime = parseLongSafe(fields[16]);
				time = utime + stime + cutime + cstime;
			}
		}
		return time;
	}
}
