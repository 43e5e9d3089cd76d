/*
 * Runs image load and save tasks through a background Looper thread that feeds a fixed pool of
 * three workers. addTask queues a Runnable and posts one empty message. The looper thread's
 * handler pops one task per message (the newest first under the default LIFO), submits it to the
 * pool, then takes a permit from mSemaphoreThreadPool, blocking while none is free. Each task
 * releases a permit when done. Hits are stored in the shared memory cache, and misses hand the
 * page to ComicUtil to restart loading from that page.
 */
package com.android.maqi.lib.core;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.maqi.lib.cach.memory.MemoryCacheAware;
import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.utils.BitmapUtils;
import com.android.maqi.lib.utils.ComicUtil;
import com.android.maqi.lib.utils.LogP;
import com.android.maqi.lib.view.CartoonView;
import com.android.maqi.lib.view.ViewData;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;

/**
 * 漫画图片异步加载引擎
 */

public class BitmapLoaderEngine {
	private static final String TAG = "BitmapLoaderEngine--";
	private MemoryCacheAware<String, Bitmap> memoryCache;
	// 任务队列
	private LinkedList<Runnable> mTaskQueue;

	private int threadCount = 3;
	// 后台轮询线程
	private Handler mPoolThreadHandler;
	// 作用是：在mPoolThreadHandler初始化之前，阻塞mPoolThreadHandler.post()
	private Semaphore mSemaphorePoolThreadHandler = new Semaphore(0);

	// 线程池
	private ExecutorService mThreadPool;
	/**
	 * 队列的调度方式
	 */
	private QueueProcessingType mType = QueueProcessingType.LIFO;
	/**
	 * 作用在于：控制线程的并发数量，防止OOM
	 */
	private Semaphore mSemaphoreThreadPool;

	public BitmapLoaderEngine(MemoryCacheAware<String, Bitmap> memoryCache) {
		this.memoryCache = memoryCache;
		mThreadPool = ComicLoaderConfig.createExecutor(threadCount);
		mTaskQueue = new LinkedList<Runnable>();
		mSemaphoreThreadPool = new Semaphore(threadCount);
		initBackThread();
	}

	/**
	 * 向任务队列添加任务
	 */
	private synchronized void addTask(Runnable runnable) {

		mTaskQueue.add(runnable);
		try {
			LogP.i(TAG + "addTask:" + mTaskQueue.size());
			// Blocks until the looper thread has built mPoolThreadHandler. The engine lock is held
			// while waiting.
			if (mPoolThreadHandler == null)
				// 等待后台线程创建好Handler
				mSemaphorePoolThreadHandler.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// One message is posted per queued task, so each message takes exactly one Runnable off
		// the queue.
		mPoolThreadHandler.sendEmptyMessage(0);
		LogP.i(TAG + "addTask1");
	}

	/**
	 * 保存图片
	 */
	public void saveBitmapToDisc(String name, Bitmap bitmap) {
		// Cached in memory first, so getBitmap can hit before the disk write finishes.
		memoryCache.put(name, bitmap);
		addTask(new SaveBitmapTask(name, bitmap, mSemaphoreThreadPool));
	}

	/**
	 * 取出一个任务 及 在list中删除
	 */
	private synchronized Runnable getTask() {
		// FIFO takes the oldest queued request and LIFO the newest.
		if (mType == QueueProcessingType.FIFO)
			return mTaskQueue.removeFirst();
		else if (mType == QueueProcessingType.LIFO)
			return mTaskQueue.removeLast();
		return null;
	}

	/**
	 * 初始化后台轮询线程
	 */
	@SuppressLint("HandlerLeak")
	private void initBackThread() {
		// 后台轮询线程
		new Thread() {
			@Override
			public void run() {
				// The looper must be prepared on this thread before the Handler is built, so that
				// the handler binds to this thread.
				Looper.prepare();
				mPoolThreadHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 线程池取出一个任务进行执行
						Runnable runnable = getTask();
						LogP.i(TAG + "getTask():" + runnable);
						mThreadPool.execute(runnable);
						try {
							// Taken after submitting, so the permit count limits how many tasks
							// run before this thread stops taking messages.
							mSemaphoreThreadPool.acquire();
						} catch (InterruptedException e) {
						}
					}
				};
				// 释放一个信号量
				mSemaphorePoolThreadHandler.release();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * 图片加载的接口监听 mListener
	 */
	public interface ImageLoaderListener {
		void onLoadingStarted();

		void onLoadingComplete(Bitmap loadedImage);

		void onLoadingFailed();

		void onLoadingCancelled();
	}

	/**
	 * Loads no bitmap itself. It registers the listener and tells ComicUtil to start loading from
	 * this view's page.
	 */
	public void imageArrayLoadingSyn(ImageLoadInfo info) {
		ComicUtil mComic = ComicUtil.getInstance();
		int pagenum = ((ViewData) info.view.getTag()).pagenum;
		mComic.setImageLoaderListener(info.mListener);
		mComic.resetLoadstartPage(pagenum);
	}

	public void imageLoadingSyn(ImageLoadInfo info) {
		Runnable mRunnable = this.buildTask(info);
		addTask(mRunnable);
	}

	private Runnable buildTask(final ImageLoadInfo info) {
		Runnable run = new Runnable() {
			final String key = info.name;
			final ImageLoaderListener mListener = info.mListener;
			final CartoonView view = info.view;

			@Override
			public void run() {
				Bitmap bitmap = null;
				// The same fileMap rule as BitmapLoader: pending content for the page skips the
				// disk read.
				Hashtable<String, String> hash = FileManager.fileMap.get(((ViewData) view.getTag()).pagenum + "");

				LogP.i(TAG + "hashtable.size():" + hash);
				if (hash == null || hash.size() == 0)// 此处不需要pagenum 设值,只需要查出来有无数据
					bitmap = BitmapUtils.getBitmapForDisc(key);//根据key 到本地文件目录找到图片,返回bitmap
				if (bitmap == null || bitmap.isRecycled()) {//
				} else {
					memoryCache.put(key, bitmap);
					//将取出的bitmap交给监听者进行显示
					if (((ViewData) view.getTag()).name.equals(key)) {
						mListener.onLoadingComplete(bitmap);
					}
				}
				//本地没有可用图片时,从此页开始重新加载
				if (bitmap == null || bitmap.isRecycled()) {
					ComicUtil mComic = ComicUtil.getInstance();
					mComic.setImageLoaderListener(info.mListener);
					mComic.resetLoadstartPage(((ViewData) info.view.getTag()).pagenum);
				}
				// Returns the permit that the looper thread took when it submitted this task.
				mSemaphoreThreadPool.release();
				LogP.i(TAG + "mSemaphoreThreadPool.release()");
			}
		};
		return run;
	}
}
