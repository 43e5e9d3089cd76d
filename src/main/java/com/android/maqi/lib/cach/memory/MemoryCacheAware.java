package com.android.maqi.lib.cach.memory;

import java.util.Collection;

/**
 * 为了实现所有不同的使用场景并支持任意的相关扩展性的内存缓存接口.
 */
public interface MemoryCacheAware<K, V> {
	/**
	 * 存bitmap到内存
	 */
	boolean put(K key, V value);

	/**
	 * 返回uri指向的缓存bitmap不是空的;如果没有这样的缓存图片,那么会返回空值.
	 */
	V get(K key);

	/**
	 * 移除缓存图片
	 */
	void remove(K key);

	/**
	 * 返回uri指向的缓存bitmap的一个集合
	 */
	Collection<K> keys();

	/** 
	 * 清空内存缓存图片的所有Key
	 */
	void clear();
}
