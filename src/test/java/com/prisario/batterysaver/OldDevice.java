package com.prisario.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part of a 4.x device (release "4.4.2"): installed apps that ActivityManager lists as running, each with
 * its memory, and memory that comes free when a package's process is killed.
 */
final class OldDevice {
	/**
	 * The real RELEASE, kept by start so end can put it back; Build fields are static and shared
	 * by every test in the JVM.
	 */
	private static String release;
	private static final List<RunningAppProcessInfo> running = new ArrayList<>();
	private static final Map<Integer, Integer> kb = new HashMap<>();
	private static final Map<Integer, List<String>> uids = new HashMap<>();
	private static ActivityManager.MemoryInfo memory;
	/**
	 * Package names in kill order, for tests to check.
	 */
	static final List<String> killed = new ArrayList<>();

	/** What Robolectric's ActivityManager lacks: the memory of a process, and memory freed by a kill. */
	@Implements(ActivityManager.class)
	public static class Memory extends ShadowActivityManager {
		@Implementation
		public Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				// A pid not given to run reports 0 KB rather than failing.
				infos[i].dalvikPrivateDirty = kb.getOrDefault(pids[i], 0);
			}
			return infos;
		}

		@Implementation
		protected void killBackgroundProcesses(String pkg) {
			super.killBackgroundProcesses(pkg);
			killed.add(pkg);
			// the memory comes free; the system may start the app again at once, so it stays listed
			for (RunningAppProcessInfo process : running)
				if (process.processName.equals(pkg)) memory.availMem += kb.getOrDefault(process.pid, 0) * 1024L;
			// Set again so the reported memory info includes the raised availMem.
			setMemoryInfo(memory);
		}
	}

	static void start(Context context) {
		release = Build.VERSION.RELEASE;
		// Only RELEASE changes; SDK_INT stays at the run's level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "4.4.2");
		// All the lists are static and outlive a test, so start empties them.
		running.clear();
		kb.clear();
		uids.clear();
		killed.clear();
		memory = new ActivityManager.MemoryInfo();
		memory.availMem = 800_000_000L;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	}

	static void end() {
		// end without an earlier start changes nothing.
		if (release != null) ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", release);
	}

	/** Installs the app and runs it as process pid, with the given importance and memory in KB. */
	static void run(Context context, String pkg, String label, int uid, int pid, int importance, boolean system, int memoryKb) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.processName = pkg;
		info.applicationInfo.uid = uid;
		info.applicationInfo.nonLocalizedLabel = label;
		if (system) info.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
		shadowOf(context.getPackageManager()).installPackage(info);
		// Several packages may share a uid, so the PackageManager gets the uid's full list each
		// time.
		uids.computeIfAbsent(uid, key -> new ArrayList<>()).add(pkg);
		shadowOf(context.getPackageManager()).setPackagesForUid(uid, uids.get(uid).toArray(new String[0]));
		RunningAppProcessInfo process = new RunningAppProcessInfo(pkg, pid, new String[] { pkg });
		process.uid = uid;
		process.importance = importance;
		running.add(process);
		kb.put(pid, memoryKb);
		// A copy is handed over, so later run calls change the listing only through setProcesses.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>(running));
	}

	/** A real pid, so that /proc/<pid>/stat gives CPU time. */
	static int pid() {
		// The test JVM's own pid, which has a /proc entry, unlike a made-up pid.
		return (int) ProcessHandle.current().pid();
	}
}
