/*
 * Robolectric tests of timed tasks, the schedules that switch modes at set times. The UI tests
 * open the mode tab's second radio on a fresh MainActivity, click rows to turn tasks on and off,
 * and drive TimingSwitchInfoActivity through its time, mode, day and remark dialogs. The rest call
 * MyApplication, AppUtils, PrefsLoader and repeatDaysText directly. State passes through
 * MyApplication's static schedules and modes, ModeFragment.timedAdapter and the preferences that
 * PrefsLoader.loadTimings reads back, so every test resets the static parts first. Alarms are
 * found and fired through ShadowAlarmManager by their intent action, and their effects are read
 * from system settings and the ringer mode.
 */
package com.prisario.batterysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.prisario.batterysaver.Host;
import com.prisario.batterysaver.activity.memory.ModeFragment;
import com.prisario.batterysaver.model.ScheduleInfo;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.crash.PrefsLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import powersaver.master.batterydoctor.R;

/** Timed tasks, the second radio of the mode tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class)
public class TimedTasksTest {
	private Application app;

	@Before
	public void freshProcess() {
		app = RuntimeEnvironment.getApplication();
		// a new process starts with the app's static lists empty
		MyApplication.schedules = new ArrayList<>();
		MyApplication.modes = new ArrayList<>();
		// Cleared so that the fragment makes a new adapter for this test's list instead of reusing
		// one left over from an earlier test.
		ModeFragment.timedAdapter = null;
		// Each test starts with a known battery state: level 80, discharging, not plugged.
		Host.sendBattery(app, 80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles after each click so that the fragment and its list are in place before the next
	 * lookup.
	 */
	private static ListView timedTab(Activity main) {
		main.findViewById(R.id.frame_mode).performClick();
		idle();
		main.findViewById(R.id.mode_radiobtn2).performClick();
		idle();
		return (ListView) main.findViewById(R.id.mdoe_listview);
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	}

	private static String rows(Activity a) {
		// Drops the ">" marker line of each row, so the expected strings hold only the time ranges
		// and names.
		return Host.texts(a.findViewById(R.id.mdoe_listview)).replace(">\n", "");
	}

	private static View dialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	private static TimingSwitchInfoActivity editor(Activity from) {
		// getNextStartedActivity takes the intent off the queue, so each click that opens the
		// editor can be matched by one call here.
		return Robolectric.buildActivity(TimingSwitchInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Returns the first scheduled alarm whose PendingIntent carries the given action, or null when
	 * there is none; the tests use null to check that an alarm was cancelled.
	 */
	private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms())
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
		return null;
	}

	private int setting(String name) throws Exception {
		// Settings.System.getInt without a default throws when the setting is missing, which is
		// why the callers declare throws Exception.
		return Settings.System.getInt(app.getContentResolver(), name);
	}

	private int ringer() {
		return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	/** The list, a toggle with its alarms, the alarms applying the modes, a toggle off and a long-press delete. */
	@Test
	public void listToggleAlarmsDelete() throws Exception {
		MainActivity main = main();
		ListView list = timedTab(main);
		// Three default tasks and the footer row that adds a new task.
		assertEquals("07:00 - 08:30\nGoing to work\n09:00 - 19:00\nAt work\n22:00 - 06:30\nNight\nAdd timed task\n", rows(main));

		// Row 2 is the night task, 22:00 to 06:30; tapping it turns it on, stores it as open and
		// sets a start alarm whose "position" extra is that row index.
		list.performItemClick(list.getChildAt(2), 2, 2);
		idle();
		assertTrue(PrefsLoader.loadTimings(app).get(2).isOpen());
		ShadowAlarmManager.ScheduledAlarm start = alarm("ACTION_ALARM_START");
		assertEquals(2, shadowOf(start.operation).getSavedIntent().getIntExtra("position", -1));
		// Calendar.getInstance uses the default time zone, so the trigger time is compared as
		// local 22:00.
		Calendar at = Calendar.getInstance(); // the device's time zone
		at.setTimeInMillis(start.getTriggerAtMs());
		assertEquals("22:00", AppUtils.formatHourMinute(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
		// Firing the start alarm applies the task's start mode to the device.
		alarms().fireAlarm(start);
		idle();
		// start mode: super saving
		assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(38, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(AudioManager.RINGER_MODE_SILENT, ringer());
		alarms().fireAlarm(alarm("ACTION_ALARM_END"));
		idle();
		// end mode: normal, and the next start is set again (every day)
		assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(1, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ringer());
		assertNotNull(alarm("ACTION_ALARM_START"));

		// A second tap turns the task off, and its start alarm is cancelled.
		list.performItemClick(list.getChildAt(2), 2, 2);
		idle();
		assertNull(alarm("ACTION_ALARM_START"));
		assertFalse(PrefsLoader.loadTimings(app).get(2).isOpen());

		list.performItemClick(list.getChildAt(2), 2, 2); // on again, then the task above it is deleted
		idle();
		// Position 1 is the 09:00 to 19:00 task; end_proce in the long-press dialog deletes it,
		// and the one-second idle lets delayed work after the delete run.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		idle();
		dialog(R.id.end_proce).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("07:00 - 08:30\nGoing to work\n22:00 - 06:30\nNight\nAdd timed task\n", rows(main));
		assertEquals(2, PrefsLoader.loadTimings(app).size());
		// After the delete the night task moves from index 2 to index 1, and its alarm is set
		// again with position 1.
		assertEquals(1, shadowOf(alarm("ACTION_ALARM_START").operation).getSavedIntent().getIntExtra("position", -1));
	}

	/** Row -> editor (time, mode, days) -> save shows and keeps the new values; footer adds a task; overlap refused. */
	@Test
	public void editAddAndOverlap() throws Exception {
		MainActivity main = main();
		ListView list = timedTab(main);
		// The row's item_btn opens the editor for the 07:00 to 08:30 task, not a toggle.
		list.getChildAt(0).findViewById(R.id.item_btn).performClick();
		TimingSwitchInfoActivity info = editor(main);
		info.findViewById(R.id.start_time).performClick();
		idle();
		TimePicker picker = (TimePicker) dialog(R.id.time_timepicker);
		picker.setHour(6);
		picker.setMinute(45);
		dialog(R.id.time_save).performClick();
		assertEquals("06:45", ((TextView) info.findViewById(R.id.timing_info_start_text)).getText().toString());
		info.findViewById(R.id.end_mode).performClick();
		idle();
		((ListView) dialog(R.id.mode_listview)).performItemClick(null, 2, 2);
		dialog(R.id.mode_save).performClick();
		info.findViewById(R.id.week).performClick();
		idle();
		((ListView) dialog(R.id.week_listview)).performItemClick(null, 5, 5);
		dialog(R.id.week_save).performClick();
		info.findViewById(R.id.btn_save).performClick();
		idle();
		assertTrue(info.isFinishing());
		assertTrue(rows(main).startsWith("06:45 - 08:30\nGoing to work\n"));

		// restart: the edit comes back from the preferences
		MyApplication.schedules = new ArrayList<>();
		main = main();
		list = timedTab(main);
		assertTrue(rows(main).startsWith("06:45 - 08:30\nGoing to work\n"));
		list.getChildAt(0).findViewById(R.id.item_btn).performClick();
		String texts = Host.texts(editor(main).getWindow().getDecorView());
		assertTrue(texts, texts.contains("06:45\nEnd time\n08:30\nStart mode\nOriginal mode\nEnd mode\nSuper saving mode\n"
				+ "Repeat\nMon，Tue，Wed，Thu，Fri，Sat\n"));

		// footer -> new task (09:00 - 19:00) with a remark; it overlaps "At work" once that is on
		list.performItemClick(list.getChildAt(1), 1, 1);
		((View) main.findViewById(R.id.footview_name).getParent()).performClick();
		info = editor(main);
		info.findViewById(R.id.comment).performClick();
		idle();
		((EditText) dialog(R.id.mode_rename_edit)).setText("Gym");
		dialog(R.id.mode_rename_save).performClick();
		info.findViewById(R.id.btn_save).performClick();
		idle();
		assertTrue(rows(main), rows(main).contains("09:00 - 19:00\nGym\n"));
		// The new task is stored fourth, after the three defaults, with its remark as the
		// description.
		assertEquals("Gym", PrefsLoader.loadTimings(app).get(3).getDescribe());
		// The toggle is refused: a toast shows the task_repeat string and the task stays off.
		list.performItemClick(list.getChildAt(2), 2, 2);
		idle();
		assertEquals(app.getString(R.string.task_repeat), ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.getSchedule(2).isOpen());
	}

	/**
	 * Builds a custom schedule and sets only its open flag and times, so all other fields keep the
	 * defaults createCustomSchedule gives.
	 */
	private static ScheduleInfo task(boolean open, int startHour, int startMinute, int endHour, int endMinute) {
		ScheduleInfo s = MyApplication.createCustomSchedule();
		s.setOpen(open);
		s.setStartTimeHour(startHour);
		s.setStartTimeMinute(startMinute);
		s.setEndTimeHour(endHour);
		s.setEndTimeMinute(endMinute);
		return s;
	}

	/** AppUtils.saveTimings and PrefsLoader.loadTimings keep every field of a task. */
	@Test
	public void schedulePrefsRoundTrip() {
		// 23:15 to 01:05 crosses midnight, and the repeat array marks two of the seven days.
		ScheduleInfo s = task(true, 23, 15, 1, 5);
		s.setTimingId(7);
		s.setStartModeId(2);
		s.setEndModeId(3);
		s.setStartMode("Super");
		s.setEndMode("Silent");
		s.setDescribe("Late");
		s.setRepeatTime(new int[] { 0, 1, 0, 0, 0, 0, 1 });
		AppUtils.saveTimings(app, Arrays.asList(s));
		ScheduleInfo r = PrefsLoader.loadTimings(app).get(0);
		// Comparing two lists checks every scalar field in one assertion and reports all of them
		// when one differs.
		assertEquals(Arrays.asList(true, 7, 23, 15, 1, 5, 2, 3, "Super", "Silent", "Late"),
				Arrays.asList(r.isOpen(), r.getTimingId(), r.getStartTimeHour(), r.getStartTimeMinute(), r.getEndTimeHour(),
						r.getEndTimeMinute(), r.getStartModeId(), r.getEndModeId(), r.getStartMode(), r.getEndMode(), r.getDescribe()));
		assertEquals("[0, 1, 0, 0, 0, 0, 1]", Arrays.toString(r.getRepeatTime()));
	}

	/** Overlap: only tasks that are on count, ranges wrap past midnight and include their end minute; getSchedules keeps the earliest. */
	@Test
	public void overlapRule() {
		// Only the 22:00 to 06:30 task is on; the 12:00 to 14:00 task is off.
		MyApplication.schedules = new ArrayList<>(Arrays.asList(task(true, 22, 0, 6, 30), task(false, 12, 0, 14, 0)));
		// 05:00 to 05:30 lies inside the part of the night task after midnight.
		assertTrue(MyApplication.hasOverlappingSchedule(task(false, 5, 0, 5, 30)));
		// 06:30 to 07:00 shares only the end minute 06:30, and that already counts as overlap.
		assertTrue(MyApplication.hasOverlappingSchedule(task(false, 6, 30, 7, 0)));
		// 06:31 to 21:59 misses the night task at both ends; it covers the closed 12:00 to 14:00
		// task, which does not count.
		assertFalse(MyApplication.hasOverlappingSchedule(task(false, 6, 31, 21, 59)));

		MyApplication.schedules = new ArrayList<>(Arrays.asList(task(true, 11, 0, 13, 0), task(true, 12, 30, 12, 45),
				task(true, 10, 0, 11, 0), task(true, 20, 0, 21, 0)));
		List<ScheduleInfo> sorted = MyApplication.getSchedules();
		boolean[] open = new boolean[4];
		for (int i = 0; i < 4; i++) open[i] = sorted.get(i).isOpen();
		assertEquals(10, sorted.get(0).getStartTimeHour());
		// With 10:00 to 11:00 first, these flags fit the rule: 11:00 to 13:00 shares the minute
		// 11:00 and is switched off, and after that 12:30 to 12:45 no longer meets any open task.
		assertEquals("[true, false, true, true]", Arrays.toString(open));
	}

	/** The repeat text: every day, workdays, no repeat, or the listed days. */
	@Test
	public void repeatDaysText() {
		// Loads the static mode and schedule lists before the editor is built without row extras.
		MyApplication.getModes();
		MyApplication.getSchedules();
		TimingSwitchInfoActivity info = Robolectric.buildActivity(TimingSwitchInfoActivity.class).setup().get();
		// The seven entries run from Monday to Sunday, and 1 marks a day.
		assertEquals("Every day", info.repeatDaysText(new int[] { 1, 1, 1, 1, 1, 1, 1 }));
		assertEquals("Workdays", info.repeatDaysText(new int[] { 1, 1, 1, 1, 1, 0, 0 }));
		assertEquals("No repeat", info.repeatDaysText(new int[7]));
		assertEquals("Mon，Wed", info.repeatDaysText(new int[] { 1, 0, 1, 0, 0, 0, 0 }));
		// Monday to Friday plus Sunday does not count as workdays, so the days are listed and
		// joined with the full-width comma.
		assertEquals("Mon，Tue，Wed，Thu，Fri，Sun", info.repeatDaysText(new int[] { 1, 1, 1, 1, 1, 0, 1 }));
	}
}
