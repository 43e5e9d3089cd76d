/*
 * Lazy singleton facade over BitmapLoaderEngine for page images. init must run before the other
 * methods, because it creates the memory cache and the engine that they all use. Lookups return a
 * bitmap at once when one is available. Otherwise they wrap the request in an ImageLoadInfo, hand
 * it to the engine, return null, and the image arrives later through the listener.
 */
package com.android.maqi.lib.core;

import android.graphics.Bitmap;

import com.android.maqi.lib.cach.memory.MemoryCacheAware;
import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.utils.BitmapUtils;
import com.android.maqi.lib.utils.LogP;
import com.android.maqi.lib.view.CartoonView;
import com.android.maqi.lib.view.ViewData;

import java.util.Hashtable;

/**
 * 漫画图片异步加载包装类 采用单例模式
 */

public class BitmapLoader {
	/**
	 * Static, so calling init again replaces the engine for every caller.
	 */
	private static BitmapLoaderEngine engine;
	private static volatile BitmapLoader bmpLoader;
	//内存缓存大小, 0 表示使用最大内存的1/8
	public static int memoryCacheSize = 0;
	public MemoryCacheAware<String, Bitmap> memoryCache;

	private BitmapLoader() {
	}

	/**
	 * Double-checked locking here depends on bmpLoader being volatile.
	 */
	public static BitmapLoader getInstance() {
		if (bmpLoader == null) {
			synchronized (BitmapLoader.class) {
				if (bmpLoader == null) {
					bmpLoader = new BitmapLoader();
				}
			}
		}
		return bmpLoader;
	}

	/**
	 * 清空缓冲
	 */
	public void clearCache() {
		memoryCache.clear();
	}

	public Bitmap[] getArrayBitmap(final CartoonView view, final BitmapLoaderEngine.ImageLoaderListener mListener, final String name) {
		Bitmap[] bitmaps = null;
		// When fileMap has entries for this page, the disk lookup is skipped and bitmaps stays
		// null, which sends the page to the engine to be loaded.
		Hashtable<String, String> hash = FileManager.fileMap.get(((ViewData) view.getTag()).pagenum + "");//找到此页帧文件对应的content
		if (hash == null || hash.size() == 0) {//查看是否有下载的数据

			//没有匹配的临时文件内容,即此页接着之前的内容下载
			bitmaps = BitmapUtils.getArrayBitmapForDisc(((ViewData) view.getTag()).MFrame);
		}
		LogP.i("key=" + name + "---bitmaps=" + bitmaps);

		if (bitmaps == null) {
			// 启动ui加载,将参数封装成imageloadinfo
			ImageLoadInfo info = new ImageLoadInfo(view, mListener, name);
			/**
			 * 进行异步加载线程，将图片加入线程池,加入到任务队列中，做一些判断
			 */
			engine.imageArrayLoadingSyn(info);
		}
		return bitmaps;
	}

	/**
	 * 返回要显示的bitmap
	 */
	public Bitmap getBitmap(final CartoonView view, final BitmapLoaderEngine.ImageLoaderListener mListener, final String name) {
		if (memoryCache == null)
			throw new NullPointerException("you maybe forget to create an memorycache object");
		Bitmap bitmap = memoryCache.get(name);
		LogP.i("key=" + name + "---bitmap=" + bitmap);
		// A recycled cached bitmap counts as a miss. The caller gets null, and the engine task
		// later reports through onLoadingComplete.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = null;

			// 启动ui加载,将参数封装成imageloadinfo
			ImageLoadInfo info = new ImageLoadInfo(view, mListener, name);
			/**
			 * 进行异步加载线程，将任务加入线程池
			 */
			engine.imageLoadingSyn(info);
		}

		return bitmap;
	}

	/**
	 * 配置默认内存缓存机制
	 */
	public void init() {
		memoryCache = ComicLoaderConfig.createMemoryCache(memoryCacheSize);
		engine = new BitmapLoaderEngine(memoryCache);
	}

	public void saveBitmapToDisc(String name, Bitmap bitmap) {
		engine.saveBitmapToDisc(name, bitmap);

	}

}
