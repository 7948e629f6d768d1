/*
 * Drives one-key saving from start to finish under Robolectric. It installs six fake user apps as
 * cached background processes, opens the saving screen, waits for its scan, and checks the rows of
 * app icons and the two texts. A click on the saving button is then checked for its effects: the
 * activity manager, the two preference records, a scheduled end alarm, and the start of the result
 * screen. That screen is built from the started intent to check its banner ad and the standby text
 * it carries over. The process list must be set before the activity is built.
 */
package com.prisario.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.prisario.batterysaver.activity.CaleanOkActivity;
import com.prisario.batterysaver.activity.OneKeyPowerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import powersaver.master.batterydoctor.R;

/** One-key saving (OneKeyPowerActivity) and its result (CaleanOkActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.DeviceService.class, Host.DeviceTelephony.class})
public class OneKeySavingTest {

	/** Installs user apps and runs them as background processes of this JVM (so /proc/<pid>/stat has CPU time). */
	private static void runningApps(Context context, String... packages) {
		// The release string is set so the process listing takes its ActivityManager path, which
		// reads the shadow's process list set at the end of this method.
		ShadowBuild.setVersionRelease("4.4.2"); // GUIDE: the ActivityManager branch of the process listing
		List<RunningAppProcessInfo> processes = new ArrayList<>();
		// Uids are pre-incremented, so the first package gets 10051 and the sixth 10056. Each uid
		// is mapped to exactly one package, so a process's uid resolves back to its package.
		int uid = 10050;
		for (String name : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.applicationInfo.processName = name;
			info.applicationInfo.uid = ++uid;
			shadowOf(context.getPackageManager()).installPackage(info);
			shadowOf(context.getPackageManager()).setPackagesForUid(uid, name);
			// Every process carries this JVM's own pid, so each has a live /proc entry with CPU
			// time to read.
			RunningAppProcessInfo process = new RunningAppProcessInfo(name, (int) ProcessHandle.current().pid(), new String[] { name });
			process.uid = uid;
			process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
			processes.add(process);
		}
		// Replaces the shadow's process list as a whole, so it holds exactly the given packages.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
	}

	// Idles the main looper in 100 ms steps until the view shows, for at most 100 steps (10
	// seconds of clock). If the view never shows it returns quietly, leaving the caller's
	// assertions to fail.
	private static void runClockUntilShown(Activity activity, int id) {
		for (int i = 0; i < 100 && activity.findViewById(id).getVisibility() != View.VISIBLE; i++)
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void scanShowsAppsThenSaveKillsThemAndShowsResultWithBanner() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Host.runServices(app);
		runningApps(app, "com.example.a", "com.example.b", "com.example.c", "com.example.d", "com.example.e", "com.example.f");
		// Async tasks run on the calling thread, so the scan's background work completes inside
		// the looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity oneKey = Robolectric.buildActivity(OneKeyPowerActivity.class).setup().visible().get();
		runClockUntilShown(oneKey, R.id.down_layout);
		ViewGroup rows = oneKey.findViewById(R.id.app_layout);
		// The assertions expect six apps laid out five icons to a row: one full row of 5, then a
		// row of 1.
		assertEquals(2, rows.getChildCount());
		assertEquals(5, ((ViewGroup) rows.getChildAt(0)).getChildCount());
		assertEquals(1, ((ViewGroup) rows.getChildAt(1)).getChildCount());
		assertEquals("6 apps are using battery in the background", ((TextView) oneKey.findViewById(R.id.text_count)).getText().toString());
		String extra = ((TextView) oneKey.findViewById(R.id.text_hour_min)).getText().toString();
		assertTrue(extra, extra.startsWith("Standby time extended by "));

		oneKey.findViewById(R.id.power_saving).performClick();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Saving kills the listed apps. The shadow keeps the last killed background package, which
		// is the sixth, com.example.f.
		assertEquals("com.example.f", shadowOf(am).getBackgroundPackage());
		// Only the presence of the two records is checked, not their format.
		assertNotNull(app.getSharedPreferences("space_time", 0).getString("space", null));
		assertNotNull(app.getSharedPreferences("consumes_time", 0).getString("consumes", null));
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
				.anyMatch(alarm -> shadowOf(alarm.operation).getSavedIntent().getAction().equals("ACTION_SAVINGPOWER_END")));
		Intent result = null;
		// Polls up to 30 times in 100 ms steps (3 seconds of clock) for the result activity to be
		// started.
		for (int i = 0; i < 30 && result == null; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			result = shadowOf(oneKey).getNextStartedActivity();
		}
		assertEquals(CaleanOkActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(oneKey.isFinishing());
		// The icon rows are emptied once saving has run.
		assertEquals(0, rows.getChildCount());

		// The result screen is built from the started intent, so it receives the extras the saving
		// screen passed.
		Activity done = Robolectric.buildActivity(CaleanOkActivity.class, result).setup().visible().get();
		ViewGroup banner = done.findViewById(R.id.clean_adv_layout);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// The standby text must match what the saving screen showed before the click.
		assertEquals(extra, ((TextView) done.findViewById(R.id.text_time)).getText().toString());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the entry animation, then the texts scale in one by one
		assertNotNull(done.findViewById(R.id.text_time).getAnimation());
	}
}
