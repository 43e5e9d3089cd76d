/*
 * Holds one shared fixed pool of three worker threads. execute creates the pool lazily, or again
 * after shutdown, before submitting, and shutdown stops new submissions while queued tasks finish.
 */
package com.android.maqi.lib.anaylyze.macf;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownThreadPool {

	private static ExecutorService pool = null;

	private DownThreadPool() {

	}

	public static void execute(Thread command) {

		newThreadPool();
		if (pool.isShutdown() == false) {
			pool.execute(command);
		}

	}

	public static boolean isovertask() {
		// The pool must already exist, created by execute or newThreadPool.
		return pool.isTerminated();
	}

	public static void newThreadPool() {
		if (pool == null || pool.isShutdown()) {
			pool = Executors.newFixedThreadPool(3);
		}
	}

	public static void shutdown() {
		if (pool != null && pool.isShutdown() == false) {
			pool.shutdown();
		}

	}

}
