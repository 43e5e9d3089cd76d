/*
 * Draws one comic page bitmap on a SurfaceView, scaled to the view width, and lets the user pan,
 * pinch-zoom, double-tap zoom and turn pages by swipe, tap or volume keys. Gesture callbacks only
 * update the shared scroll, zoom and animation fields and then call refresh. refresh starts a
 * background thread (run) that locks the canvas and calls toDraw, which advances each active
 * animation by one frame, recomputes srcRect and draws. Page changes clear mBitmap so the next
 * frame loads the new page. Page, chapter-boundary, center-tap and network events are posted
 * through myhandle, so listener calls run on the thread that constructed the view.
 */
package com.android.zkyc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.download.ReadFileData;
import com.android.zkyc.utils.BitmapTool;
import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.utils.F;

/**
 * Runnable is the body of the drawing thread started by refresh; the surface callbacks track
 * whether there is a surface to draw on.
 */
public class CartoonView extends SurfaceView implements Runnable,
		SurfaceHolder.Callback {

	private Context cont;
	GestureDetector detector; // 关联的手势识别器
	private float mZoomScale = 1.0f; // 图片放大倍数
	private float mOldZoomScale = 1.0f; // 保存上一次图片放大倍数
	/**
	 * Sums of the negated scroll deltas; in portrait, onActionUp compares their length against a
	 * threshold to decide on a swipe page turn, and zeroes them only when a page turn is taken.
	 */
	private float onceScrX, onceScrY; // 一次滑动的总位移量
	private float pivotX, pivotY; // 放大的中心点
	/**
	 * Scroll position and, together with mOldZoomScale, the base state captured when a zoom
	 * starts; every zoom frame recomputes scroll from this base rather than accumulating.
	 */
	private float scaleX, scaleY; // 缩放开始时的滚动坐标
	private float olddistance; // 保存两指操作上一次ACTION_MOVE事件的距离
	private float scrollDistX, scrollDistY; // 每次手指滑动的横纵向距离
	/**
	 * Offset springBack wants to travel; stepX and stepY are one sixth of it, so the move finishes
	 * in about six frames.
	 */
	private int targetX, targetY; // 移动至目标点的横纵坐标
	private float stepX, stepY; // 每次移动的步进量
	private float travelX, travelY; // 已移动的横纵坐标量，用于叠加直至满足已移动的横纵坐标量等于或大于目标点的横纵坐标量
	private boolean isDoubleClick = false; // 标志是否为双击操作
	private boolean isTwoPointScroll = false; // 标志是否为双手指滑动操作
	private boolean isMove = false; // 标志是否进行图片最终位置调整，常用于图片超出屏幕过界
	private boolean isFristDoublePoint = true; // 判断是否第一次检测到两指操作
	private boolean isSild = false; // 标志是否为单手指滑动操作,以便调度进行滑动时间的扫尾操作
	private boolean isFirstExceed = true; // 判断是否为第一次超出屏幕边缘
	private float mScrollX, mScrollY; // 图片滚动坐标
	/**
	 * Scroll Y and srcRect edges snapshotted by onDown; in portrait, setXY clamps vertical panning
	 * against them.
	 */
	private float mCurrMoveY;
	private int mViewWidth, mViewHeight; // 主体界面宽高
	/**
	 * mFanYe is the overscroll allowance in pixels, width / 8 / ZOOM; for example a width of 720
	 * and ZOOM 2 give 45.
	 */
	private int mCurrRectTop, mCurrRectBottom, mFanYe;
	/**
	 * Signed amount added to mZoomScale per frame: positive when growing, negative when shrinking.
	 */
	private float mZoomRate; // 缩放动画的步进量
	private boolean isZoomIn;
	private SurfaceHolder holder;
	private Thread mDrawTask;
	/**
	 * Frames still owed by run; the loop keeps drawing while this is positive, even when no
	 * animation is active.
	 */
	private int drawNum; // 剩余绘制次数，刷新时重置为三次

	// -----------每次初始化视图或切换图片可重置的成员------------------
	public int mCurrPage; // 当前页号
	private Bitmap mBitmap; // 当前显示的图片
	private Rect srcRect; // 图片实际屏幕可显示区域
	private Rect loadRect; // 加载时过渡图片的填充区域
	private boolean isCreated;
	private ReadFileData mRunData;
	private int srcRectLeft, srcRectTop, srcRectRight, srcRectBottom;
	// ---------------加载限定页数模式--------------
	/** 限定模式下的起始限定页 */
	private int limitStartpagenum;
	/** 限定模式下的末尾限定页 */
	private int limitEndpagenum;
	private ComicStateListener mListener;
	/**
	 * Passed to the placeholder loader; set false only when the page is missing and
	 * F.getNetworkState reports no network.
	 */
	private boolean Flag = true;

	public CartoonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Registers this view for surface callbacks; both rects are allocated here because the surface
	 * callbacks and updateSrcRect write into them rather than replacing them.
	 */
	public CartoonView(Context context) {
		super(context);
		cont = context;
		holder = getHolder();
		if (holder != null) {
			holder.addCallback(this);
		}
		loadRect = new Rect();
		srcRect = new Rect();
	}

	/**
	 * 设置加载图片和翻页接口的监听
	 * 
	 * @param cartoonviewplaylistener
	 */
	public void setCartoonViewPlayListener(
			ComicStateListener cartoonviewplaylistener) {
		mListener = cartoonviewplaylistener;
	}

	/**
	 * Clearing zoom state also nulls mBitmap, so the next frame loads page startIndex.
	 */
	public void jumpPagePlay(int startIndex) {
		resetZoomState();
		mCurrPage = startIndex;
		refresh();
	}

	/**
	 * Resets zoom and scroll for the new size and derives mFanYe and the placeholder area. In
	 * landscape the placeholder fills the view. In portrait, a height of 1280 gives top =
	 * 1280*40/256/2 = 100 and height 1280*1080/1280 = 1080, i.e. rows 100 to 1180.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mViewWidth = width;
		mViewHeight = height;
		mZoomScale = 1.0f;
		mScrollX = 0;
		mScrollY = 0;
		mFanYe = (int) (mViewWidth / 8 / ComicConfig.ZOOM);
		if (mViewWidth > mViewHeight) {
			loadRect.set(0, 0, mViewWidth, mViewHeight);
		} else {
			int top = (int) (mViewHeight * 40 / (float) 256 / 2);
			loadRect.set(0, top, mViewWidth, top + mViewHeight * 1080 / 1280);
		}
		// The first frame after the surface appears is started here, not in surfaceCreated.
		refresh();
	}

	/**
	 * Records the size and the shared ReadFileData but draws nothing; the refresh in
	 * surfaceChanged, which follows creation, starts drawing.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		isCreated = true;
		mViewWidth = getWidth();
		mViewHeight = getHeight();
		mRunData = ComicUtil.getInstance().mRunData;
		if (mViewWidth > mViewHeight) {
			loadRect.set(0, 0, mViewWidth, mViewHeight);
		} else {
			int top = (int) (mViewHeight * 40 / (float) 256 / 2);
			loadRect.set(0, top, mViewWidth, top + mViewHeight * 1080 / 1280);
		}
	}

	/**
	 * Synchronized on the same monitor as toDraw and resetZoomState, so the bitmap is not recycled
	 * while a frame is using it.
	 */
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		F.out("surfaceDestroyed---CARTOON");
		isCreated = false;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * 初始化图片，并切换至上一次阅读的页
	 */
	public void initCartoonView(int pageIndex) {
		// The page index is stored even without a surface, so the refresh in a later
		// surfaceChanged draws this page.
		mCurrPage = pageIndex;
		if (!isCreated) {
			return;
		}
		mRunData = ComicUtil.getInstance().mRunData;
		resetZoomState();
		refresh();
	}

	/**
	 * 刷新视图
	 */
	public void refresh() {

		// Asks for three more frames. If a draw thread is already running, its loop sees drawNum >
		// 0 and keeps going, so no second thread is started.
		drawNum = 3;
		if (mDrawTask == null) {
			mDrawTask = new Thread(this);
			mDrawTask.start();
		}
	}

	/**
	 * 双手指缩小后还原至原始大小的动画
	 */
	private void animateTwoPointZoom() {
		if (!isTwoPointScroll) {
			return;
		}

		if (mZoomScale == 1) {
			isTwoPointScroll = false;
			mOldZoomScale = 1;
			return;
		}
		mZoomScale += mZoomRate;
		if (mZoomScale > 1) {
			mZoomScale = 1;
		}

		// When pivotX is half the width, as onScroll sets it while below 1, this keeps the
		// shrinking page horizontally centered.
		mScrollX = (1 - mZoomScale) * pivotX;
		if (mViewHeight < mViewWidth) {
			mScrollY = scaleY * mZoomScale / mOldZoomScale
					- (mZoomScale - mOldZoomScale) * pivotY / mOldZoomScale;
			setXY();
			F.out("scaleY==" + scaleY + "        mScrolly=="
					+ mScrollY + "---------mzoomscale==" + mZoomScale);
		}

	}

	/**
	 * 双击操作时的缩放动画
	 */
	private void animateDoubleClickZoom() {
		if (!isDoubleClick) {
			return;
		}
		if (isZoomIn) {

			// This exact comparison works because the step below clamps the scale to ZOOM.
			if (mZoomScale == ComicConfig.ZOOM) {
				isDoubleClick = false;
				mZoomScale = ComicConfig.ZOOM;
				mOldZoomScale = ComicConfig.ZOOM;
				return;
			}
			mZoomScale += mZoomRate;
			if (mZoomScale > ComicConfig.ZOOM) {
				mZoomScale = ComicConfig.ZOOM;
			}
			if (mViewHeight > mViewWidth) {
				mScrollY = scaleY * mZoomScale / mOldZoomScale
						+ (mOldZoomScale - mZoomScale)
						* (pivotY - mViewHeight / 2) / mOldZoomScale;
				mScrollX = scaleX * mZoomScale / mOldZoomScale
						+ (mOldZoomScale - mZoomScale) * pivotX / mOldZoomScale;
			} else {
				mScrollY = scaleY * mZoomScale / mOldZoomScale
						+ (mOldZoomScale - mZoomScale) * pivotY / mOldZoomScale;
				mScrollX = scaleX * mZoomScale / mOldZoomScale
						+ (mOldZoomScale - mZoomScale) * pivotX / mOldZoomScale;
			}
		} else {
			if (mZoomScale == 1) {
				// Zoom-out ends with the page reset to its unscrolled position; landscape keeps
				// its vertical scroll.
				isDoubleClick = false;
				mScrollX = 0;
				if (mViewHeight > mViewWidth) {
					mScrollY = 0;
				}
				mZoomScale = 1;
				mOldZoomScale = 1;
				return;
			}
			mZoomScale += mZoomRate;
			if (mZoomScale < 1) {
				mZoomScale = 1;
			}
			if (mViewHeight > mViewWidth) {
				mScrollY = scaleY * mZoomScale / mOldZoomScale
						+ (mOldZoomScale - mZoomScale)
						* (pivotY - mViewHeight / 2) / mOldZoomScale;
				mScrollX = scaleX * mZoomScale / mOldZoomScale
						+ (mOldZoomScale - mZoomScale) * pivotX / mOldZoomScale;
			} else {
				mScrollY = scaleY * mZoomScale / mOldZoomScale
						+ (mOldZoomScale - mZoomScale) * pivotY / mOldZoomScale;
				mScrollX = scaleX * mZoomScale / mOldZoomScale
						+ (mOldZoomScale - mZoomScale) * pivotX / mOldZoomScale;
			}
			setXY();
		}
	}

	/**
	 * 回归位置动画
	 */
	private void animateMove() {
		if (!isMove) {
			return;
		}
		if (Math.abs(travelY) >= Math.abs(targetY)
				&& Math.abs(travelX) >= Math.abs(targetX)) {
			isMove = false;
			travelX = travelY = 0;
			targetX = targetY = 0;
			stepY = stepX = 0;
		} else {
			F.out("srcrect top==" + "  " + "mScrolly==" + mScrollY
					+ isMove);
			travelY += stepY;
			travelX += stepX;

			if (Math.abs(travelY) >= Math.abs(targetY)) {
				travelY = targetY;
			}
			mScrollY += stepY;
			if (Math.abs(travelX) >= Math.abs(targetX)) {
				travelX = targetX;
			}
			mScrollX += stepX;
			F.out("srcrect top==" + "  " + "mScrolly1==" + mScrollY);
		}
	}

	/**
	 * 计算图片实际屏幕可显示区域，适应于图片放大或缩小，根据适应屏幕宽度以及滚动坐标算得
	 */
	private void updateSrcRect() {
		int mapH = (int) (mViewWidth * mBitmap.getHeight() * mZoomScale / mBitmap
				.getWidth());
		F.out("mviewWidth==" + mViewWidth + "mviewHeight==" + mViewHeight + "----mapH=" + mapH
				+ "----mzoomscale=" + mZoomScale);
		int left = 0;
		int top = (mViewHeight - mapH) / 2;
		int right = (int) (mViewWidth * mZoomScale);
		int bottom = top + mapH;
		if (mViewHeight > mViewWidth) {
			srcRect.set((int) mScrollX + left, (int) mScrollY + top,
					(int) mScrollX + right, (int) mScrollY + bottom);
		} else {
			srcRect.set((int) mScrollX, (int) mScrollY, (int) mScrollX + right,
					(int) mScrollY + mapH);
		}
	}

	/**
	 * 重置图片放大倍数与滑动坐标
	 */
	private synchronized void resetZoomState() {
		mZoomScale = 1.0f;
		mOldZoomScale = 1.0f;
		mScrollX = 0;
		mScrollY = 0;
		scaleX = 0;
		scaleY = 0;
		mBitmap = null;
	}

	/**
	 * 上一页
	 */
	private void upPage() {
		F.out("islimit=" + ComicConfig.isLimit);
		if (ComicConfig.isLimit) {
			if (mCurrPage > limitStartpagenum) {
				mCurrPage--;
				resetZoomState();
				myhandle.obtainMessage(F.STATE1,
						mCurrPage, 0).sendToTarget();
			} else {
				myhandle.obtainMessage(F.STATE2)
						.sendToTarget();
				springBack();
			}
		} else if (mCurrPage > 0) {
			mCurrPage--;
			resetZoomState();
			myhandle.obtainMessage(F.STATE1,
					mCurrPage, 0).sendToTarget();
		} else {
			myhandle.obtainMessage(F.STATE2).sendToTarget();
			springBack();
		}
		isFirstExceed = true;
		refresh();
	}

	/**
	 * 下一页
	 */
	private void downPage() {
		F.out("islimit=" + ComicConfig.isLimit);
		if (ComicConfig.isLimit) {
			if (mCurrPage < limitEndpagenum) {
				mCurrPage++;
				resetZoomState();
				myhandle.obtainMessage(F.STATE1,
						mCurrPage, 0).sendToTarget();
			} else {
				myhandle.obtainMessage(F.STATE3)
						.sendToTarget();
				springBack();
			}
		} else if (mCurrPage < mRunData.mPagecount - 1) {
			mCurrPage++;
			resetZoomState();
			myhandle.obtainMessage(F.STATE1,
					mCurrPage, 0).sendToTarget();
		} else {
			myhandle.obtainMessage(F.STATE3)
					.sendToTarget();
			springBack();
		}
		isFirstExceed = true;
		refresh();
	}

	/**
	 * 设置图片滚动坐标，主要在图片放大或缩小时过界进行调整
	 */
	private void setXY() {
		if (mZoomScale >= 1) {
			if (mScrollX > 0 + mFanYe) {
				mScrollX = 0 + mFanYe;
			}
			if (mScrollX < (1 - mZoomScale) * mViewWidth - mFanYe) {
				mScrollX = (1 - mZoomScale) * mViewWidth - mFanYe;
			}
		}
		if (srcRect.height() > mViewHeight) {
			if (mViewHeight > mViewWidth) {
				if (mScrollY > mCurrMoveY - mCurrRectTop) {
					mScrollY = mCurrMoveY - mCurrRectTop;
				}
				if (mScrollY < mCurrMoveY
						- (mCurrRectBottom - mViewHeight)) {
					mScrollY = mCurrMoveY
							- (mCurrRectBottom - mViewHeight);
				}
			} else {
				if (mScrollY > 0 + mFanYe) {
					mScrollY = 0 + mFanYe;
				}
				if (mScrollY < (mViewHeight - srcRect.height() - mFanYe)) {
					mScrollY = mViewHeight - srcRect.height() - mFanYe;
				}
			}
		} else {
			mScrollY = 0f;
		}
	}

	@Override
	public void run() {
		// Each pass draws exactly one frame, so every pass advances each running animation by one
		// step.
		while (isTwoPointScroll || isDoubleClick || isMove || drawNum > 0) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				toDraw(canvas);
				holder.unlockCanvasAndPost(canvas);
			} else {
				// 画布已不可用时结束，surfaceChanged 时 refresh 重新开始
				mDrawTask = null;
				return;
			}
			drawNum--;
		}
		mDrawTask = null;
		// A refresh that lands after the loop test but before mDrawTask is cleared would start no
		// thread, so its pending frames are picked up here.
		if (drawNum > 0) {
			// 退出循环后又有刷新请求
			refresh();
		}
	}

	/**
	 * 在子线程中进行绘制
	 * 
	 * @param canvas
	 */
	private synchronized void toDraw(Canvas canvas) {
		F.out("the current canvas =" + canvas);
		canvas.drawColor(Color.BLACK);
		if (mBitmap == null) {
			String bitmapName = F.findImgName(mCurrPage);
			mBitmap = BitmapTool.getBitmap(bitmapName, false);
		}
		F.out("toDrawbitmap = " + mBitmap);
		if (mBitmap == null) {
			// Only when F.isLocadFile is false does a missing page affect downloading. With
			// F.getNetworkState true, the download cursor is pointed at this page, and the queue
			// is restarted when ComicConfig.isEmptyTask is set. Otherwise the STATE5 message is
			// posted.
			if (!F.isLocadFile) {
				if (mBitmap == null
						&& F.getNetworkState(cont)) {
					Flag = true;
					// 网络连接正常且当前页为空时，将下载的当前页定位到此页；无下载任务时重新开始下载
					if (ComicConfig.isEmptyTask) {
						ComicConfig.isEmptyTask = false;
						ComicUtil.getInstance().mRunData.mCurrPage = mCurrPage;
						ComicUtil.getInstance().mRunData.queueDown(true,
								null);
					} else {
						ComicUtil.getInstance().mRunData.mCurrPage = mCurrPage;
					}
				} else if (mBitmap == null) {
					Flag = false;
					myhandle.obtainMessage(F.STATE5,
							0, 0).sendToTarget();
				}
			} else {
				Flag = true;
			}
			// 加载尚未下载完成的图片时的过渡图片
			Bitmap loadmap = BitmapTool.getLoadBitmap(cont, null,
					loadRect, mCurrPage, Flag);
			F.out("xian shi de di tu :" + loadmap);
			if (loadmap != null && !loadmap.isRecycled()) {
				canvas.drawBitmap(loadmap, null, loadRect, null);
			}
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			animateMove();
			animateTwoPointZoom();
			animateDoubleClickZoom();
			updateSrcRect();
			// In epub mode the page is drawn only when neither mixed mode nor frame mode is on.
			if (ComicConfig.isEpub) {
				if (!ComicConfig.isMixedMode
						&& !ComicConfig.isFrameMode && mBitmap != null)
					canvas.drawBitmap(mBitmap, null, srcRect, null);
			} else {
				F.out("iscmmh to drawBitmap");
				if (mBitmap != null)
					canvas.drawBitmap(mBitmap, null, srcRect, null);
			}
		}
	}

	/**
	 * 限定模式下设置限定页数
	 * 
	 * @param currentPage
	 *            当前页
	 * @param limitpagenum
	 *            限定页数
	 * @param totalPageNum
	 *            总页数
	 */
	public void setLimitPage(int currentPage, int limitpagenum,
			int totalPageNum) {
		if (limitpagenum < totalPageNum) {
			if (currentPage <= 5) {
				limitStartpagenum = 0;
				limitEndpagenum = limitpagenum - 1;
			} else {
				limitStartpagenum = totalPageNum - limitpagenum;
				limitEndpagenum = totalPageNum - 1;
			}
		} else {
			ComicConfig.isLimit = false;
		}
	}

	/**
	 * 对外提供接口，是否处理实体键
	 * 
	 * @param event
	 * @return boolean
	 */
	public boolean onKeyEvent(KeyEvent event) {
		F.out("dispatchKeyEvent============" + event.getKeyCode()
				+ ",action=" + event.getAction() + ",isFirstLoadSuccess=");

		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& event.getAction() != KeyEvent.ACTION_UP) {
			if (ComicConfig.isVolume) {
				return true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getAction() != KeyEvent.ACTION_UP) {
			if (ComicConfig.isVolume) {
				return true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (ComicConfig.isVolume) {
				upPage();
				return true;
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (ComicConfig.isVolume) {
				downPage();
				return true;
			}
		}

		return false;
	}

	/**
	 * 对外提供接口，监听触屏释放事件
	 */
	public void onActionUp() {
		if (isSild) {
			mOldZoomScale = mZoomScale;
			if (mZoomScale < 1) {
				F.out("ACTION_UP==");
				isTwoPointScroll = true;
				scaleY = mScrollY;
				mZoomRate = (1 - mZoomScale) / 6;
				refresh();
			}
			if (mZoomScale > 1) {
				springBack();
			}
			if (mZoomScale == 1 && ComicConfig.isSilde) {
				if (mViewHeight > mViewWidth) {
					// The swipe threshold scales with width; at width 720 it equals
					// ComicConfig.SCrollValue. Direction comes from the last scroll delta only,
					// which is previous minus current position, so a negative value means the
					// finger moved right.
					if (Math.sqrt(Math.pow(onceScrX, 2)
							+ Math.pow(onceScrY, 2)) > mViewWidth
							* ComicConfig.SCrollValue / 720) {
						onceScrY = onceScrX = 0;
						if (ComicConfig.isLeftMode) {
							if (scrollDistX < 0) {
								downPage();
							} else {
								upPage();
							}
						} else {
							if (scrollDistX < 0) {
								upPage();
							} else {
								downPage();
							}
						}
					}
				} else {
					// In landscape the first release past the top or bottom edge only springs
					// back; the next release past the same edge turns the page if the last scroll
					// moved toward it.
					if (mScrollY >= 0 + mFanYe) {
						if (isFirstExceed) {
							isFirstExceed = false;
							springBack();
						} else {
							if (scrollDistY < 0) {
								upPage();
							}
						}
					} else if (mScrollY <= mViewHeight - srcRect.height()
							- mFanYe) {
						if (isFirstExceed) {
							isFirstExceed = false;
							springBack();
						} else {
							if (scrollDistY > 0) {
								downPage();
							}
						}
					} else {
						isFirstExceed = true;
					}
				}
			}
			isSild = false;
			refresh();
		}
	}

	/**
	 * When the page is taller than the view, any edge pulled inside the view gets a target offset
	 * that brings it back to the view edge. Otherwise vertical scroll snaps to 0 and only a
	 * horizontal gap is corrected. In both cases the move runs over about six frames in
	 * animateMove.
	 */
	private void springBack() {
		if (srcRect.height() > mViewHeight) {
			isMove = true;
			if (srcRect.top > 0) {
				targetY = -srcRect.top;
				stepY = targetY / 6f;
			}
			if (srcRect.bottom < mViewHeight) {
				targetY = mViewHeight - srcRect.bottom;
				stepY = targetY / 6f;
			}
			if (srcRect.left > 0) {
				targetX = -srcRect.left;
				stepX = targetX / 6f;
			}
			if (srcRect.right < mViewWidth) {
				targetX = mViewWidth - srcRect.right;
				stepX = targetX / 6f;
			}
			refresh();
			F.out("srcrect top==" + srcRectTop
					+ "-----srcRect.bottom" + srcRect.bottom + "---"
					+ targetY + "----" + stepY);
		} else {
			isMove = true;
			pivotX = mViewWidth / 2;
			pivotY = mViewHeight / 2;
			mScrollY = 0;
			if (srcRect.left > 0) {
				targetX = -srcRect.left;
				stepX = targetX / 6f;
			}
			if (srcRect.right < mViewWidth) {
				targetX = mViewWidth - srcRect.right;
				stepX = targetX / 6f;
			}
			refresh();
		}
	}

	/**
	 * 双击响应判断
	 * 
	 * @return boolean
	 */
	public boolean onDoubleTapEvent(MotionEvent e) {
		if (ComicConfig.isEpub) {
			if (mBitmap == null) {
				return false;
			}
			if (e.getAction() != MotionEvent.ACTION_DOWN) {
				return false;
			}
			scaleX = mScrollX;
			scaleY = mScrollY;
			isDoubleClick = true;
			pivotX = e.getX();
			pivotY = e.getY();
			if (mZoomScale > 1 && mZoomScale <= ComicConfig.ZOOM) {
				mZoomRate = (1 - mZoomScale)
						/ 10.0f;
				isZoomIn = false;
			} else {
				isZoomIn = true;
				mZoomRate = (ComicConfig.ZOOM - 1)
						/ 10.0f;
				if (mViewHeight > mViewWidth) {
					if (srcRect.height() * ComicConfig.ZOOM > mViewHeight) {
						// Zooming by ZOOM around pivotY leaves the page top above the view only if
						// pivotY >= top + top/(ZOOM - 1), so the pivot is raised to that bound;
						// the bottom edge gets the mirrored bound. A page that stays shorter than
						// the view zooms around the view center.
						if (pivotY < srcRect.top * 2) {
							pivotY = srcRect.top + srcRect.top
									/ (ComicConfig.ZOOM - 1);
						}
						if (pivotY > srcRect.bottom
								- (mViewHeight - srcRect.bottom)
								/ (ComicConfig.ZOOM - 1)) {
							pivotY = srcRect.bottom
									- (mViewHeight - srcRect.bottom)
									/ (ComicConfig.ZOOM - 1);
						}
					} else {
						pivotY = mViewHeight / 2;
					}
				}
			}
			F.out("onDoubleTapEvent down" + " x2=" + pivotX + "  y2="
					+ pivotY + "   mZoomScal=" + mZoomScale + "  rateV"
					+ mZoomRate);
			refresh();
		}
		return false;
	}

	/**
	 * 单击响应判断
	 * 
	 * @return boolean
	 */
	public boolean onSingleTapConfirmed(MotionEvent e) {
		float px = e.getX();
		float py = e.getY();
		if (px > mViewWidth / 3 && px < mViewWidth * 2 / 3 && py > mViewHeight / 3
				&& py < mViewHeight * 2 / 3) {
			myhandle.obtainMessage(F.STATE4).sendToTarget();
		}
		if (ComicConfig.isLeftMode) {
			if (px < mViewWidth / 3 || px < mViewWidth * 2 / 3
					&& py > mViewHeight * 2 / 3) {
				downPage();
			}
			if (px > mViewWidth * 2 / 3 || px > mViewWidth / 3
					&& py < mViewHeight / 3) {
				upPage();
			}
		} else {
			if (px < mViewWidth / 3 || px < mViewWidth * 2 / 3
					&& py < mViewHeight / 3) {
				upPage();
			}
			if (px > mViewWidth * 2 / 3 || px > mViewWidth / 3
					&& py > mViewHeight * 2 / 3) {
				downPage();
			}
		}
		return false;
	}

	/**
	 * 手指按下时的初始化回调
	 * 
	 * @return boolean
	 */
	public boolean onDown(MotionEvent e) {
		isFristDoublePoint = true;
		mCurrMoveY = mScrollY;
		mCurrRectTop = srcRect.top;
		mCurrRectBottom = srcRect.bottom;
		return false;
	}

	/**
	 * 手指在屏幕上滑动时触发
	 * 
	 * @return boolean
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		isSild = true;
		if (e2.getPointerCount() > 1) {
			if (ComicConfig.isEpub && e2.getAction() == MotionEvent.ACTION_MOVE) {
				float x1 = e2.getX(0);
				float y1 = e2.getY(0);
				float x2 = e2.getX(1);
				float y2 = e2.getY(1);
				if (isFristDoublePoint) {
					isFristDoublePoint = false;
					pivotX = (x1 + x2) / 2;
					pivotY = (y1 + y2) / 2;
					scaleX = mScrollX;
					scaleY = mScrollY;
					olddistance = (float) Math.sqrt(Math.pow(x1 - x2, 2)
							+ Math.pow(y1 - y2, 2));
				} else {
					float newdistance = (float) Math.sqrt(Math
							.pow(x1 - x2, 2)
							+ Math.pow(y1 - y2, 2));
					mZoomScale = mZoomScale * newdistance / olddistance;
					if (mZoomScale > ComicConfig.ZOOM) {
						mZoomScale = ComicConfig.ZOOM;
					}
					if (mZoomScale < 0.5) {
						mZoomScale = (float) 0.5;
					}
					// Below 1, the pivot moves to the view center; in portrait the vertical scroll
					// is pinned to 0 so the shrunken page stays centered.
					if (mZoomScale < 1) {
						if (mViewHeight > mViewWidth) {
							pivotX = mViewWidth / 2;
							pivotY = mViewHeight / 2;
							mScrollY = 0;
							mScrollX = scaleX * mZoomScale / mOldZoomScale
									+ (mOldZoomScale - mZoomScale) * pivotX
									/ mOldZoomScale;
						} else {
							pivotX = mViewWidth / 2;
							mScrollY = scaleY * mZoomScale / mOldZoomScale
									+ (mOldZoomScale - mZoomScale) * pivotY
									/ mOldZoomScale;
							mScrollX = scaleX * mZoomScale / mOldZoomScale
									+ (mOldZoomScale - mZoomScale) * pivotX
									/ mOldZoomScale;
							F.out("scaleY==" + scaleY + "---mScrolly=="
									+ mScrollY + "-----mZoomScale=="
									+ mZoomScale);
						}
					} else {
						if (mViewHeight > mViewWidth) {
							mScrollY = scaleY * mZoomScale / mOldZoomScale
									+ (mOldZoomScale - mZoomScale)
									* (pivotY - mViewHeight / 2) / mOldZoomScale;
							mScrollX = scaleX * mZoomScale / mOldZoomScale
									+ (mOldZoomScale - mZoomScale) * pivotX
									/ mOldZoomScale;
						} else {
							mScrollY = scaleY * mZoomScale / mOldZoomScale
									+ (mOldZoomScale - mZoomScale) * pivotY
									/ mOldZoomScale;
							mScrollX = scaleX * mZoomScale / mOldZoomScale
									+ (mOldZoomScale - mZoomScale) * pivotX
									/ mOldZoomScale;
						}
					}

					// The scale changes by the ratio between consecutive moves, so the next ratio
					// is measured from this distance.
					olddistance = newdistance;
				}
				F.out("mZoomScale =" + mZoomScale + "---px=" + pivotX
						+ "---py=" + pivotY + "----srcrectH=="
						+ srcRect.height());
				refresh();
			}
		} else if (e2.getPointerCount() == 1) {
			onceScrX -= distanceX;
			onceScrY -= distanceY;
			scrollDistX = distanceX;
			scrollDistY = distanceY;
			if (mZoomScale > 1) {
				mScrollX -= distanceX;
				setXY();
				refresh();
			}
			if (srcRect.height() > mViewHeight) {
				mScrollY -= distanceY;
				setXY();
				refresh();
			}
		}
		return false;
	}

	/**
	 * 在主线程中将翻页、换章、点击中间区域等事件转发给监听
	 */
	@SuppressLint("HandlerLeak")
	Handler myhandle = new Handler() {
		// Runs on the looper of the thread that created the view. STATE1 reports the new page
		// number in arg1. STATE2 and STATE3 set F.isUpchapter to 1 or 2 before the chapter
		// callback. STATE4 reports a center tap, and STATE5 reports the network state.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case F.STATE1:
				mListener.queryData(F.PAGENUM,
						msg.arg1);
				break;
			case F.STATE2:
				F.isUpchapter = 1;
				mListener.onUpChapter();
				break;
			case F.STATE3:
				F.isUpchapter = 2;
				mListener.onDownChapter();
				break;

			case F.STATE4:
				mListener.onTouchCenter();
				break;
			case F.STATE5:
				mListener.queryData(
						F.NETSTATE, msg.arg1);
				break;
			default:
				break;
			}

		}

	};
}
