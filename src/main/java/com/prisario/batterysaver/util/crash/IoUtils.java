/*
 * Small file and stream helpers for the crash reporter: closing a resource without exceptions,
 * replacing a file with a new empty one, and turning a throwable's stack trace into a string.
 */
package com.prisario.batterysaver.util.crash;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 文件与流工具类
 */
public final class IoUtils {

	/**
	 * 关闭资源，忽略异常
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				// Null is accepted, and any error from close is discarded.
				closeable.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 创建一个新文件， 创建文件之前判断父级路径是否存在，目录是否存在，存在则删除原文件
	 * @return 创建成功true，失败false
	 */
	public static boolean createNewFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) { // 目录不存在
			parent.mkdirs(); // 创建上级目录
		}

		// An existing file is deleted first because File.createNewFile returns false for a path
		// that already exists, and the report must start empty.
		if (file.exists()){// 文件已存在则删除
			file.delete();
		}
		boolean isCreateSuccess = false;;
		try {
			isCreateSuccess = file.createNewFile();
		} catch (IOException e) {
			Log.e("FileUtils", "文件创建失败");
		}
		// Also false when the parent directory could not be made or the old file could not be
		// deleted.
		return isCreateSuccess;
	}

	/**
	 * 获取异常信息
	 */
	public static String getStackTraceString(Throwable t) {
		String trace = null;
		StringWriter stringWriter = null;
		PrintWriter printWriter = null;
		try {
			stringWriter = new StringWriter();
			printWriter = new PrintWriter(stringWriter);
			// printStackTrace already prints each cause.
			t.printStackTrace(printWriter);
			trace = stringWriter.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(printWriter);
			IoUtils.closeQuietly(stringWriter);
		}
		// Null only when printing the trace threw an exception.
		return trace;
	}
}
