/*
 * Follows the app from start to exit. Application start must post one notification, schedule
 * alarms, and start PowerObserverService. The welcome screen shows a sponsored dialog at two
 * seconds and opens the main screen only when Continue is tapped. The main screen's banner holds
 * an AdView, and its four tabs swap fragments in one container. A splash closed early must show
 * nothing and open nothing. Back shows a loading dialog for one second, then exits with status 0,
 * which Host.trapExit captures.
 */
package com.prisario.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.prisario.batterysaver.activity.MainActivity;
import com.prisario.batterysaver.activity.WelcomeActivity;
import com.prisario.batterysaver.activity.memory.BatteryInfoFragment;
import com.prisario.batterysaver.activity.memory.MemoryClearFragment;
import com.prisario.batterysaver.activity.memory.ModeFragment;
import com.prisario.batterysaver.activity.memory.PowerFragment;
import com.prisario.batterysaver.service.PowerObserverService;
import com.prisario.batterysaver.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import powersaver.master.batterydoctor.R;

/** Start and exit, with the ad framework's splash and exit flows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.DeviceService.class, Host.DeviceTelephony.class})
public class StartExitTest {

	@Test
	public void startShowsAdThenMainScreenWhoseTabsSwitchFragments() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// These come from application start alone, before any service or activity runs.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertFalse(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
		// peekNextStartedService reads the started service without removing it.
		assertEquals(PowerObserverService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
		Host.runServices(app);
		Host.sendBattery(app, 60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The dialog is absent at 1900 ms and present at 2000 ms, pinning the splash delay between
		// those two points.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(ShadowDialog.getLatestDialog());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String texts = Host.texts(dialog.getWindow().getDecorView());
		// The expected value reads the dialog's texts as one string, in view order, joined by
		// newlines.
		assertTrue(texts, texts.startsWith("Sponsored\nYou may also like this offer.\nAd\nClose\nContinue"));
		// Nothing has started yet; only the Continue tap opens the main screen.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		Host.tapContinue();
		assertFalse(dialog.isShowing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewGroup banner = main.findViewById(R.id.main_adv_banner_layout);
		assertEquals(ViewGroup.VISIBLE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// The Tools tab lists processes: android-processes finds none under Robolectric, a device's
		// ActivityManager lists at least this app (GUIDE: the 4.x branch).
		ShadowBuild.setVersionRelease("4.4.2");
		int[] tabs = { R.id.frame_tools, R.id.frame_mode, R.id.frame_state, R.id.frame_save };
		Class<?>[] shown = { MemoryClearFragment.class, ModeFragment.class, BatteryInfoFragment.class, PowerFragment.class };
		// The Save tab's PowerFragment is the only one shown at first.
		assertEquals(List.of(PowerFragment.class), shownIn(main));
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Idling runs the fragment transaction the click posted before the check.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(List.of(shown[i]), shownIn(main));
		}
		// All four fragments remain added after every tab was visited, so switching hides and
		// shows them instead of replacing them.
		assertEquals(4, main.getFragmentManager().getFragments().size());
	}

	@Test
	public void splashClosedWithinTwoSecondsShowsNoAdAndOpensNothing() {
		Application app = RuntimeEnvironment.getApplication();
		Host.runServices(app);
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Closed at one second, before the two-second point where the ad would show.
		welcome.pause().stop().destroy();
		// Destroying the activity removes it from MyApplication.activities.
		assertFalse(MyApplication.activities.contains(welcome.get()));
		// Five more seconds of clock prove no delayed callback still shows an ad or starts an
		// activity.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(welcome.get()).getNextStartedActivity());
	}

	private static List<Class<?>> shownIn(Activity activity) {
		// Collects every visible fragment in frame_content, so a second visible fragment would
		// also fail the single-item comparison.
		List<Class<?>> shown = new ArrayList<>();
		for (Fragment fragment : activity.getFragmentManager().getFragments())
			if (fragment.getId() == R.id.frame_content && !fragment.isHidden()) shown.add(fragment.getClass());
		return shown;
	}

	@Test
	public void backShowsExitAdThenLoadingThenExits() {
		Application app = RuntimeEnvironment.getApplication();
		Host.runServices(app);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		// the preloaded interstitial shows and closes, then a loading dialog for delay (1000 ms)
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertTrue(Host.texts(loading.getWindow().getDecorView()).contains("Loading"));
		assertFalse(main.isFinishing());
		// At 999 ms no exit has happened and the loading dialog still shows; the 1000th
		// millisecond ends it.
		assertNull(Host.trapExit(() -> ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS)));
		assertTrue(loading.isShowing());
		// trapExit returns the status passed to the exit call, or null when none was made.
		Integer status = Host.trapExit(() -> ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS));
		assertEquals(Integer.valueOf(0), status);
		assertFalse(loading.isShowing());
		assertTrue(main.isFinishing());
	}
}
