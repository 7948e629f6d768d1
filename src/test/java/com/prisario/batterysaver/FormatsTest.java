package com.prisario.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.prisario.batterysaver.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The time and size formats the screens show (AppUtils). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class)
public class FormatsTest {
	@Test
	public void durationsClockTimesAndSizes() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("1 h 48 min", AppUtils.formatDuration(context, 108f));
		assertEquals("2 h ", AppUtils.formatDuration(context, 120f));
		assertEquals("59 min", AppUtils.formatDuration(context, 59.9f));
		assertEquals("", AppUtils.formatDuration(context, 0f));
		assertEquals("09:05", AppUtils.formatHourMinute(9, 5));
		assertEquals("22:30", AppUtils.formatHourMinute(22, 30));
		assertEquals("20.97 MB", AppUtils.formatFileSize(context, 20 << 20));
		assertNull(AppUtils.formatFileSize(context, 0));
	}
}
