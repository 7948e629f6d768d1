/*
 * Exercises the Save tab of the main screen. One test checks that each toggle image changes its
 * system setting or starts its settings screen, and that the page dots follow the pager. Another
 * checks that the settings and saving buttons start the right activities. The last writes the
 * "space" record in the "space_time" preferences directly and reads which screen the saving button
 * then opens. The saving helper clicks and takes the next started intent, so each call consumes
 * one intent.
 */
package com.prisario.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.prisario.batterysaver.activity.CaleanOkActivity;
import com.prisario.batterysaver.activity.MainActivity;
import com.prisario.batterysaver.activity.OneKeyPowerActivity;
import com.prisario.batterysaver.activity.SettingsActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import powersaver.master.batterydoctor.R;

/** The Save tab (PowerFragment) and its toggles, buttons and page dots. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.DeviceService.class, Host.DeviceTelephony.class})
public class SaveTabTest {

	private Activity main() {
		// Each call builds a new main activity, set up and made visible.
		return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	}

	private static int setting(ContentResolver resolver, String name) {
		// A default of -1 tells a setting that was never written from any real value.
		return Settings.System.getInt(resolver, name, -1);
	}

	@Test
	public void togglesChangeSystemSettingsAndDotsFollowThePage() {
		Activity main = main();
		ContentResolver resolver = main.getContentResolver();
		WifiManager wifi = (WifiManager) main.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		// Known start states make each click's first step predictable: Wi-Fi off, automatic
		// brightness, normal ringer, 30-minute timeout.
		wifi.setWifiEnabled(false);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 1800000);

		main.findViewById(R.id.img01).performClick();
		assertTrue(wifi.isWifiEnabled());
		// Starting from automatic mode (1), brightness cycles click by click: manual at 30, manual
		// at 170, manual at 255, then automatic again with the level left at 255.
		int[] modes = { 0, 0, 0, 1 }, levels = { 30, 170, 255, 255 };
		for (int i = 0; i < 4; i++) {
			main.findViewById(R.id.img02).performClick();
			assertEquals(modes[i], setting(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
			assertEquals(levels[i], setting(resolver, Settings.System.SCREEN_BRIGHTNESS));
		}
		// img04 steps normal to vibrate, then to silent; img05 then restores normal.
		main.findViewById(R.id.img04).performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		main.findViewById(R.id.img04).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		main.findViewById(R.id.img05).performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		ViewPager pager = main.findViewById(R.id.viewpager);
		ViewGroup dots = main.findViewById(R.id.pager_down);
		// After the move to page 1 the second dot takes round_normal and the first turns
		// round_pressed, so round_normal marks the current page.
		assertEquals(R.drawable.round_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		pager.setCurrentItem(1);
		assertEquals(R.drawable.round_normal, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.round_pressed, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		main.findViewById(R.id.img06).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		// Bluetooth is read first, so the click is checked as a flip of whatever the default state
		// is.
		boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
		main.findViewById(R.id.img07).performClick();
		assertEquals(!bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());
		main.findViewById(R.id.img08).performClick();
		assertEquals(1, setting(resolver, Settings.System.ACCELEROMETER_ROTATION));
		main.findViewById(R.id.img09).performClick();
		// From the 30-minute start the timeout drops to 15 seconds, and the next click gives 30
		// seconds.
		assertEquals(15000, setting(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		main.findViewById(R.id.img09).performClick();
		assertEquals(30000, setting(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		main.findViewById(R.id.img10).performClick();
		// Airplane mode is not switched directly; the button starts its system settings screen.
		assertEquals("android.settings.AIRPLANE_MODE_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void settingsButtonAndSavingButtonOpenTheirScreens() {
		Activity main = main();
		main.findViewById(R.id.settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// No "space" record has been written yet, so the saving button opens the one-key screen.
		assertEquals(OneKeyPowerActivity.class.getName(), saving(main).getComponent().getClassName());
	}

	/**
	 * PowerSaveTimer.isSavingWindowOver, as the saving button reads it: the record "day#minute" (GMT+8) that
	 * one-key saving leaves three minutes ahead keeps the button on the result screen until that minute passes.
	 */
	@Test
	public void savingButtonFollowsTheSavingWindowRecord() {
		Activity main = main();
		SharedPreferences record = main.getSharedPreferences("space_time", Context.MODE_PRIVATE);
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		// Minutes are counted from midnight in GMT+8, so 14:05 gives 845; the record is the day of
		// month and this minute, joined by '#'.
		int day = now.get(Calendar.DAY_OF_MONTH), minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// A record three minutes ahead keeps the window open, so the result screen opens with
		// "type" set to false.
		record.edit().putString("space", day + "#" + (minute + 3)).commit();
		Intent result = saving(main);
		assertEquals(CaleanOkActivity.class.getName(), result.getComponent().getClassName());
		assertFalse(result.getBooleanExtra("type", true));
		// A minute already past ends the window, and the one-key screen opens again.
		record.edit().putString("space", day + "#" + (minute - 1)).commit();
		assertEquals(OneKeyPowerActivity.class.getName(), saving(main).getComponent().getClassName());
		now.add(Calendar.DAY_OF_MONTH, -1); // a record of yesterday's
		// Yesterday's day with the day's last minute, 1439, also counts as over: a record from
		// another day does not keep the window open.
		record.edit().putString("space", now.get(Calendar.DAY_OF_MONTH) + "#1439").commit();
		assertEquals(OneKeyPowerActivity.class.getName(), saving(main).getComponent().getClassName());
	}

	private static Intent saving(Activity main) {
		// Takes the intent off the shadow's queue, so a later call sees only what that later click
		// started.
		main.findViewById(R.id.saving).performClick();
		return shadowOf(main).getNextStartedActivity();
	}
}
