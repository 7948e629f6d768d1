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
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.prisario.ads.LoadingDialog;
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

/** The ad framework's branches that the splash and exit flows of StartExitTest do not take. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class)
public class AdFrameworkTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The welcome screen 2 s on: its banner dialog, if one shows. */
	private Activity splash() {
		// The sticky broadcast is sent before the screen is built, so a receiver the screen
		// registers gets it at once.
		Host.sendBattery(app, 60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Two seconds of main-looper time let the splash's delayed steps run; a ready ad's banner
		// dialog shows within them.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return welcome;
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog stays the latest one, so isShowing tells a shown dialog from one
		// already closed.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void adFlowBranches() {
		// Banner dialog: Close only closes; the splash stays and nothing starts.
		Activity welcome = splash();
		Dialog dialog = shownDialog();
		// The positive button is Close; Host.tapContinue taps the negative one to go on.
		dialog.findViewById(R.id.ad_dialog_positive).performClick();
		// Five more seconds show that nothing is scheduled to start an activity after Close.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(welcome).getNextStartedActivity());

		// A loading dialog shown over an earlier one stays open after the earlier one's dismiss callback.
		LoadingDialog.show(welcome);
		LoadingDialog.show(welcome);
		// Gives callbacks posted by the first dialog 100 ms to run before the latest dialog is
		// checked.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Closes both so no loading dialog is left over the next splash.
		LoadingDialog.dismissAll();

		// No ad ready (offline, nothing loads): the splash goes on at once, with no dialog.
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network leaves the device offline for the rest of this test.
		shadowOf(network).setActiveNetworkInfo(null);
		welcome = splash();
		assertNull(shownDialog());
		// If the splash waited, getNextStartedActivity is null and this fails with a
		// NullPointerException rather than an assertion.
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
