/*
 * Tests the spring configurator panel on a plain activity. A registered config is picked from the
 * panel's spinner, and its two seek bars change that config's tension and friction while the
 * labels show origami values. A tap on the nub slides the panel between its collapsed and open
 * offsets. The helpers are public so the example can reuse them. child follows a fixed index path
 * into the panel's view tree, so the helpers depend on its layout.
 */
package com.prisario.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.rebound.OrigamiValueConverter;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringConfigRegistry;
import com.prisario.ads.SpringConfiguratorView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The spring configurator panel on rebound. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class)
public class SpringConfiguratorTest {
	/** Shows the panel at the bottom of an activity, as it is meant to be placed, on a dark theme for its light texts. */
	public static SpringConfiguratorView show() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
		// The theme is set on the activity before setup, so it applies when the window is created.
		controller.get().setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
		Activity activity = controller.setup().visible().get();
		FrameLayout root = new FrameLayout(activity);
		SpringConfiguratorView panel = new SpringConfiguratorView(activity);
		// Full width, height wrapping the content, pinned to the bottom.
		root.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
		activity.setContentView(root);
		// A second of clock lets the first layout and any start animation settle before the panel
		// is used.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return panel;
	}

	/** A person picks the named config from the spinner's dialog. */
	public static void pick(SpringConfiguratorView panel, String name) {
		Spinner spinner = (Spinner) child(panel, 0, 0, 0);
		spinner.performClick();
		// The spinner lists its choices in a dialog, so the name's position is found in the
		// adapter and that row of the dialog is clicked.
		int position = 0;
		while (!name.equals(spinner.getAdapter().getItem(position))) position++;
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The view at the given child indexes below the panel: (0,0,1,row,0) seek bar, (...,1) label. */
	public static View child(View view, int... indexes) {
		// Each index steps one level down through getChildAt; every view on the path but the last
		// must be a ViewGroup.
		for (int index : indexes) view = ((ViewGroup) view).getChildAt(index);
		return view;
	}

	private static String label(SpringConfiguratorView panel, int row) {
		return ((TextView) child(panel, 0, 0, 1, row, 1)).getText().toString();
	}

	@Test
	public void seekBarsTuneSelectedConfigAndNubSlidesPanel() {
		SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(40, 7);
		SpringConfigRegistry.getInstance().addSpringConfig(config, "test spring");
		SpringConfiguratorView panel = show();
		pick(panel, "test spring");
		assertEquals("T:40 F:7", label(panel, 0) + " " + label(panel, 1));
		// Tension 40 sits at progress 20000. Progress 30000 then gives T:60, and friction progress
		// 20000 gives F:10.
		assertEquals(20000, ((SeekBar) child(panel, 0, 0, 1, 0, 0)).getProgress());

		((SeekBar) child(panel, 0, 0, 1, 0, 0)).setProgress(30000);
		((SeekBar) child(panel, 0, 0, 1, 1, 0)).setProgress(20000);
		assertEquals("T:60 F:10", label(panel, 0) + " " + label(panel, 1));
		// Converting the config back to origami values confirms the config itself changed, not
		// only the labels.
		assertEquals(60, OrigamiValueConverter.origamiValueFromTension(config.tension), 0.01);
		assertEquals(10, OrigamiValueConverter.origamiValueFromFriction(config.friction), 0.01);

		float dp = panel.getResources().getDisplayMetrics().density;
		// The panel starts 280 dp down. One nub tap slides it to 40 dp and the next back to 280
		// dp, each given 3 seconds of clock for the spring animation.
		assertEquals(280 * dp, panel.getTranslationY(), 0.5);
		View nub = child(panel, 0, 1);
		for (float expected : new float[] {40 * dp, 280 * dp}) {
			long now = SystemClock.uptimeMillis();
			// Only ACTION_DOWN is dispatched, at (5, 5); the expected offsets show that this alone
			// starts the slide.
			nub.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			assertEquals(expected, panel.getTranslationY(), 0.5);
		}
	}
}
