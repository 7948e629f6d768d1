/*
 * Hands an exception with a cause to the default uncaught-exception handler. It then checks that
 * the app exits with status 0, kills its own process and leaves exactly one new crash log whose
 * name and header follow a fixed pattern.
 */
package com.prisario.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Process;

import com.prisario.batterysaver.util.crash.CrashHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/** An uncaught exception reaches the CrashHandler that MyApplication installs, which logs it and ends the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.DeviceService.class, Host.DeviceTelephony.class})
public class CrashLogTest {

	@Test
	public void uncaughtExceptionIsWrittenToTheCrashLogThenTheAppEnds() throws Exception {
		// Called for its side effect: the application must exist so that its handler is installed
		// before the default handler is read below.
		RuntimeEnvironment.getApplication();
		File dir = new File(CrashHandler.errorLogDir);
		// listFiles gives null when the directory does not exist yet, and the count below treats
		// that as zero files.
		File[] before = dir.listFiles();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Exception crash = new IllegalStateException("boom", new IOException("disk full"));
		Integer status = Host.trapExit(() -> handler.uncaughtException(Thread.currentThread(), crash));
		assertEquals(Integer.valueOf(0), status);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		File[] logs = dir.listFiles();
		assertEquals((before == null ? 0 : before.length) + 1, logs.length);
		File log = logs[0];
		// Picks the newest file by modification time, because the listing is not ordered by age.
		for (File f : logs) if (f.lastModified() > log.lastModified()) log = f;
		assertTrue(log.getName(), log.getName().matches("crash-\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}\\.txt"));
		String text = new String(Files.readAllBytes(log.toPath()));
		// "crash-" is 6 characters and the yyyy_MM_dd_HH_mm_ss timestamp is 19, so characters 6 to
		// 25 are exactly the time that the log's first line must repeat.
		String time = log.getName().substring(6, 25);
		assertTrue(text, text.startsWith("Time: " + time + "\nPhone :" + Build.MODEL + "\nException: java.lang.IllegalStateException: boom\n"));
		assertTrue(text, text.contains("Caused by: java.io.IOException: disk full"));
		assertFalse(text, text.contains("\njava.io.IOException: disk full\n")); // the cause is printed once
	}
}
