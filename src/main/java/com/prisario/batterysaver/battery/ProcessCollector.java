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

/**
 * Fallback source used when battery stats give no power. Each entry's time is raw CPU time from
 * /proc.
 */
public final class ProcessCollector {
	public static List<PowerUsage> collect(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		InstalledAppFinder appFinder = new InstalledAppFinder(context);
		List array = new ArrayList();
		// Above major version 4, processes are listed through AndroidProcesses; otherwise
		// ActivityManager is used.
		if (AppUtils.getOsMajorVersion() > 4) {
			Iterator iterator = AndroidProcesses.getRunningAppProcesses().iterator();
			while (iterator.hasNext()) {
				AndroidAppProcess androidAppProcess = (AndroidAppProcess) iterator.next();
				String processName = androidAppProcess.name;
				ApplicationInfo info = appFinder.findByProcessName(processName);
				// Skips processes that do not match an installed app, and this app's own package.
				if (info != null
						&& !context.getPackageName().equals(info.packageName)) {
					PowerUsage item = PowerUsage.fromUid(context, androidAppProcess.uid);
					// indexOf compares with PowerUsage.equals. When an existing entry matches, the
					// CPU time is added to it rather than creating a duplicate.
					int index = array.indexOf(item);
					if (index >= 0) {
						((PowerUsage) array.get(index)).addTime(readCpuTime(androidAppProcess.pid));
					} else {
						item.setTime(readCpuTime(androidAppProcess.pid));
						array.add(item);
					}
				}
			}
		} else {
			Iterator iterator = activityManager.getRunningAppProcesses().iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
				ApplicationInfo info2 = appFinder.findByProcessName(info.processName);
				if (info2 != null
						&& !context.getPackageName().equals(info2.packageName)) {
					PowerUsage item = PowerUsage.fromUid(context, info.uid);
					int index = array.indexOf(item);
					if (index >= 0) {
						((PowerUsage) array.get(index)).addTime(readCpuTime(info.pid));
					} else {
						item.setTime(readCpuTime(info.pid));
						array.add(item);
					}
				}
			}
		}
		return array;
	}

	/**
	 * Unparseable input counts as 0.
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
		// Reads /proc/<pid>/stat. Any read failure leaves str null, and 0 is returned.
		FileInputStream inputStream = null;
		String str = null;
		try {
			inputStream = new FileInputStream("/proc/" + pid + "/stat");
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();

			while (true) {
				int readCount = inputStream.read(buffer);
				if (-1 == readCount)
					break;
				outStream.write(buffer, 0, readCount);
			}
			str = outStream.toString();
			outStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			IoUtils.closeQuietly(inputStream);
		}
		long time = 0;
		if (str != null) {
			String[] statArray = str.split(" ");
			// Needs at least 17 space-separated fields. Indexes 13 to 16 are utime, stime, cutime
			// and cstime, and their sum is in clock ticks.
			if (statArray != null && statArray.length >= 17) {
				long utime = parseLongSafe(statArray[13]);
				long stime = parseLongSafe(statArray[14]);
				long cutime = parseLongSafe(statArray[15]);
				long cstime = parseLongSafe(statArray[16]);
				time = utime + stime + cutime + cstime;
			}
		}
		return time;
	}
}
