/*
 * Runs the splash screen on a 360×640 dp screen with native graphics until it starts MainActivity.
 * It then shows MainActivity, prints its visible texts and draws it into target/launch.png.
 * Between clock steps it runs the services the app started and taps Continue on the splash ad
 * dialog when one shows, as a person and a device would.
 */
package com.prisario.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.prisario.batterysaver.activity.MainActivity;
import com.prisario.batterysaver.activity.WelcomeActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The start: runs the app as a device would, then prints the screen it reached and saves it as target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.runServices(app);
		Host.sendBattery(app, 76, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = null;
		// Allows at most 40 steps of 250 ms, so the splash gets 10 s. The tap comes after the
		// check, so an activity started by the tap is found on the next step.
		for (int i = 0; i < 40 && next == null; i++) {
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
			Host.runServices(app);
			next = shadowOf(welcome).getNextStartedActivity();
			Host.tapContinue();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// MainActivity is built from the intent the splash sent, so it starts with that intent's
		// extras.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		Host.runServices(app);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		System.out.println("== " + main.getClass().getSimpleName());
		System.out.print(Host.texts(main.getWindow().getDecorView()));
		Host.savePng(main, new File("target/launch.png"));
	}
}
