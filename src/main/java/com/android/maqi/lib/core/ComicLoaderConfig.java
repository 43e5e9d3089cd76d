/*
 * Factory for the loader's memory cache and worker pool. A cache size of 0 means one eighth of the
 * VM's maximum heap in bytes, so a 256 MB heap gives 32 MB.
 */
package com.android.maqi.lib.core;

import android.graphics.Bitmap;

import com.android.maqi.lib.cach.memory.LruMemoryCache;
import com.android.maqi.lib.cach.memory.MemoryCacheAware;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ComicLoaderConfig {
	public ComicLoaderConfig() {
	}

	public static MemoryCacheAware<String, Bitmap> createMemoryCache(int memory) {
		if (memory == 0)
			memory = (int) (Runtime.getRuntime().maxMemory() / 8);
		return new LruMemoryCache(memory);
	}

	public static ExecutorService createExecutor(int threads) {
		return Executors.newFixedThreadPool(threads);
	}
}
