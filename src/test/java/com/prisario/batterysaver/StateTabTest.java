/*
 * Robolectric tests of the state tab. Each test starts the host services and makes AsyncTask work
 * run on the calling thread, then builds a visible MainActivity. Battery broadcasts from
 * Host.sendBattery drive the tab, and the tests read its wave text, progress bar, detail texts and
 * the power-use list of processes registered through OldDevice. OldDevice.end runs after every
 * test. One test shifts BatteryInfoFragment's private chargeStartTime by reflection to fake the
 * time a measured one-percent rise took.
 */
package com.prisario.batterysaver;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prisario.batterysaver.activity.MainActivity;
import com.prisario.batterysaver.activity.custom.CustomRoundWaveView;
import com.prisario.batterysaver.activity.memory.BatteryInfoFragment;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import powersaver.master.batterydoctor.R;

/** State tab (BatteryInfoFragment): battery details from the broadcast, apps by power use with the filter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.DeviceService.class, OldDevice.Memory.class })
public class StateTabTest {
	private Application app;
	private Activity main;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		// Starts the host services before the activity is built, so MainActivity's setup already
		// finds them running.
		Host.runServices(app);
		// AsyncTask bodies run synchronously on whichever thread executes them, so a single looper
		// idle in settle() finishes a load together with its result delivery.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	}

	@After
	public void end() {
		OldDevice.end();
	}

	// Reads the label on the round wave gauge, which holds either the remaining-time estimate or
	// the battery-level message.
	private String waveText() {
		return ((TextView) main.findViewById(R.id.wavetext)).getText().toString();
	}

	@Test
	public void showsBatteryAndAppsByPowerUse() {
		OldDevice.start(app);
		// Game and Phone differ only in UID, importance and the boolean flag, and the type filter
		// clicked further down keeps Game and drops Phone; memory is 0 because only power use is
		// shown on this tab.
		OldDevice.run(app, "com.example.game", "Game", 10071, OldDevice.pid(), IMPORTANCE_BACKGROUND, false, 0);
		OldDevice.run(app, "com.android.phone", "Phone", 1001, OldDevice.pid(), IMPORTANCE_SERVICE, true, 0);
		// Level 40, charging, plugged type 1 (AC): with no measured rate the estimate is 60% of
		// 1500 = 900 at 1000 an hour, which is 0.9 h, the 54 min expected below.
		Host.sendBattery(app, 40, BATTERY_STATUS_CHARGING, 1);
		main.findViewById(R.id.frame_state).performClick();
		ToolsTabTest.settle();
		assertEquals(40, ((ProgressBar) main.findViewById(R.id.progressbar)).getProgress());
		// Temperature, voltage, technology and health are not among sendBattery's arguments, so
		// these texts are the values Host puts into the broadcast.
		assertEquals("Remaining: 54 min\nCharging\nTemperature\n31.5°C\nVoltage\n4.0 V\nTechnology\nLi-ion\nHealth\nGood\n",
				Host.texts(main.findViewById(R.id.charge_scrollview)));
		((RadioButton) main.findViewById(R.id.radiobtn2)).setChecked(true);
		ToolsTabTest.settle();
		ListView list = main.findViewById(R.id.saving_listview);
		String rows = ToolsTabTest.rows(list);
		assertTrue(rows, rows.contains("Game\n") && rows.contains("Phone\n") && rows.contains("%"));
		// The saving_type filter narrows the list so that Game comes first and Phone disappears.
		main.findViewById(R.id.saving_type).performClick();
		rows = ToolsTabTest.rows(list);
		assertTrue(rows, rows.startsWith("Game\n"));
		assertFalse(rows, rows.contains("Phone"));
	}

	@Test
	public void chargeEstimateAndLevelTexts() {
		main.findViewById(R.id.frame_state).performClick();
		ToolsTabTest.settle();
		// without a measured rate: (100 - level) % of 1500 at 1000 an hour on AC (plugged 1), 500 otherwise
		Host.sendBattery(app, 40, BATTERY_STATUS_CHARGING, 2);
		// Plugged type 2 uses 500 an hour: (100 - 40)% of 1500 = 900, and 900 / 500 = 1.8 h = 1 h
		// 48 min.
		assertEquals("Remaining: 1 h 48 min", waveText());
		Host.sendBattery(app, 100, BATTERY_STATUS_CHARGING, 2);
		// The level messages below fix the boundaries: 15 reads very low, 50 still reads low, and
		// 51 reads OK.
		assertEquals("Fully charged, please unplug the charger", waveText());
		Host.sendBattery(app, 15, BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("Battery very low", waveText());
		Host.sendBattery(app, 50, BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("Battery low", waveText());
		Host.sendBattery(app, 51, BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("Battery OK", waveText());
	}

	@Test
	public void measuredChargeRateKeepsFractionsAndEndsWithTheCharge() throws Exception {
		// Starting out discharging means the charge at 40 that follows begins a new measurement
		// and sets chargeStartTime.
		Host.sendBattery(app, 50, BATTERY_STATUS_DISCHARGING, 0);
		main.findViewById(R.id.frame_state).performClick();
		ToolsTabTest.settle();
		Host.sendBattery(app, 40, BATTERY_STATUS_CHARGING, 2);
		// the first one-percent rise takes 90 s: 59 steps at 1.5 min each
		Fragment state = null;
		// Scans the activity's fragments and keeps the last BatteryInfoFragment found, so that the
		// private field can be set on it.
		for (Fragment f : main.getFragmentManager().getFragments()) if (f instanceof BatteryInfoFragment) state = f;
		Field start = BatteryInfoFragment.class.getDeclaredField("chargeStartTime");
		start.setAccessible(true);
		// The field counts seconds, so subtracting 90 makes the rise to 41 look as if it took 90
		// s.
		start.setInt(state, start.getInt(state) - 90);
		Host.sendBattery(app, 41, BATTERY_STATUS_CHARGING, 2);
		// 59 steps of 1.5 min come to 88.5 min, and the pattern accepts either 28 or 29 because it
		// does not matter which way the half minute is rounded; if 1.5 were cut down to 1, the
		// text would read 59 min instead.
		assertTrue(waveText(), waveText().matches("Remaining: 1 h 2[89] min"));
		// unplugged and charged again later: no measured rate yet, so the plug type's estimate
		Host.sendBattery(app, 60, BATTERY_STATUS_DISCHARGING, 0);
		Host.sendBattery(app, 60, BATTERY_STATUS_CHARGING, 2);
		// Plugged type 2 at 60%: 40% of 1500 = 600, and 600 / 500 = 1.2 h = 1 h 12 min.
		assertEquals("Remaining: 1 h 12 min", waveText());
	}

	@Test
	public void waveGaugeWithWrapContentIsSquare() {
		// The view is created directly, without a layout, and the AT_MOST spec on both sides
		// checks that it takes the full 300 in each direction.
		CustomRoundWaveView wave = new CustomRoundWaveView(main, null);
		int atMost = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST);
		wave.measure(atMost, atMost);
		assertEquals(300, wave.getMeasuredWidth());
		assertEquals(300, wave.getMeasuredHeight());
	}
}
