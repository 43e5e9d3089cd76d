/*
 * Draws one picture frame, moved and faded by its keyframes, onto a canvas of fixed view size.
 * Each doDraw call advances the shared data task by one tick, which rewrites dst and the paint
 * alpha. setDrawZone then crops the bitmap so that only the part of dst inside the view is drawn.
 */
package com.android.maqi.lib.animator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.android.maqi.lib.bean.FrameData;

public class MoveAnimate {
	private AnimationDataThread dataTask;
	private Paint mPaint;
	private int viewWidth;
	private int viewHeight;
	private Rect src;
	public Rect dst;
	// 一帧效果是否画完
	public boolean isDrawFinish;

	// 初始化
	public MoveAnimate(FrameData mFrameDt, int width, int height) {
		try {
			this.viewHeight = height;
			this.viewWidth = width;
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			// 开启位图过滤
			mPaint.setFilterBitmap(true);
			src = new Rect();
			dst = new Rect();
			// Shared by reference with the data task, which overwrites it on every tick.
			dst.set(-1, -1, 0, 0);
			// 每帧创建一个计算动画数据的对象
			dataTask = new AnimationDataThread(mFrameDt, dst, mPaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 剪裁-设置渲染区域 */
	private boolean setDrawZone(Bitmap movie) {
		boolean isDraw = false;
		// 判断canvas当前剪裁区域的起始点
		if (dst.left <= 0) {
			src.left = (int) ((float) (-dst.left * movie.getWidth())
					/ dst.width());
		} else {
			src.left = 0;
		}
		if ((dst.left > viewWidth) || (dst.right < 0)) {
			return isDraw;
		} else {
			// 判断canvas当前剪裁区域的终点
			if (dst.right >= viewWidth) {
				src.right = (int) ((float) ((viewWidth - dst.left) * movie
						.getWidth()) / dst.width());
			} else {
				src.right = (int) ((float) (dst.width() * movie.getWidth()) / dst
						.width());
			}
			if (dst.top < 0) {
				src.top = (int) ((float) (-dst.top * movie.getHeight()) / dst
						.height());
			} else {
				src.top = 0;
			}
			if ((dst.top > viewHeight) || (dst.bottom < 0)) {
				return isDraw;
			} else {
				if (dst.bottom > viewHeight) {
					src.bottom = (int) ((float) ((viewHeight - dst.top) * movie
							.getHeight()) / dst.height());
				} else {
					src.bottom = (int) ((float) (dst.height() * movie
							.getHeight()) / dst.height());
				}
				// Clamping the shared rect does not build up, since the next run() resets it from
				// the keyframes.
				if (dst.left <= 0) {
					dst.left = 0;
				}
				if ((dst.left > viewWidth) || (dst.right < 0)) {
					return isDraw;
				} else {
					if (dst.right >= viewWidth) {
						dst.right = viewWidth;
					}
					if (dst.top < 0) {
						dst.top = 0;
					}
					if ((dst.top > viewHeight) || (dst.bottom < 0)) {
						return isDraw;
					} else {
						if (dst.bottom > viewHeight) {
							dst.bottom = viewHeight;
						}
					}
				}
			}
		}

		return true;
	}

	// 绘制该帧
	public void doDraw(Canvas canvas, Bitmap movie) {
		// One call is one animation tick, so how often this is called sets the animation speed.
		dataTask.run();
		// rect(矩形)dst在偏移过程中进行刷新。
		if (dataTask.isNeedDraw && setDrawZone(movie)) {
			canvas.drawBitmap(movie, src, dst, mPaint);
		}
	}

}
