/*
 * Keeps one shared instance that starts a ReadFileData job on DownThreadPool for the roll and
 * cartoon views, and holds that job in mRunData. If the last job is not yet over, it waits with a
 * Timer instead of starting at once. The flags ComicConfig.isEmptyTask and F.isOverTask are read
 * and cleared here to decide when a job may start. setLimitPage and setJumpPage use the views and
 * mRunData, so they must follow startPlay.
 */
package com.android.zkyc.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.download.DownThreadPool;
import com.android.zkyc.download.ReadFileData;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;

import java.util.Timer;
import java.util.TimerTask;

public class ComicUtil {
	private final static ComicUtil comic = new ComicUtil();

	private RollPaperView rollView;
	private CartoonView carView;
	private TimerTask timerTask;
	public ReadFileData mRunData;

	private ComicUtil() {
	}

	public static ComicUtil getInstance() {
		return comic;
	}

	public void startPlay(final String srcPath, final String savePath, final ComicStateListener listener,
			final RollPaperView rollView, final CartoonView carView, final int startPageNum) {
		this.carView = carView;
		this.rollView = rollView;
		// A still-waiting start from an earlier call is cancelled, so only the newest request can
		// launch a job.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		onCancleLimitPage();

		// 有空闲标记且上一任务已结束时直接开始
		if (ComicConfig.isEmptyTask && F.isOverTask) {
			F.out("漫画  --------1");
			ComicConfig.isEmptyTask = false;
			// Clearing isOverTask here means a second call before it turns true again takes the
			// waiting branch.
			F.isOverTask = false;
			mRunData = new ReadFileData(srcPath, savePath, listener, rollView, carView, startPageNum);
			DownThreadPool.execute(new Thread(mRunData));
		} else { // 等待上一任务结束后再开始
			F.out("漫画  --------2");
			ComicConfig.isEmptyTask = true;
			timerTask = new TimerTask() {
				@Override
				public void run() {
					F.out("漫画  --------3");
					if (F.isOverTask) {
						ComicConfig.isEmptyTask = false;
						F.isOverTask = false;
						mRunData = new ReadFileData(srcPath, savePath, listener, rollView, carView, startPageNum);
						DownThreadPool.execute(new Thread(mRunData));
						// Cancelling inside run stops further polling, so the job is started only
						// once.
						this.cancel();
					}
				}
			};
			// The first check comes after 500 ms, then every 100 ms until isOverTask is true.
			new Timer().schedule(timerTask, 500, 100);
		}
	}

	public void setLimitPage(int currentPage, int limit) {
		ComicConfig.isLimit = true;
		carView.setLimitPage(currentPage, limit, mRunData.mPagecount);
		rollView.setLimitPage(currentPage, limit, mRunData.mPagecount);
	}

	public void onCancleLimitPage() {
		ComicConfig.isLimit = false;
	}

	public Bitmap getPreviewMap(int pageNum) {
		return BitmapTool.getBitmap(F.findImgName(pageNum), true);
	}

	public void setJumpPage(int jumpPage) {
		// The visible cartoon view takes the jump; otherwise the roll view does.
		if (carView.getVisibility() == View.VISIBLE) {
			carView.jumpPagePlay(jumpPage);
		} else {
			rollView.jumpPagePlay(jumpPage);
		}
	}
}
