/*
 * Checks AppUtils.formatDuration on whole hours, on a fraction of an hour and on zero, and checks
 * formatFileSize on zero bytes.
 */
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

/** The branches of the time and size formats (AppUtils) that no screen test reaches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class)
public class FormatsTest {
	@Test
	public void durationsAndSizes() {
		Context context = RuntimeEnvironment.getApplication();
		// 120 minutes gives whole hours with a trailing space and no minutes part; 59.9 gives 59,
		// so the fraction is dropped rather than rounded; 0 gives an empty string.
		assertEquals("2 h ", AppUtils.formatDuration(context, 120f));
		assertEquals("59 min", AppUtils.formatDuration(context, 59.9f));
		assertEquals("", AppUtils.formatDuration(context, 0f));
		assertNull(AppUtils.formatFileSize(context, 0));
	}
}
