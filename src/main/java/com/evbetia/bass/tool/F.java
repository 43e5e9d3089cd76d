/*
 * Sends debug text and throwables to logcat and SDCardLog, but only while the static DEBUG flag is
 * true.
 */
package com.evbetia.bass.tool;

import android.util.Log;

/**
 * 调试输出：DEBUG 时写 logcat 并记入 SDCardLog 的日志文件
 */
public class F {

	public static boolean DEBUG = false;

	public static void out(String text) {
		if (DEBUG) {
			// String.valueOf turns a null text into the word null for Log.i.
			Log.i("evbetia", String.valueOf(text));
			SDCardLog.out(text);
		}
	}

	public static void out(Throwable tr) {
		if (DEBUG) {
			Log.e("evbetia", "", tr);
			SDCardLog.out(tr);
		}
	}
}
