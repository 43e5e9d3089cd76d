/*
 * Holds app-wide static flags and screen size, with helpers for logging, network checks and page
 * image names. ComicUtil reads and clears isOverTask before starting a job. Logging runs only
 * while isOpen or isDebug is true.
 */
package com.android.zkyc.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.zkyc.download.ReadFileData;

/**
 * 说明：应用帮助类
 */
public class F {
	public static boolean isDebug = true;
	public static boolean isOpen = true;
	public static boolean isLocadFile = false; // 本地文件 默认false
	public static ReadFileData mCurrRunData;
	public static byte isUpchapter = 0; // 是否上一章节
	/**
	 * Starts true, so the first startPlay call does not have to wait for an earlier job.
	 */
	public static boolean isOverTask = true;

	public static int SCREENWIDTH; // 屏宽
	public static int SCREENHEIGHT; // 屏高

	public static final int PAGENUM = 1101; // 总页数信息
	public static final int NETSTATE = 1102; // 网络变化信息
	public static final int ANALYZE_FAILURE = 1103; // 解析失败信息

	public static final int STATE1 = 11111;
	public static final int STATE2 = 22222;
	public static final int STATE3 = 33333;
	public static final int STATE4 = 44444;
	public static final int STATE5 = 55555;
	public static final int STATE6 = 66666;

	public static void out(String msg) {
		if (isOpen) {
			// An empty tag is used; messages are marked by the fixed prefix.
			Log.i("", "----android.zkyc.view ---" + msg);
		}
	}

	public static void outD(Throwable msg) {
		if (isDebug) {
			Log.e("", "" + msg);
		}
	}

	public static void displaySize(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills dm, so the width and height are in pixels of the default display.
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREENWIDTH = dm.widthPixels;
		SCREENHEIGHT = dm.heightPixels;
		out("screen=" + SCREENWIDTH + ":" + SCREENHEIGHT);
	}

	public static Boolean getNetworkState(Context con) {
		// Returns false when there is no ConnectivityManager or no active connected network.
		Boolean isConnect = false;
		ConnectivityManager networkManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (networkManager != null) {
			NetworkInfo networkInfo = networkManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				isConnect = true;
			}
		}
		return isConnect;
	}

	/***
	 * 文件命名规则
	 */
	public static String findImgName(int k) {
		String imgName;
		// The page number is padded and followed by "0": 5 gives "k00050", 42 gives "k00420", 123
		// gives "k01230". Pages of 1000 or more get longer names, so 1234 gives "k012340".
		if (k < 10) {
			imgName = "k000" + k + "0";
		} else if (10 <= k && k < 100) {
			imgName = "k00" + k + "0";
		} else {
			imgName = "k0" + k + "0";
		}
		return imgName;
	}

}
