/*
 * Runs submitted tasks on one shared thread pool of ten threads, created the first time a task
 * arrives.
 */
package com.minolio.mss.statistics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceHelp {
	private static volatile ExecutorService normalService = null;
	private static final Object normalServiceLock = new Object();

	public static void normalEexecute(Runnable command) {
		// Double-checked locking: volatile publishes the finished pool to other threads, and the
		// inner check stops racing callers from each creating a pool.
		if (normalService == null) {
			synchronized (normalServiceLock) {
				if (normalService == null) {
					normalService = Executors.newFixedThreadPool(10);
				}
			}
		}
		normalService.execute(command);
	}
}
