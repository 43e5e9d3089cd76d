/*
 * Forwards app settings to FilePath's root path, F.DEBUG and the package name in SDCardLog's file
 * name; setLogName only takes effect before the log path is first built.
 */
package com.evbetia.frame;

import com.evbetia.bass.tool.F;
import com.evbetia.bass.tool.FilePath;
import com.evbetia.bass.tool.SDCardLog;

public class Config {

	public static void setRootPath(String rootPath){
		FilePath.setRootPath(rootPath);
	}
	public static void setDebug(boolean b){
		F.DEBUG = b;
	}
	public static void setLogName(String packageName){
		SDCardLog.setPackageName(packageName);
	}
}
