/*
 * Holds one shared static executor for download tasks. It is created lazily with
 * ComicConfig.mPoolNum threads and rebuilt after a shutdown, so execute works again once stoptask
 * has run.
 */
package com.android.zkyc.download;

import com.android.zkyc.constant.ComicConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownThreadPool {

	private static ExecutorService pool=null;
	
	public static void execute(Thread t){
		newThreadPool();
		if (!pool.isShutdown()) {
			pool.execute(t);
		}
	}
	
	public static void newThreadPool(){
		if (pool==null||pool.isShutdown()) {
			pool=Executors.newFixedThreadPool(ComicConfig.mPoolNum);
		}
	}
	
	public static void stoptask(){
		if (pool!=null && !pool.isShutdown()) {
			pool.shutdown();
		}
	}
	
	/**
	 * True only after stoptask and the completion of all queued tasks; a pool must already have
	 * been created.
	 */
	public static boolean isovertask(){
		return pool.isTerminated();
	}
}
