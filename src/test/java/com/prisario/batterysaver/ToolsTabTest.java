/*
 * Robolectric tests of the tools tab. Before MainActivity is built, the setup registers running
 * processes through OldDevice, with memory sizes in KB. The tests then open the tab, settle the
 * main looper and compare the text of tool_listview's rows. StateTabTest also uses settle and rows
 * from here. The tests cover which processes are listed, removal of a row on a package-removed
 * broadcast, and cleaning, which sends the listed packages to OldDevice.killed and keeps them
 * hidden afterwards.
 */
package com.prisario.batterysaver;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.batterysaver.activity.MainActivity;

import java.util.Arrays;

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

/** Tools tab (MemoryClearFragment): running apps with their memory, clean up, uninstalled apps leave the list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.DeviceService.class, OldDevice.Memory.class })
public class ToolsTabTest {
	private Application app;
	private Activity main;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		Host.runServices(app);
		// The fake device has to exist before the processes are registered and before the activity
		// reads them.
		OldDevice.start(app);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Memory is given in KB: 20480 appears as 20.0 MB and 10240 as 10.0 MB, while Phone, the
		// service-importance process with the flag set, never appears in the tools list.
		OldDevice.run(app, "com.example.game", "Game", 10071, 4001, IMPORTANCE_BACKGROUND, false, 20480);
		OldDevice.run(app, "com.example.chat", "Chat", 10072, 4002, IMPORTANCE_BACKGROUND, false, 10240);
		OldDevice.run(app, "com.android.phone", "Phone", 1001, 4003, IMPORTANCE_SERVICE, true, 30720);
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	}

	@After
	public void end() {
		OldDevice.end();
	}

	/** Runs the posted work; background tasks run at once (ShadowPausedAsyncTask.overrideExecutor). */
	static void settle() {
		// Runs every task that is due on the main looper, including tasks posted while it runs,
		// without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String list() {
		return rows(main.findViewById(R.id.tool_listview));
	}

	/** The texts of a list's rows, as the list would draw them. */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		// getView with a null convertView inflates a fresh row for each position, so the text
		// comes from the adapter's data and not from rows recycled on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.append(Host.texts(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}

	@Test
	public void listsClearsAndDropsUninstalled() {
		main.findViewById(R.id.frame_tools).performClick();
		settle();
		assertEquals("Game\n20.0 MB\nChat\n10.0 MB\n", list());
		// The available-memory figure comes from the memory shadow named in @Config.
		assertEquals("Available memory: 800 MB", ((TextView) main.findViewById(R.id.tool_storages)).getText().toString());
		// the system's broadcast for an uninstalled package: its name only in the data
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")));
		settle();
		assertEquals("Game\n20.0 MB\n", list());
		main.findViewById(R.id.tool_clean).performClick();
		settle();
		// Only Game is killed, because Chat left the list when its package was removed.
		assertEquals(Arrays.asList("com.example.game"), OldDevice.killed);
		// The figures fit 20480 KB × 1024 = 20,971,520 bytes divided by 1,000,000, while the row's
		// 20.0 MB is 20480 / 1024.
		assertEquals("Closed 1 apps，freed 20.97 MB",
				((TextView) main.findViewById(R.id.tool_clear_text)).getText().toString());
		// Once cleaning has finished, the list is hidden and only the result text stays.
		assertEquals(View.GONE, main.findViewById(R.id.tool_listview).getVisibility());
	}

	@Test
	public void clearKeepsForegroundAndHidesClearedApps() {
		// A foreground process is added, so cleaning has to leave it out.
		OldDevice.run(app, "com.example.music", "Music", 10073, 4004, IMPORTANCE_FOREGROUND, false, 5120);
		main.findViewById(R.id.frame_tools).performClick();
		settle();
		main.findViewById(R.id.tool_clean).performClick();
		settle();
		// Both background apps are killed, and Music remains as the only row.
		assertEquals(Arrays.asList("com.example.game", "com.example.chat"), OldDevice.killed);
		assertEquals("Music\n5.0 MB\n", list());
		// shown again while the cleared apps run on: they stay hidden for five minutes
		main.findViewById(R.id.frame_save).performClick();
		main.findViewById(R.id.frame_tools).performClick();
		settle();
		assertEquals("Music\n5.0 MB\n", list());
	}
}
