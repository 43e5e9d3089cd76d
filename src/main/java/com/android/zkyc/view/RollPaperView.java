/*
 * Shows a comic chapter as one vertical strip of pages on a SurfaceView, with drawing done on a
 * background thread. initImgList stacks the pages at view width with a small gap, and the vertical
 * offset mTy slides that strip under the screen. Gesture callbacks such as onScroll, onFling,
 * onDoubleTapEvent and onActionUp change the offset, the scale mBS and the mode operateId, then
 * call refresh. refresh starts the draw thread, or keeps it running, until no animation flag is
 * set and drawNum runs out. Each frame, drawBitmap loads or queues the pages near mcpn, recycles
 * the rest and reports page and chapter changes through myhandle to the listener.
 */
package com.android.zkyc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.zkyc.bean.ImgInfo;
import com.android.zkyc.bean.SourceContent;
import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.utils.BitmapTool;
import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.utils.F;

public class RollPaperView extends SurfaceView implements Runnable,
		SurfaceHolder.Callback {
	/**
	 * The UI thread and the draw thread both read and write these fields; only toDraw and
	 * surfaceDestroyed are synchronized.
	 */
	private Context cont;
	private int vW, vH; // 绘图区的宽度， 高度
	private SurfaceHolder holder;
	private Thread mDrawTask;
	private GestureDetector mGesture;
	private ImgInfo mImgArray[];
	private float oldLineDistance; // 两点旧点的距离
	private float rateV; // 变化速度
	private float mBS = 1.0f; // 缩放比例
	/**
	 * mTx is a screen-space horizontal shift that is used only while mBS is above 1; setX keeps it
	 * within bounds.
	 */
	private float vX, vY, mTx = 0; // 滑行速度和X方向偏移量
	/**
	 * Each page is drawn at its layout y plus mTy, so mTy is zero at the top of the strip and
	 * grows more negative as the reader scrolls down.
	 */
	private float mTy; // 相对于第一页的偏移量
	private float sudu; // //初始滑行速度，单位是：像素/次， 这个变量用在滑行动画中
	/**
	 * The drawing mode: 1 is a plain pan, 2 is the double-tap zoom animation, 3 is pinch zoom and
	 * 4 is the animation back to scale 1 after pinching smaller.
	 */
	private int operateId = 1;
	private int mTotalLength; // 所有页的总长度
	private float mSlideTime;// 剩余滑行时间，在onFling中设置
	private float mSlideAllTime; //滑动总时间
	/**
	 * The number of frames still to draw after refresh; run decrements it once per frame.
	 */
	private int drawNum;
	private int allcount;
	private boolean isMoveing; // 是否滑动中
	/**
	 * A reference line at 350/1280 of the view height, about 525 px on a 1920 px view; the page
	 * that spans it becomes mcpn.
	 */
	private int mPoint;
	private	int mSinleScollY; //滑动时候，Y方向移动的距离，用来区分是向上滑动还是向下滑动，如果是负值就是向上，如果是正值就是向下
	private boolean isAutoMove; // 是否在自动滚动中
	private boolean isDoubleClick; // 是否点击放大缩小中
	private boolean isRecover; // 是否在恢复正常过程中
	/**
	 * The index of the current page; it is public and updated by the draw thread as pages cross
	 * mPoint.
	 */
	public int mcpn;
	private boolean isFirstDoublePoint = true;
	/**
	 * The inclusive page range the reader may scroll through while ComicConfig.isLimit is on; set
	 * by setLimitPage.
	 */
	private int limitStartpagenum;
	private int limitEndpagenum;
	/**
	 * Passed to BitmapTool.getLoadBitmap so the placeholder can reflect whether a load can
	 * proceed; false when the page is neither on disk nor reachable over the network.
	 */
	private boolean loadFlag = true;
	float y2 = 0, x2 = 0;  //放大的时候，X，Y所在的焦点值
	private boolean isCreated;  //surfaceCreated方法回调下isCreate为true;  surfaceDestroyed下回调isCreate为false
	private	ComicStateListener mListener; //播放器回调接口

	@SuppressLint("HandlerLeak")
	Handler myhandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case F.STATE1:
				// 通知当前观看页
				mListener.queryData(F.PAGENUM, msg.arg1);
				break;
			case F.STATE2:
				// 即将观看上一章
				F.isUpchapter = 1;
				mListener.onUpChapter();
				break;
			case F.STATE3:
				// 即将观看下一章
				F.isUpchapter = 2;
				mListener.onDownChapter();
				break;
			case F.STATE4:
				// 点击中间区域
				mListener.onTouchCenter();
				break;
			case F.STATE5:
				// 无网络且当前页未加载时通知
				mListener.queryData(F.NETSTATE, msg.arg1);
			}
		}
	};
	
	/**
	 * 设置播放时候的回调监听接口
	 * @param listener
	 */
	public void setRollViewPlayLinstener(ComicStateListener listener){
		mListener = listener;
	}

	/**
	 * Registering the callback lets surfaceCreated, surfaceChanged and surfaceDestroyed drive
	 * layout and cleanup.
	 */
	public RollPaperView(Context context) {
		super(context);
		cont = context;
		if (holder == null) {
			holder = getHolder();
			holder.addCallback(this);
		}
	}
	
	/**
	 * 第一次从页面进入的时候初始化操作
	 * @param pageNum
	 */
	public void initRollPaperView(int pageNum) {
		F.out("---当前页---initRollPaperView()="+mcpn);
		// If the surface already exists, the layout is rebuilt at once; otherwise only mcpn is
		// stored and surfaceCreated lays out from it later.
		if (isCreated) {
			if (mImgArray != null) {
				// 等待绘图线程结束
				while(mDrawTask != null){
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mcpn = pageNum;
				// Clearing the array makes initImgList allocate a new one sized to the current
				// page count.
				mImgArray = null;
			}
			initImgList(vW, vH);
			isAutoMove = false;
			isMoveing = false;
			mBS = 1.0f;
			mTx = 0.0f;
			mTy = -mImgArray[mcpn].y;
			// Clamps so the strip's bottom never rises above the view's bottom; e.g. with a total
			// of 10000, vH 1920 and a page at y 9000, mTy becomes -8080 rather than -9000.
			if (mTy < -mTotalLength + vH) {
				mTy = -mTotalLength + vH;
			}
			refresh();
		} else {
			mcpn = pageNum;
		}
		allcount = ComicUtil.getInstance().mRunData.mPagecount;
		F.out("to play cartoon onAnalySuccess - rollpaperview");
	}
	
	/**
	 * 跳到某页开始阅读
	 * @param jumpPage
	 */
	public void jumpPagePlay(int jumpPage){
		mcpn = jumpPage;
		F.out("---当前页---jumpPagePlay()="+mcpn);
		isAutoMove = false;
		isMoveing = false;
		mBS = 1.0f;
		mTx = 0.0f;
		mTy = -mImgArray[mcpn].y;
		if (mTy < -mTotalLength + vH) {
			mTy = -mTotalLength + vH;
		}
		refresh();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		F.out("surfaceChanged");
		vW = width;
		vH = height;
		mBS = 1.0f;  //尺寸变化后恢复缩放比例
		mTx = 0.0f;  //X方向偏移量归零
		// A new width changes every page height, so the whole layout is recomputed before mTy is
		// taken from the current page.
		initImgList(width, height);
		mTy = -mImgArray[mcpn].y;
		if (mTy < -mTotalLength + vH) {
			mTy = -mTotalLength + vH;
		}
		refresh();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		F.out("surfaceCreated");
		isCreated = true;
		vW = getWidth();
		vH = getHeight();
		initImgList(vW, vH);
		mTy = -mImgArray[mcpn].y;
	}

	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		F.out("surfaceDestroyed");
		isCreated = false;
		// The two-argument overload recycles every page and drops the array, so the next surface
		// starts from fresh ImgInfo objects.
		recycleBitmap(0, allcount);
	}

	/**
	 * 对对象初始化，和坐标计算
	 */
	private void initImgList(int width, int height) {
		int mapH = 0;
		int leftX = 0, leftY = 0;
		// The gap between pages scales with width; at 1080 px it is 8*1080/720 = 12 px.
		int mLineH = (width * 8 / 720);
		mPoint = (height * 350 / 1280);
		int listSize = ComicUtil.getInstance().mRunData.mPagecount;
		SourceContent[] sourceArray = ComicUtil.getInstance().mRunData.sourceArray;
		if (mImgArray == null){
			F.out("---当前页---initImgList()="+mcpn);
			mImgArray = new ImgInfo[listSize];
		}
		for (int i = 0; i < listSize; i++) {
			if (i == 0) {
				leftY = 0;
				// Height keeps the source aspect ratio at view width; e.g. an 800x1200 source at
				// 1080 px wide gives 1200*1080/800 = 1620. Integer division truncates.
				mapH = sourceArray[i].bheight * width / sourceArray[i].bwidth;
			} else {
				// Each page's top is the previous top plus the previous height plus the gap.
				leftY += (mapH + mLineH);
				mapH = sourceArray[i].bheight * width / sourceArray[i].bwidth;
			}
			F.out("maph=" + mapH);

			if (mImgArray[i] == null) {
				mImgArray[i] = new ImgInfo(leftX, leftY, mapH, width, null,
						null, i, sourceArray[i].fileName);
				mImgArray[i].mRect.set(leftX, leftY, width, leftY + mapH);
			} else {
				mImgArray[i].x = leftX;
				mImgArray[i].y = leftY;
				mImgArray[i].mapH = mapH;
				mImgArray[i].width = width;
			}
		}
		// leftY and mapH hold the last page here, so this is the strip's full height.
		mTotalLength = leftY + mapH;// 首页加总的长度
		F.out("漫画总长度" + mTotalLength + "  object=" + mImgArray + "    mImgArray length="
				+ mImgArray.length);
	}

	public void refresh() {
		// Resetting drawNum also extends a running thread, which rereads it each loop, so only one
		// draw thread runs at a time.
		drawNum = 3;
		if(mDrawTask == null){
			mDrawTask = new Thread(this);
			mDrawTask.start();
			F.out("to play cartoon onAnalySuccess - rollpaperview refresh2");
		}		
	}

	@Override
	public void run() {
		F.out("---当前页---run()="+mcpn);
		// The loop keeps drawing while an animation flag holds, and otherwise for the remaining
		// drawNum frames.
		while (isMoveing || isDoubleClick || isRecover || drawNum > 0) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				if (mImgArray != null) {
					F.out("the canvas = " + canvas + isMoveing + isDoubleClick + isRecover + drawNum);
					canvas.drawColor(Color.BLACK); // 设置背景颜色
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); // 设置过滤效果2
					try {
						toDraw(canvas);
					} catch (Exception e) {
						// Any drawing failure ends the thread; the finally block still posts the
						// canvas.
						mDrawTask = null;
						e.printStackTrace();
						return;
					} finally {
						holder.unlockCanvasAndPost(canvas);
					}
				} else {
					mDrawTask = null;
					return;
				}
			} else {
				// 画布已不可用时结束，surfaceChanged 时 refresh 重新开始
				mDrawTask = null;
				return;
			}
			drawNum--;
		}
		mDrawTask = null;
		// A refresh that lands after the loop exits but before mDrawTask is cleared sees a thread
		// and does not start one; this check restarts drawing for it.
		if (drawNum > 0) {
			// 退出循环后又有刷新请求
			refresh();
		}
	}

	/**
	 * 根据不同的状态OperateId进行绘图
	 * @param canvas
	 */
	private synchronized void toDraw(Canvas canvas) {
		switch (operateId) {
		case 1:
			// 单指移动绘图
			canvas.save();
			drawBitmap(canvas);
			canvas.restore();
			break;

		case 2:
			// 双击放大
			canvas.save();
			// rateV is a sixth of the distance to the target, so the zoom takes about six frames;
			// e.g. going from 1 to a ZOOM of 2 adds 1/6 per frame. A negative rateV zooms out
			// until the value clamps at 1.
			mBS += rateV;
			if (mBS > ComicConfig.ZOOM) {
				mBS = ComicConfig.ZOOM;
				isDoubleClick = false;
			}

			if (mBS <= 1) {
				mBS = 1;
				operateId = 1;
				isDoubleClick = false;
			}
			canvas.scale(mBS, mBS, x2, y2);
			drawBitmap(canvas);
			canvas.restore();
			break;

		case 3:
			// 双指缩放
			canvas.save();
			canvas.scale(mBS, mBS, x2, y2);
			drawBitmap(canvas);
			canvas.restore();
			break;

		case 4:
			// 回到正常模式，比如原来放大1.5倍，双指捏小后
			canvas.save();
			// Raises a pinched-down scale back to 1, then returns to pan mode with no horizontal
			// shift.
			if (mBS < 1.0f) {
				mBS += rateV;
				if (mBS >= 1.0f) {
					mBS = 1.0f;
					operateId = 1;
					mTx = 0;
					isRecover = false;
				}
			}
			canvas.scale(mBS, mBS, x2, y2);
			drawBitmap(canvas);
			canvas.restore();
			break;
		}
	}

	/**
	 * 执行绘图操作
	 * @param canvas 画布
	 */
	private void drawBitmap(Canvas canvas) {
		F.out("---当前页---drawBitmap()="+mcpn);
		if (mBS > 1) {
			setX();
			// The canvas is already scaled, so dividing by mBS makes the shift equal mTx on
			// screen.
			canvas.translate(mTx / mBS, 0);
		}

		if (isMoveing)
			quickSlide(vX, vY);
		
		int page1 = 0;      //屏幕上方不可见的页数
		int page2 = 0;      //屏幕下方不可见的页数
		int startpage = 0;  //开始绘图页
		int endpage = 0;	//结束绘图页
		if (ComicConfig.isLimit) {
			if (mcpn <= limitStartpagenum) {
				startpage = limitStartpagenum;
				endpage = mcpn + 3;
				if (endpage >= limitEndpagenum) {
					endpage = limitEndpagenum + 1;
				}
			} else {
				startpage = mcpn - 1;
				endpage = mcpn + 3;
				if (endpage >= limitEndpagenum) {
					endpage = limitEndpagenum + 1;
				}
			}
		} else {
			// The default window runs from the page before mcpn to three pages after it,
			// exclusive, clipped to the ends; e.g. mcpn 5 with allcount 7 gives pages 4 to 6.
			if (mcpn <= 0) {
				startpage = 0;
				endpage = mcpn + 3;
				if (endpage >= allcount) {
					endpage = allcount;
				}
			} else {
				startpage = mcpn - 1;
				endpage = mcpn + 3;
				if (endpage >= allcount) {
					endpage = allcount;
				}
			}
		}

		// 更新各页的矩形位置，统计屏幕外的页数
		for (int i = startpage; i < endpage; i++) {
			if(mImgArray == null || mImgArray[i] == null){
				return;
			}
			RectF mRect = mImgArray[i].mRect;	
			mRect.set(mImgArray[i].x, mImgArray[i].y + mTy, mImgArray[i].width,
					mImgArray[i].mapH + mImgArray[i].y + mTy);
			// Pages are stacked in order, so pages above the screen are at the start of the window
			// and pages more than 100 px below it are at the end; both counts are trimmed off
			// next.
			if (mRect.bottom < 0) {
				page1 += 1;
			}

			if (mRect.top > vH + 100) {
				page2 += 1;
			}
		}
		
		startpage = startpage + page1;
		endpage = endpage - page2;
		for (int i = startpage; i < endpage; i++) {
			Bitmap bitmap = mImgArray[i].srcMap;
			if(bitmap == null || bitmap.isRecycled()){
				// Loads are tried only while no fling is running; the disk cache is checked before
				// anything is queued for download.
				if (!isMoveing) {
					if ((mImgArray[i] != null && mImgArray[i].mRect.bottom > -300)
							|| mImgArray[i].mRect.top < vH + 300) {
						// 根据判断是否在磁盘中有缓存
						bitmap = BitmapTool.getBitmap(mImgArray[i].imgName, false);
						if (!F.isLocadFile) {
							if(bitmap == null && F.getNetworkState(cont)){
								loadFlag = true;
								// 根据判断是否队列取消后需要继续下载
								if (!ComicConfig.isEmptyTask) {
									ComicUtil.getInstance().mRunData.mCurrPage = mcpn; // 加入下载队列
								} else {
									ComicConfig.isEmptyTask = false;
									ComicUtil.getInstance().mRunData.mCurrPage = startpage; // 加入下载队列
									ComicUtil.getInstance().mRunData.queueDown(true,null); // 加入下载队列 表示操作是主动页的加载
								}
							}else if(bitmap == null){
								loadFlag = false;
							}else{
								loadFlag = true;
							}
						}else{
							if(bitmap == null) {
								loadFlag = true;
								ComicConfig.isEmptyTask = false;
								ComicUtil.getInstance().mRunData.mCurrPage = mcpn; // 加入下载队列 用于非第一次进入加载当前页
								ComicUtil.getInstance().mRunData.queueDown(true, null); // 加入下载队列 表示操作是主动页的加载
							}
						}
					} else {
						return;
					}
				}
				// The placeholder is cached in loadingImage so it is built once per page until it
				// is recycled.
				if(mImgArray[i].loadingImage != null) {
					if (mImgArray[i].loadingImage != null && !mImgArray[i].loadingImage.isRecycled())
					canvas.drawBitmap(mImgArray[i].loadingImage, null,
							mImgArray[i].mRect, null);
				}else {
					Bitmap loadmap = BitmapTool.getLoadBitmap(cont, mImgArray[i].mRect, null, i, loadFlag);
					F.out("xian shi de di tu :"+loadmap);
					if (loadmap != null && !loadmap.isRecycled()) {
						mImgArray[i].loadingImage = loadmap;
						canvas.drawBitmap(loadmap, null,
								mImgArray[i].mRect, null);
					}
				}

				F.out("todrawbitmap bitmap==" + bitmap);
				mImgArray[i].srcMap = bitmap;
			}
			
			if (mImgArray != null && bitmap != null && !bitmap.isRecycled()) {
				F.out("todrawbitmap");
				canvas.drawBitmap(bitmap, null, mImgArray[i].mRect, null); // 绘图
			}
			
			//回收没用的位图，节约内存
        	recycleBitmap(startpage,endpage,allcount);
			// The page that spans mPoint becomes current; the listener hears of it only when it
			// changes, and also learns when that page has no bitmap and there is no network.
			if (mImgArray != null && (mImgArray[i].mRect.top < mPoint && mImgArray[i].mRect.bottom > mPoint)) {
				if (mcpn != i) {
					F.out("---当前页---querydata()="+mcpn+"    显示的图片是第几张="+i);
					mcpn = i;
					myhandle.obtainMessage(F.STATE1, i, 0).sendToTarget();
					if (!F.getNetworkState(cont)
							&& bitmap == null){
						myhandle.obtainMessage(F.STATE5, i, 0).sendToTarget();
					}
				}
			}

		}
	}

	/**
	 * 回收位图
	 * @param startpage
	 * @param endpage
	 * @param allcount
	 */
	private void recycleBitmap(int startpage, int endpage,int allcount) {
		for (int j = 0; j < allcount; j++) {
			// 如果向上滑动滚动Y方向是<0 , 判断是否回收 上一页
			// 如果向下滑动滚动Y方向是>0, 判断是否回收 下一页
			if ((mSinleScollY<0 && j < startpage) || (mSinleScollY>0 && j>endpage && mImgArray[j].mRect.bottom > vH) || (j < startpage && isAutoMove)) {
				if (mImgArray[j].srcMap != null && !mImgArray[j].srcMap.isRecycled()) {
					F.out("To recyclebitmap=" + mImgArray[j].srcMap);
					mImgArray[j].srcMap.recycle();
					mImgArray[j].srcMap = null;
				}

				if (mImgArray[j].loadingImage != null
						&& !mImgArray[j].loadingImage.isRecycled()) {
					F.out("To recycleloadingimage="
							+ mImgArray[j].loadingImage);
					mImgArray[j].loadingImage.recycle();
					mImgArray[j].loadingImage = null;
				}
			}

		}
	}
	
	/**
	 * Frees the bitmaps of pages in the given range, then drops the whole array, so mImgArray must
	 * be rebuilt before the next frame.
	 */
	private void recycleBitmap(int startpage, int endpage) {
		for (int i = startpage; i < endpage; i++) {
			if (mImgArray[i].srcMap != null
					&& !mImgArray[i].srcMap.isRecycled()) {
				F.out("To recyclebitmap=" + mImgArray[i].srcMap);
				mImgArray[i].srcMap.recycle();
				mImgArray[i].srcMap = null;
			}

			if (mImgArray[i].loadingImage != null
					&& !mImgArray[i].loadingImage.isRecycled()) {
				F
						.out("To recycleloadingimage=" + mImgArray[i].loadingImage);
				mImgArray[i].loadingImage.recycle();
				mImgArray[i].loadingImage = null;
			}

			mImgArray[i] = null;
		}

		mImgArray = null;
	}

	/**
	 * 快速滑动的效果实现
	 * @param velocityX X方向的速度   vX
	 * @param velocityY Y方向的速度   vY
	 */
	private void quickSlide(float velocityX, float velocityY) {
		F.out("快速滑动时，X，Y的速率velocityX=" + velocityX + "  velocityY="
				+ velocityY);
		// Horizontal sliding applies only while zoomed in. When both axes slide, distanceXY runs
		// twice per frame and drains mSlideTime twice as fast.
		if (mBS > 1) {
			if (velocityX < 0) {
				mTx -= distanceXY(velocityX);
			} else if (velocityX > 0) {
				mTx += distanceXY(velocityX);
			}
		}

		if (velocityY < 0) {
			mTy -= distanceXY(velocityY);
		} else if (velocityY > 0) {
			mTy += distanceXY(velocityY);
		}

		// Clamps after each step so a fling stops at the strip's ends or the zoomed edges; setY
		// also zeroes vY there.
		if (isMoveing|| isAutoMove) {
			setY();
			setX();
		}
		if (velocityX == 0 && velocityY == 0) {
			isMoveing = false;
		}
	}

	/**
	 * 获得滑动总的移动距离
	 * @param velocity
	 * @return
	 */
	private float distanceXY(float velocity){
		float dis = 0;
		// 前1/3时间按速度快速滑行，中间1/3减速，最后1/3缓慢滑行直到停止
		if (mSlideTime > mSlideAllTime * 2 / 3) {
			// Speed bands are scaled by vW relative to 1080; e.g. at 1080 px a speed of 5000 moves
			// 240 px and costs 50 time units. A speed exactly on a band edge, such as 4000,
			// matches none of the bands and takes the last one.
			if (Math.abs(velocity) > vW*4000/1080) {
				dis = vW*240/1080;
				mSlideTime -= vW*50/1080;
			} else if (Math.abs(velocity) < vW*4000/1080 && Math.abs(velocity) > vW*3000/1080) {
				dis = vW*200/1080;
				mSlideTime -= vW*150/1080;
			} else if (Math.abs(velocity) < vW*3000/1080 && Math.abs(velocity) > vW*2000/1080) {
				dis = vW*150/1080;
				mSlideTime -= vW*200/1080;
			} else if (Math.abs(velocity) < vW*2000/1080 && Math.abs(velocity) > vW*1000/1080) {
				dis = vW*100/1080;
				mSlideTime -= vW*200/1080;
			} else if (Math.abs(velocity) > 50) {
				dis = vW*50/1080;
				mSlideTime = mSlideAllTime * 2 / 3;
			}
			sudu = dis;
		} else if (mSlideTime <= mSlideAllTime * 2 / 3
				&& mSlideTime > mSlideAllTime / 3) {
			if (sudu > 100) {
				sudu -= 10;
				dis = vW*80/1080;
			} else {
				dis = vW*40/1080;
			}
			mSlideTime -= vW*50/1080;
		} else if (mSlideTime > 0 && mSlideTime < mSlideAllTime / 3) {
			sudu = 30;
			dis = vW*30/1080;
			mSlideTime -= vW*150/1080;

		} else {
			dis = 0;
			sudu = 0;
			vX = 0;
			vY = 0;
			mSlideTime = 0;
			isMoveing = false;
		}
		F.out("每次的移动量 dis="+dis);
		return dis;
	}

	/**
	 * 调整下移动多距离终结后的Y轴坐标位置
	 * @return 1 越过顶部，2 越过底部，0 未越界
	 */
	private int setY() {
		F.out("limitStartpagenum=" + limitStartpagenum
				+ "--limitEndpagenum=" + limitEndpagenum + "--mcpn=" + mcpn);
		if (ComicConfig.isLimit) {
			F.out("limitStartpagenum top = "+mImgArray[limitStartpagenum].mRect.top);
			// mRect comes from the last drawn frame, so the bounds are checked against what is on
			// screen. In limited mode the strip is held between the top of the first allowed page
			// and the bottom of the last one.
			if (mTy > -mImgArray[limitStartpagenum].y) {
				mTy = -mImgArray[limitStartpagenum].y;
				vY = 0;
				return 1;
			} else if (mImgArray[limitEndpagenum].mRect.bottom < vH) {
				mTy = -mImgArray[limitEndpagenum].y
						+ (vH - mImgArray[limitEndpagenum].mapH);
				vY = 0;
				return 2;
			}
		} else {
			if (mImgArray[0].mRect.top > 0) {
				mTy = 0;
				vY = 0;
				return 1;
			} else if (mImgArray[allcount - 1].mRect.bottom < vH) {
				// 屏幕滑动到最底部时，Y轴偏移量
				mTy = -mTotalLength + vH;
				vY = 0;
				return 2;
			}
		}
		return 0;
	}

	/**
	 * 设置X坐标的正确值
	 */
	private void setX() {
		// With scale s about x2, the drawn left edge is (1-s)*x2+mTx, and the left and right edges
		// are kept outside the view; e.g. s 2, x2 540 and vW 1080 limit mTx to between -540 and
		// 540.
		if ((1 - mBS) * x2 + mTx >= 0) {
			mTx = -((1 - mBS) * x2);
			vX = 0;
		}

		if ((1 - mBS) * x2 + mTx <= (1 - mBS) * vW) {
			mTx = (1 - mBS) * (vW - x2);
			vX = 0;
		}
	}

	/**
	 * With more pages than the limit, a start within the first six pages allows the first limit
	 * pages, and any other start allows the last ones; e.g. 100 pages, limit 10 and page 50 allow
	 * pages 90 to 99.
	 */
	public void setLimitPage(int currentPage, int limit, int totalPageNum) {
		// 总页数超过限制时，只允许浏览开头或结尾的limit页
		if (limit < totalPageNum) {
			if (currentPage <= 5) {
				limitStartpagenum = 0;
				limitEndpagenum = limit - 1;
			} else {
				limitStartpagenum = totalPageNum - limit;
				limitEndpagenum = totalPageNum - 1;
			}
		} else {
			// Turns the limit off in the shared config, which affects every reader that reads it.
			ComicConfig.isLimit = false;
		}
	}

	/**
	 * 手指抬起时，恢复缩放或判断是否切换章节
	 */
	public void onActionUp() {
		if (mBS < 1) {
			isRecover = true;
			operateId = 4;
			// Returns to scale 1 in about six frames through mode 4.
			rateV = (1 - mBS) / 6;
			refresh();
		} else {
			int flag = setY(); // 检查是否越过首尾，越过则通知切换章节
			F.out("limitstartpage flag=" + flag);
			if (flag == 1) {
				myhandle.obtainMessage(F.STATE2).sendToTarget();
			} else if (flag == 2) {
				myhandle.obtainMessage(F.STATE3).sendToTarget();
			}
			refresh();
		}
	}

	/**
	 * Resetting isFirstDoublePoint makes the next two-finger scroll record a fresh baseline.
	 */
	public boolean onDown(MotionEvent event) {
		// 按下时重置双指状态和滑行速度
		isFirstDoublePoint = true;
		vX = 0;
		vY = 0;
		return false;
	}

	/**
	 * 在播放时候点击中间任意区域
	 * @param e
	 * @return
	 */
	public boolean onSingleTapConfirmed(MotionEvent e) {
			float px = e.getX();
			float py = e.getY();
			// Only taps in the middle third on both axes are reported.
			if (px > vW/3 && px < vW*2/3 && py > vH/3 && py < vH*2/3) {
				myhandle.obtainMessage(F.STATE4).sendToTarget();
			}
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		F.out("cartoonEvent----------onDoubleTapEvent scaleScrollX = ");
			// Action 0 is ACTION_DOWN. A zoomed-in view animates back to 1 with a centered shift;
			// any other scale animates toward ZOOM around the tap point.
			if (e.getAction() == 0) {
				operateId = 2;
				isDoubleClick = true;
				x2 = e.getX();
				y2 = e.getY();
				if (mBS > 1 && mBS <= ComicConfig.ZOOM) {
					rateV = (1 - mBS) / 6;
					mTx = 0;
				} else {
					rateV = (ComicConfig.ZOOM - mBS) / 6;
				}
				F.out("onDoubleTapEvent down x2=" + x2 + "  y2=" + y2
						+ "   mZoomScal=" + mBS + "  rateV" + rateV);
				refresh();
			}
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	float distanceY) {
		if (e2.getPointerCount() > 1) {
			if (e2.getAction() == MotionEvent.ACTION_MOVE) {
				float X1 = e2.getX(0);
				float Y1 = e2.getY(0);
				float X2 = e2.getX(1);
				float Y2 = e2.getY(1);
				// The first two-finger move only records the baseline distance and the midpoint;
				// the midpoint is the smaller coordinate plus half the gap.
				if (isFirstDoublePoint) {
					// 记录两指初始距离和中点作为缩放焦点
					isFirstDoublePoint = false;
					oldLineDistance = (float) Math.sqrt(Math.pow(
							(X1 - X2), 2)
							+ Math.pow((Y1 - Y2), 2));
					double sqrtX = Math.sqrt(Math.pow((X1 - X2), 2));
					double sqrtY = Math.sqrt(Math.pow((Y1 - Y2), 2));
					if (Y1 > Y2) {
						y2 = (float) (Y2 + sqrtY / 2);
					} else {
						y2 = (float) (Y1 + sqrtY / 2);
					}

					if (X1 > X2) {
						x2 = (float) (X2 + sqrtX / 2);
					} else {
						x2 = (float) (X1 + sqrtX / 2);
					}
					F.out("-onScroll x2=" + x2 + "    y2=" + y2);
				} else {
					operateId = 3;
					float newLineDistance = (float) Math.sqrt(Math.pow(
							(X1 - X2), 2) + Math.pow((Y1 - Y2), 2));
					// The scale changes by the ratio against the previous move and is clamped to
					// between 0.5 and ZOOM; storing the new distance makes each step incremental.
					mBS = mBS * newLineDistance / oldLineDistance;
					if (mBS < 0.5f) {
						mBS = 0.5f;
					}

					if (mBS > ComicConfig.ZOOM) {
						mBS = ComicConfig.ZOOM;
					}
					refresh();
					F.out("onscroll    --oldLineDistance="
							+ oldLineDistance + "----mZoomScal=" + mBS
							+ "-----onScroll x2=" + x2 + "    y2=" + y2);
					oldLineDistance = newLineDistance;
				}
			}
		} else if (e2.getPointerCount() == 1) {
			F.out("point num=" + e2.getPointerCount());
			// The total finger travel since the press; its sign picks the recycle direction.
			mSinleScollY = (int)(e2.getY()-e1.getY());
			if (mBS > 1) {
				mTx -= distanceX;
			}
			// distanceY is the previous position minus the current one, so subtracting it moves
			// the strip with the finger; dividing by mBS keeps the motion matched to the finger
			// while zoomed.
			mTy -= distanceY / mBS;

			refresh();
		}
		return false;
	}

	/**
	 * 快速滑动时，绘图区在X、Y方向速率
	 * @param e1  按下事件
	 * @param e2  当前移动事件
	 * @param velocityX X方向的速率
	 * @param velocityY Y方向的速率
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	float velocityY) {
		isMoveing = true;
		vX = velocityX;
		vY = velocityY;
		
		// Slow flings zero both velocities; isMoveing stays set until quickSlide sees the zeros
		// and clears it.
		if (Math.abs(vY) < 3000 && Math.abs(vX) < 2500) {
			// 保证只有速率比较快的时候才动画缓冲滑动
			vX = 0;
			vY = 0;
		} else if (Math.abs(velocityY) < Math.abs(velocityX)) {
			// 快速滑动的总时间
			mSlideTime = Math.abs(velocityX);
			if(mSlideTime > vH*4000/1920){
				mSlideTime = vH*4000/1920;
			}
			mSlideAllTime = mSlideTime;
		} else {
			mSlideTime = Math.abs(velocityY);
			if(mSlideTime > vH*4000/1920){
				mSlideTime = vH*4000/1920;
			}
			mSlideAllTime = mSlideTime;
		}
		refresh();
		return false;
	}

}
