/*
 * Sends info messages to android.util.Log under one fixed tag, dropping them while the static
 * switch is off.
 */
package com.android.maqi.lib.utils;

import android.util.Log;

public class LogP {
	private static boolean isLogEnable=true;

	public static void disableLog(){
		LogP.isLogEnable=false;
	}
	
	public static void enbleLog() {
		LogP.isLogEnable=true;
	}

	public static void i(String msg) {
		if (isLogEnable)
			Log.i("---Macflib---", msg);
	}
}
