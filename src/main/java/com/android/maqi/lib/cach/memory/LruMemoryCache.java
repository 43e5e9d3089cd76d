/*
 * Keeps bitmaps under string keys and tracks their total byte count in size. When a put pushes the
 * total past maxSize, it evicts entries in least-recently-used order. All methods are synchronized
 * on the cache, so the map and size change together.
 */
package com.android.maqi.lib.cach.memory;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最近最少使用的 bitmap 内存缓存：总字节数超过 maxSize 时移除最久未用的
 */
public class LruMemoryCache implements MemoryCacheAware<String, Bitmap> {

	/**
	 * The access-order flag (true) makes get and put move an entry to the end, so iteration starts
	 * at the least recently used entry.
	 */
	private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
	private final int maxSize;
	private int size;

	public LruMemoryCache(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public synchronized boolean put(String key, Bitmap value) {
		if (key == null || value == null) {
			return false;
		}
		// Replacing a key first adds the new bitmap's bytes and then subtracts the old one's, so
		// size stays the sum of the stored bitmaps.
		size += value.getByteCount();
		Bitmap previous = map.put(key, value);
		if (previous != null) {
			size -= previous.getByteCount();
		}
		Iterator<Map.Entry<String, Bitmap>> it = map.entrySet().iterator();
		// Example: maxSize 100 holding A(40) then B(40); putting C(30) gives 110, so A is evicted
		// and size is 70. A single bitmap larger than maxSize evicts every entry, itself included.
		while (size > maxSize && it.hasNext()) {
			size -= it.next().getValue().getByteCount();
			it.remove();
		}
		return true;
	}

	@Override
	public synchronized Bitmap get(String key) {
		return key == null ? null : map.get(key);
	}

	@Override
	public synchronized void remove(String key) {
		Bitmap previous = map.remove(key);
		if (previous != null) {
			size -= previous.getByteCount();
		}
	}

	@Override
	public synchronized Collection<String> keys() {
		// Returns a snapshot, so callers can iterate while the cache changes.
		return new ArrayList<String>(map.keySet());
	}

	@Override
	public synchronized void clear() {
		map.clear();
		size = 0;
	}
}
