/*
 * Robolectric tests of the mode tab on a 360 by 800 dp screen. The setup empties
 * MyApplication.modes, sets manual brightness 128, a 60-second screen timeout and Wi-Fi on, starts
 * the host services and sends a 76% discharging broadcast, so each test begins from known system
 * state. The tests open MainActivity's mode tab, tap or long-press rows of mdoe_listview, follow
 * each started activity through next(), and work dialogs found with ShadowDialog. Results are read
 * from system settings, Wi-Fi, the ringer mode, MyApplication's static modes and current mode, and
 * the preferences PrefsLoader loads.
 */
package com.prisario.batterysaver.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.batterysaver.Host;
import com.prisario.batterysaver.activity.MainActivity;
import com.prisario.batterysaver.activity.ModeInfoMakeActivity;
import com.prisario.batterysaver.activity.SaveElectricInfoActivity;
import com.prisario.batterysaver.activity.UpdateSaveElectricActivity;
import com.prisario.batterysaver.activity.memory.ModeFragment;
import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.model.ScheduleInfo;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.crash.PrefsLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import powersaver.master.batterydoctor.R;

/** The mode tab (power modes), its screens and the rules of the stored modes and of mode names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class, qualifiers = "w360dp-h800dp")
public class ModeTabTest {
	private Application app;
	private MainActivity main;
	private ListView list;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		MyApplication.modes = new ArrayList<>(); // the app's static state starts empty, as in a new process
		// Brightness mode 0 is manual; together with brightness 128 and the 60-second timeout,
		// these are the system values the tests later compare against.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		Host.runServices(app);
		Host.sendBattery(app, 76, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
	}

	private void openModeTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.findViewById(R.id.frame_mode).performClick();
		idle();
		list = main.findViewById(R.id.mdoe_listview);
	}

	private static void idle() {
		// Unlike a plain idle, this moves the clock one second ahead, so work posted with short
		// delays also runs.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private void tapRow(int position) {
		// getChildAt(position) matches the adapter position only while the list is at its top with
		// every row laid out.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	/**
	 * Takes the next started intent off the queue, checks which class it targets, and builds that
	 * activity from the same intent, so the intent's extras reach it.
	 */
	private <T extends Activity> T next(Class<T> type, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int system(String name) {
		// Returns -1 for a setting that was never written, instead of throwing.
		return Settings.System.getInt(app.getContentResolver(), name, -1);
	}

	private boolean wifi() {
		return ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
	}

	private int ringer() {
		return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	private void pickTimeout(int row) {
		// Picks a row in the latest dialog's first ListView, found by a depth-first search of its
		// views.
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ListView rows = findList(picker);
		rows.performItemClick(rows.getChildAt(row), row, row);
		idle();
	}

	/**
	 * Depth-first, in child order: returns the view itself if it is a ListView, else the first
	 * ListView below it, or null.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void modeTabListsPreviewsAppliesAndOpensScreens() {
		openModeTab();
		String texts = Host.texts(list);
		assertTrue(texts, texts.startsWith("Original mode\nThe current system settings, without power saving\n>\n"
				+ "Normal mode\nCalls, messages and network stay available\n>\n"
				+ "Super saving mode\nCalls and messages only\n>\n"
				+ "Silent mode\nTurns on silent mode\n>\nAdd custom mode\n"));

		// Row 2, super saving, is not the current mode, so a tap shows a preview dialog instead of
		// applying the mode.
		tapRow(2); // not the current mode: preview with the estimated change
		Dialog preview = ShadowDialog.getLatestDialog();
		assertEquals("Usable time: +3 h 24 min", ((TextView) preview.findViewById(R.id.mode_title)).getText().toString());
		assertEquals("15 sec", ((TextView) preview.findViewById(R.id.mode_locks)).getText().toString());
		// Confirming applies the mode: a 15-second timeout, brightness 38, Wi-Fi off and silent
		// ringer, and super saving becomes the current mode.
		preview.findViewById(R.id.mode_dialog_confir).performClick();
		idle();
		assertFalse(preview.isShowing());
		assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(38, system(Settings.System.SCREEN_BRIGHTNESS));
		assertFalse(wifi());
		assertEquals(AudioManager.RINGER_MODE_SILENT, ringer());
		assertEquals("Super saving mode", MyApplication.getCurrentMode().getModeName());

		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		// Tapping the current mode opens a screen that lists its differences from the system, and
		// its button applies them and closes the screen.
		tapRow(2); // the current mode: its differences with the system
		UpdateSaveElectricActivity update = next(UpdateSaveElectricActivity.class, main);
		assertEquals("Will turn off", text(update, R.id.mode_update_wlan));
		assertEquals("15 sec", text(update, R.id.mode_update_lockScreen));
		assertEquals("Optimize now", text(update, R.id.mode_update_btn));
		update.findViewById(R.id.mode_update_btn).performClick();
		assertFalse(wifi());
		assertTrue(update.isFinishing());

		// The row button of a built-in mode opens ModeInfoMakeActivity with that mode's settings.
		list.getChildAt(1).findViewById(R.id.item_btn).performClick(); // a built-in's row button
		ModeInfoMakeActivity info = next(ModeInfoMakeActivity.class, main);
		assertEquals("Normal mode", text(info, R.id.mode_make_title));
		assertEquals("Auto", text(info, R.id.mode_make_brig));
		assertEquals("30 sec", text(info, R.id.mode_make_screen));
		// A second instance is built from the same intent and taken through back, pause, stop and
		// destroy, to check that MyApplication.activities drops it.
		ActivityController<ModeInfoMakeActivity> left = Robolectric.buildActivity(ModeInfoMakeActivity.class, info.getIntent()).setup();
		left.get().findViewById(R.id.mode_make_back).performClick();
		left.pause().stop().destroy();
		assertFalse(MyApplication.activities.contains(left.get())); // a closed screen is not kept

		// Child 4 is the footer; it opens the editor with the name field shown for a new mode.
		list.getChildAt(4).performClick(); // the footer
		SaveElectricInfoActivity add = next(SaveElectricInfoActivity.class, main);
		assertEquals(View.VISIBLE, add.findViewById(R.id.mode_info_edit).getVisibility());
	}

	@Test
	public void customModeIsMadeEditedAndAppliedFromTheEditor() {
		openModeTab();
		list.getChildAt(4).performClick();
		SaveElectricInfoActivity add = next(SaveElectricInfoActivity.class, main);
		((EditText) add.findViewById(R.id.mode_info_edit)).setText(" Reading ");
		// These taps on a new mode's toggles lead to the stored wifi true and muteVibr 1.
		add.findViewById(R.id.mode_tog_wlan).performClick();
		add.findViewById(R.id.mode_tog_vibrate).performClick();
		add.findViewById(R.id.mode_line_brig).performClick();
		Dialog brightness = ShadowDialog.getLatestDialog();
		((SeekBar) brightness.findViewById(R.id.brigh_seekbar)).setProgress(50);
		brightness.findViewById(R.id.brigh_save).performClick();
		assertEquals("50%", text(add, R.id.mode_text_brig));
		add.findViewById(R.id.mode_line_screen).performClick();
		// Row 4 of the timeout list is 5 minutes, stored as 300000 ms.
		pickTimeout(4); // 5 minutes
		assertEquals("5 min", text(add, R.id.mode_text_screen));
		add.findViewById(R.id.mode_btn_save).performClick();
		assertTrue(add.isFinishing());
		// The new mode is stored at index 4, after the four built-in modes.
		ModeConfig made = PrefsLoader.loadModes(app).get(4);
		assertEquals("Reading", made.getModeName());
		// Brightness mode false with brightness 50 means manual 50%, and the mode is not open
		// because it is not current yet.
		assertEquals(Arrays.asList(false, 50, 300000, false, true, false, false, 1, false),
				Arrays.asList(made.isModeBrightness(), made.getBrightness(), made.getLockScreen(), made.isMobileGprs(),
						made.isWifi(), made.isBluetooth(), made.isSynchronization(), made.getMuteVibr(), made.isOpen()));

		idle();
		tapRow(4);
		// Tapping the new mode shows the preview, and confirming it makes the mode current.
		ShadowDialog.getLatestDialog().findViewById(R.id.mode_dialog_confir).performClick(); // now the current mode
		list.getChildAt(4).findViewById(R.id.item_btn).performClick(); // a custom mode's row button: the editor
		SaveElectricInfoActivity edit = next(SaveElectricInfoActivity.class, main);
		assertEquals("Reading", text(edit, R.id.mode_title_text));
		edit.findViewById(R.id.mode_line_screen).performClick();
		// Row 1 is 30 seconds, and because the edited mode is current, saving writes 30000 to the
		// system at once.
		pickTimeout(1); // 30 seconds
		edit.findViewById(R.id.mode_btn_save).performClick();
		assertEquals(30000, system(Settings.System.SCREEN_OFF_TIMEOUT)); // the current mode is applied at once
		assertEquals(128, system(Settings.System.SCREEN_BRIGHTNESS));

		tapRow(4); // the current mode shows no difference with the system it was just applied to
		UpdateSaveElectricActivity update = next(UpdateSaveElectricActivity.class, main);
		assertEquals("30 sec", text(update, R.id.mode_update_lockScreen));
		assertEquals("50%", text(update, R.id.mode_update_brightness));
		// With nothing to change, the update screen's button reads "Back" instead of "Optimize
		// now".
		assertEquals("Back", text(update, R.id.mode_update_btn));

		// Emptying the static list makes getModes read the modes from the preferences again.
		MyApplication.modes = new ArrayList<>(); // restart: the edit comes back from the preferences
		assertEquals(30000, MyApplication.getModes().get(4).getLockScreen());
	}

	@Test
	public void longPressRenamesWithNameChecksAndDeletesCustomModes() {
		// Builds four built-ins and two custom modes (ids 4 and 5), makes 4 current, and points
		// two default tasks at the custom modes.
		MyApplication.getModes();
		MyApplication.addMode(MyApplication.createCustomMode());
		MyApplication.addMode(MyApplication.createCustomMode());
		MyApplication.selectMode(4);
		MyApplication.schedules = new ArrayList<>();
		List<ScheduleInfo> schedules = MyApplication.getSchedules();
		schedules.get(0).setStartModeId(5);
		schedules.get(1).setEndModeId(4);
		openModeTab();
		Dialog before = ShadowDialog.getLatestDialog();
		// Position 3 is the built-in silent mode; since the latest dialog does not change, no menu
		// opened.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 3);
		assertSame(before, ShadowDialog.getLatestDialog()); // built-ins have no menu

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(4), 4, 4);
		ShadowDialog.getLatestDialog().findViewById(R.id.show_info).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		EditText name = rename.findViewById(R.id.mode_rename_edit);
		// "A name of twenty-one!" has 21 characters, one over the limit, and "Silent mode" is the
		// name of a built-in mode.
		String[][] rejected = { { "  ", "The content cannot be empty" },
				{ "A name of twenty-one!", "The name may have at most 20 characters" },
				{ "Silent mode", "A mode with this name already exists" } };
		for (String[] c : rejected) {
			name.setText(c[0]);
			rename.findViewById(R.id.mode_rename_save).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			assertTrue(rename.isShowing());
		}
		// Spaces around the name are dropped before it is stored and shown.
		name.setText(" Night ");
		rename.findViewById(R.id.mode_rename_save).performClick();
		idle();
		assertFalse(rename.isShowing());
		assertEquals("Night", PrefsLoader.loadModes(app).get(4).getModeName());
		assertEquals("Night", Host.texts(list.getChildAt(4)).split("\n")[0]);

		// The timeout is changed so that the 60000 checked after the delete can only come from the
		// original mode being applied again.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(4), 4, 4);
		ShadowDialog.getLatestDialog().findViewById(R.id.end_proce).performClick();
		main.findViewById(R.id.mode_radiobtn2).performClick(); // the timed tasks, before the row has collapsed
		idle();
		List<ModeConfig> stored = PrefsLoader.loadModes(app);
		// Four built-ins and the remaining custom mode; the task that used id 5 now uses 4,
		// because ids above the deleted one move down by one.
		assertEquals(5, stored.size());
		assertEquals(5, MyApplication.getModes().size());
		List<ScheduleInfo> tasks = PrefsLoader.loadTimings(app);
		assertEquals(3, tasks.size());
		assertEquals(4, tasks.get(0).getStartModeId()); // moved down with its mode
		assertEquals(0, tasks.get(1).getEndModeId()); // its mode is gone: the original mode
		assertTrue(stored.get(0).isOpen()); // the deleted mode was current: the original mode takes over
		assertEquals("Original mode", MyApplication.getCurrentMode().getModeName());
		assertEquals(60000, system(Settings.System.SCREEN_OFF_TIMEOUT));
	}

	@Test
	public void newModeNameIsGeneratedOrRejected() {
		openModeTab();
		// An empty name twice makes "Custom mode" and then "Custom mode1"; the last case then
		// reuses that generated name and is refused.
		String[][] cases = { { "", null }, { "", null }, { "A name of twenty-one!", "The name may have at most 20 characters" },
				{ "Custom mode1", "A mode with this name already exists" } };
		for (String[] c : cases) {
			list.getChildAt(list.getChildCount() - 1).performClick();
			SaveElectricInfoActivity add = next(SaveElectricInfoActivity.class, main);
			((EditText) add.findViewById(R.id.mode_info_edit)).setText(c[0]);
			// Resetting makes the latest toast null unless this save shows one, so null marks an
			// accepted name.
			ShadowToast.reset();
			add.findViewById(R.id.mode_btn_save).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			// Only an accepted name closes the editor.
			assertEquals(c[1] == null, add.isFinishing());
		}
		List<ModeConfig> modes = MyApplication.getModes();
		// Four built-ins plus the two accepted new modes.
		assertEquals(6, modes.size());
		assertEquals("Custom mode", modes.get(4).getModeName());
		assertEquals("Custom mode1", modes.get(5).getModeName());
	}

	@Test
	public void storedModesAndCurrentModeComeBackFieldByField() {
		ModeConfig mode = new ModeConfig();
		mode.setModeId(7);
		mode.setModeName("Reading");
		mode.setModeDescribe("A mode you can customize");
		mode.setOpen(true);
		mode.setModeBrightness(true);
		mode.setBrightness(42);
		mode.setLockScreen(600000);
		mode.setMobileGprs(true);
		mode.setWifi(true);
		mode.setBluetooth(true);
		mode.setSynchronization(true);
		mode.setMuteVibr(1);
		List<ModeConfig> saved = new ArrayList<>(MyApplication.getModes());
		saved.get(0).setOpen(false);
		saved.add(mode);
		AppUtils.saveModes(app, saved);
		// The current mode is saved apart from the list, so after the restart getCurrentMode has
		// to read it back by itself.
		MyApplication.saveCurrentMode(mode);

		MyApplication.modes = new ArrayList<>(); // restart
		List<ModeConfig> loaded = MyApplication.getModes();
		assertEquals(5, loaded.size());
		// The id is added to each toString so that the comparison also covers the id.
		for (int i = 0; i < 5; i++) assertEquals(saved.get(i).toString() + saved.get(i).getModeId(), loaded.get(i).toString() + loaded.get(i).getModeId());
		ModeConfig current = MyApplication.getCurrentMode();
		assertEquals(mode.toString() + 7, current.toString() + current.getModeId());
	}
}
