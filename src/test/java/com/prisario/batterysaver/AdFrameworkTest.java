package com.prisario.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.prisario.ads.ViewIds;
import com.prisario.batterysaver.activity.MainActivity;
import com.prisario.batterysaver.activity.WelcomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import powersaver.master.batterydoctor.R;

/** Job 12: the ad framework's splash/exit ad flow, its banner in a layout and its branches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class)
public class AdFrameworkTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The welcome screen 2 s on: its banner dialog, if one shows. */
	private Activity splash() {
		Host.sendBattery(app, 60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return welcome;
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void splashBannerDialogContinuesToMainWhichShowsBanner() {
		Activity welcome = splash();
		Dialog dialog = shownDialog();
		String texts = Host.texts(dialog.getWindow().getDecorView());
		assertTrue(texts, texts.startsWith("Sponsored\nYou may also like this offer.\nAd\nClose\nContinue"));
		assertNull(shadowOf(welcome).getNextStartedActivity());

		dialog.findViewById(ViewIds.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewGroup banner = main.findViewById(R.id.main_adv_banner_layout);
		assertEquals(ViewGroup.VISIBLE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void adFlowBranches() {
		// Banner dialog: Close only closes; the splash stays and nothing starts.
		Activity welcome = splash();
		Dialog dialog = shownDialog();
		dialog.findViewById(ViewIds.positiveButton).performClick();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(welcome).getNextStartedActivity());

		// Interstitial (preloaded by the main screen): on close a loading dialog for delay (1000 ms),
		// then the continuation (Back on main: exit).
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		Dialog loading = shownDialog();
		assertTrue(Host.texts(loading.getWindow().getDecorView()).contains("Loading"));
		assertNull(Host.trapExit(() -> ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS)));
		assertEquals(Integer.valueOf(0), Host.trapExit(() -> ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)));
		assertFalse(loading.isShowing());

		// No ad ready (offline, nothing loads): the splash goes on at once, with no dialog.
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		welcome = splash();
		assertNull(shownDialog());
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
