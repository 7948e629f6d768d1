/*
 * Checks how power statistics are gathered without the old hidden battery statistics. One test
 * runs on SDK 35 with the services started. It opens the State tab's second list and expects it
 * empty, with its progress dialog closed. The other fakes an older device with four packages over
 * three uids, collects statistics, and expects entries ranked by CPU time and merged per uid.
 * OldDevice.end runs after every test, including the one that never calls OldDevice.start.
 */
package com.prisario.batterysaver;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.RadioButton;

import com.prisario.batterysaver.activity.MainActivity;
import com.prisario.batterysaver.battery.PowerSaverManager;
import com.prisario.batterysaver.battery.PowerUsage;
import com.prisario.batterysaver.battery.model.BatteryState;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;

import powersaver.master.batterydoctor.R;

/** Power statistics (PowerSaverManager): without the old hidden battery statistics, running processes by CPU time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.DeviceService.class, OldDevice.Memory.class })
public class PowerStatsTest {
	@After
	public void end() {
		OldDevice.end();
	}

	@Test
	public void sdk35FallsBackWithoutError() {
		Application app = RuntimeEnvironment.getApplication();
		Host.runServices(app);
		// MyApplication.onCreate ran init: the power profile's capacity, and SDK 35 lacks the old statistics
		assertEquals(1000f, BatteryState.getInstance().capacity, 0f);
		// Async tasks run inline, so the list's loading finishes within the settle calls.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.findViewById(R.id.frame_state).performClick();
		// Settling after each UI step lets the work that step started finish before the next
		// check.
		ToolsTabTest.settle();
		((RadioButton) main.findViewById(R.id.radiobtn2)).setChecked(true);
		ToolsTabTest.settle();
		// The progress dialog must close even though no entries were found.
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ListView) main.findViewById(R.id.saving_listview)).getAdapter().getCount());
	}

	@Test
	public void processesRankedByCpuTimePerUid() {
		Application app = RuntimeEnvironment.getApplication();
		OldDevice.start(app);
		// Game and Chat run under this JVM's pid, so both have real CPU time to read.
		OldDevice.run(app, "com.example.game", "Game", 10071, OldDevice.pid(), IMPORTANCE_BACKGROUND, false, 0);
		OldDevice.run(app, "com.example.chat", "Chat", 10072, OldDevice.pid(), IMPORTANCE_BACKGROUND, false, 0);
		// Integer.MAX_VALUE as a pid names no running process, so Idle has no readable CPU time;
		// the entry count below expects it to drop out.
		OldDevice.run(app, "com.example.idle", "Idle", 10073, Integer.MAX_VALUE, IMPORTANCE_BACKGROUND, false, 0);
		// a second package of the game's (shared) uid
		OldDevice.run(app, "com.example.game.plugin", "Game plugin", 10071, OldDevice.pid(), IMPORTANCE_BACKGROUND, false, 0);
		PowerSaverManager.getInstance().collectStats();
		List<PowerUsage> entries = PowerSaverManager.getInstance().getEntries();
		// Four packages give two entries: Idle is gone, and the plugin shares uid 10071 with Game,
		// so both count toward one entry.
		assertEquals(2, entries.size());
		assertEquals("Game", entries.get(0).getLabel());
		// Game's uid holds two processes on the same pid and Chat's one, so the shares come to
		// about 2/3 of 100 (66.7) and 1/3 (33.3). The 0.5 tolerance absorbs CPU time read at
		// slightly different moments.
		assertEquals(200.0 / 3, entries.get(0).getPercentage(), 0.5);
		assertEquals("Chat", entries.get(1).getLabel());
		assertEquals(100.0 / 3, entries.get(1).getPercentage(), 0.5);
	}
}
