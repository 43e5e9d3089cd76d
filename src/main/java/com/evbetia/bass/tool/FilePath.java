/*
 * Builds the data and log directory paths from a root path that defaults to an evbetia folder on
 * external storage.
 */
package com.evbetia.bass.tool;

import android.os.Environment;

import java.io.File;

/**
 * 框架的文件目录：根目录下的 data/（数据库）与 log/（日志）
 */
public class FilePath {

	private static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/evbetia/";

	public static void setRootPath(String path) {
		// Ensures a trailing separator, so "/sdcard/app" yields "/sdcard/app/data/".
		rootPath = path.endsWith(File.separator) ? path : path + File.separator;
	}

	public static String getDataPath() {
		return rootPath + "data" + File.separator;
	}

	public static String getLogPath() {
		return rootPath + "log" + File.separator;
	}
}
