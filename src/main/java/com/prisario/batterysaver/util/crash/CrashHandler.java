/*
 * Writes a text crash report to a timestamped file under the external-storage errorlog directory
 * when an uncaught exception reaches it, then ends the process. register must be called to install
 * the single eagerly created instance as the default handler, and it keeps whichever handler was
 * installed before. IoUtils supplies the stack trace text, creates the file and closes the stream.
 */
package com.prisario.batterysaver.util.crash;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 程序异常退出后，由 CrashHandler自动收集崩溃日志
 */
public final class CrashHandler implements UncaughtExceptionHandler {
	/**
	 * Resolved once, when the class loads.
	 */
	public static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BatterySaverBase/";
	public static final String errorLogDir = baseDir + "errorlog/";
	private static CrashHandler instance = new CrashHandler();
	private UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/** 注册 */
	public final void register() {
		// The previous handler is read before this one is installed; in the reverse order,
		// defaultHandler would point back to this instance.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		boolean handle = false;
		if (ex != null) {

			StringBuffer errorMsg = new StringBuffer();
			// The timestamp uses underscores because it also goes into the file name, so the name
			// holds no colons or spaces.
			SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
			String timestamp = simpleFormat.format(new Date(System.currentTimeMillis()));
			errorMsg.append("Time: " + timestamp);
			errorMsg.append("\n");
			errorMsg.append("Phone :" + Build.MODEL);
			errorMsg.append("\n");
			errorMsg.append("Exception: " + IoUtils.getStackTraceString(ex));
			String name = "crash-" + timestamp + ".txt";
			String content = errorMsg.toString();

				// createNewFile replaces an older file of the same name; when it fails, no report
				// is written but the handler still goes on.
				if (IoUtils.createNewFile(errorLogDir + name)) {
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(errorLogDir + name);
						fos.write(content.getBytes());
					} catch (Exception e) {
						Log.e("FileUtils", "writeStringToFile error");
					} finally {
						IoUtils.closeQuietly(fos);
					}
				}
				// handle becomes true for any non-null exception, even when writing the report
				// failed, so the saved previous handler runs only for a null throwable.
				handle = true;
			}

			if (!handle && defaultHandler != null) {
				// 本次应用手动处理错误日志或系统默认的错误日志系统接管程序
				defaultHandler.uncaughtException(thread, ex);
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
	}
}
