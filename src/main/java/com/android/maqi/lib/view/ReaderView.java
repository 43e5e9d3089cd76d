/*
 * ReaderView is a ListView whose children are CartoonView pages. It tracks the current page in
 * pageNum, starts playback on the page that settles into view, and in auto-play mode scrolls to
 * the next page when playback finishes. Scroll callbacks attach the view itself as each child's
 * play listener and move pageNum. The idle scroll state then starts playback and reports the page,
 * undoes any leftover overscroll, or turns an overscroll past LIMIT_VALUE into a chapter message.
 * All page, tap and chapter events go out through the Handler given to setCallbackHandler, so that
 * should be set before the list scrolls.
 */
package com.android.maqi.lib.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.maqi.lib.constant.ComicConfig;
import com.android.maqi.lib.constant.HandleId;
import com.android.maqi.lib.core.BitmapLoader;
import com.android.maqi.lib.utils.DisplayUtil;
import com.android.maqi.lib.utils.LogP;

/**
 * 自定义ListView实现动画播放控制。
 */
public class ReaderView extends ListView implements AbsListView.OnScrollListener,
		CartoonView.CartoonPlayListener {
	private static final String TAG = "ReaderView--";
	/**
	 * Starts at -1 so the first page found always counts as a change. It is written by updatePage,
	 * onScrollStateChanged and recoverParam, and compared with the dataNum passed to
	 * onPlayComplet.
	 */
	private int pageNum = -1; // 当前滑动到哪一页
	/**
	 * Static, so each new instance's setBounce overwrites it for every ReaderView.
	 */
	private static int LIMIT_VALUE;
	private Handler mCallback;
	private int lastPage;
	/**
	 * While false, overScrollBy replaces the framework's vertical overscroll limit with
	 * mMaxYOverscrollDistance.
	 */
	private boolean isNextScreenData;
	private boolean isDownChapter;
	private boolean isUpChapter;
	/**
	 * It toggles on each chapter overscroll: the first sends a FIRST_PAGE or LAST_PAGE prompt and
	 * clears it, and the next sends the chapter change and sets it again.
	 */
	private boolean isNeedToast = true; // 是否需要提示上下翻章的提示
	private float downX, downY;
	/**
	 * The scrollY last seen in overScrollBy; when it is nonzero at idle, scrollBy(0, -mScrollY)
	 * takes the offset back.
	 */
	private int mScrollY;// 拖动滑动距离
	/**
	 * Blocks PlayNextPageRunnable; onPausePlay sets it and onRestartPlay clears it.
	 */
	private boolean isPause;
	private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;

	private int mMaxYOverscrollDistance;// 回弹距离

	public ReaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The view is its own scroll listener, so onScroll and onScrollStateChanged drive page
		// tracking.
		setOnScrollListener(this);
		setBounce(context);

	};

	public ReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
		setBounce(context);
	}

	public ReaderView(Context context) {
		super(context);
		setOnScrollListener(this);
		setBounce(context);
	}

	/**
	 * 返回当前页是否需要等待播放完成，此时禁止滑动。
	 */
	private boolean IsDisableScroll() {
		// Only the child at adapter position pageNum is asked; if none matches, or it is not a
		// CartoonView, scrolling stays enabled.
		int count = getChildCount();
		LogP.i(TAG + "childCount  ：" + count);
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (getPositionForView(v) == pageNum) {
				if (v instanceof CartoonView) {
					CartoonView view = (CartoonView) v;
					return view.isNeedWaitPlaycomplet();
				}
			}
		}
		return false;
	}

	private void setBounce(Context context) {
		final float density = context.getResources().getDisplayMetrics().density;
		// For example, density 2.0 gives a 200 px bounce and a 100 px chapter limit.
		mMaxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE); // 底部回弹的距离
		LIMIT_VALUE = (int) (density * 50);// 回弹距离超过该值后判定为跳转至下一章或上一章

	}

	private void setNextScreenData() {
		// Other adapters are ignored.
		if (getAdapter() instanceof ReaderAdapter) {
			ReaderAdapter a = (ReaderAdapter) getAdapter();
			a.setNextScreenData();
		}
	}

	/**
	 * 为尚未设置监听器的可见CartoonView设置播放监听器
	 * 
	 * @param count
	 */
	private void setViewListener(int count) {
		// count is the visible item count from onScroll, and every child is cast to CartoonView.
		for (int i = 0; i < count; i++) {
			CartoonView view = (CartoonView) getChildAt(i);

			// Each view gets the listener once, so updatePage runs only for views that are newly
			// attached.
			if (view.getCartoonPlayListener() == null) {
				view.setCartoonPlayListener(ReaderView.this);
				updatePage(view);
			}
		}
	}

	private void stopAudioPlay() {

		for (int i = 0; i < getChildCount(); i++) {

			CartoonView view = (CartoonView) getChildAt(i);

			view.stopFrameAudio();

		}
	}

	private void updatePage(CartoonView view) {
		// 根据画面是否过半判断翻页
		if (view.getBottom() <= getHeight() && view.getBottom() > view.getHeight() / 2
				|| view.getTop() == 0) {
			int position = getPositionForView(view);
			if (position != pageNum) {
				if (null != mCallback) {
					mCallback.obtainMessage(HandleId.UPDATE_PAGE, position).sendToTarget();

				}
				pageNum = position;
				LogP.i(TAG + "pageNum  ：" + pageNum);
			}
		}
	}

	public void invalidateCartoonview() {
		// The runnable runs later on the UI thread, after the current message.
		post(new PlayNextPageRunnable());
	}

	/**
	 * Description: [activity销毁时调用]
	 * */
	public void onDestroyView() {

		BitmapLoader.getInstance().clearCache();
		stopAudioPlay();
	}

	public void onPausePlay() {
		isPause = true;
	}

	@Override
	public void onPlayComplet(int srcMode, int dataNum) {

		LogP.i(TAG + "onPlayComplet" + "srcMode:" + srcMode + "  dataNum:" + dataNum
				+ "  pageNum:" + pageNum + " getcount:" + getCount());
		// In auto-play, a finished action on the current last page asks for the next screen data
		// and then schedules a scroll. A single frame or finished action on the current page only
		// schedules the scroll. Callbacks for other pages do nothing.
		if (ComicConfig.isAutoPlay) {
			// 框架自动播放模式下
			if (srcMode == ViewData.ACTION_OVER && pageNum == dataNum

					&& pageNum == getCount() - 1) {

				// 最后一页的
				setNextScreenData();
				postDelayed(new PlayNextPageRunnable(),
						ComicConfig.autoPlayValue);
			} else if ((srcMode == ViewData.SINGLE_FREAM && pageNum == dataNum)
					|| (srcMode == ViewData.ACTION_OVER && pageNum == dataNum)) {

				postDelayed(new PlayNextPageRunnable(),
						ComicConfig.autoPlayValue);
			}
		} else {

			// Without auto-play, only the last page asks for more data, and nothing scrolls.
			if (srcMode == ViewData.ACTION_OVER && pageNum == dataNum && pageNum == getCount() - 1) {

				// 最后一页的
				setNextScreenData();

			}
		}

	}

	// 重新开始播放cartoon
	public void onRestartPlay() {
		isPause = false;
		// The scroll is scheduled without checking which page finished.
		postDelayed(new PlayNextPageRunnable(), ComicConfig.autoPlayValue);

	}

	/**
	 * Works out how far to scroll so the next page comes into view, and animates that scroll.
	 */
	class PlayNextPageRunnable implements Runnable {

		@Override
		public void run() {
			LogP.i(TAG + "PlayNextPageRunnable");
			if (ComicConfig.isAutoPlay && !isPause)// 当自动播放时并且非暂停状态下调用自动播放移动方法
			{
				int childCount = 0;
				int setto = 0;
				ListAdapter a = getAdapter();
				// Nothing happens when pageNum is already the last adapter item.
				if (pageNum + 1 < getCount()) {

					childCount = getChildCount();
					int scrollheight = getChildAt(childCount - 1).getBottom();

					if (scrollheight > getHeight()) {
						// The hidden part of the last visible child plus a divider.
						setto = (scrollheight - getHeight() + getDividerHeight());
						// 剩余距离过小时连同下一页一起滚动
						if (setto < 100 * DisplayUtil.SCREENHEIGHT / 1280) {

							ViewData data = ((ReaderAdapter) a).mViewList
									.get(pageNum + 1);

							// The next page's shown height keeps its aspect ratio; an 800x1200
							// page in a 1080-wide list adds 1620 plus a divider.
							setto += data.height * getWidth() / data.width
									+ getDividerHeight();

						}

					} else {
						// If the last child is fully shown, scroll by the whole next page.
						ViewData data = ((ReaderAdapter) a).mViewList
								.get(pageNum + 1);
						setto = data.height * getWidth() / data.width
								+ getDividerHeight();

					}

					smoothScrollBy(setto, 2500);
				}

			}

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		LogP.i(TAG + "onScroll():  visibleItemCount:" + visibleItemCount);

		// Listeners are attached first, so updatePage can move pageNum before the loop below
		// checks it.
		setViewListener(visibleItemCount);

		for (int i = 0; i < visibleItemCount; i++) {
			CartoonView v = (CartoonView) getChildAt(i);
			int position = getPositionForView(v);
			if (position != pageNum)// 非当前页
			{
				// Only pages other than pageNum get startPlayCartoon(false) here.
				v.startPlayCartoon(false);
			}

		}

	}

	/**
	 * 滑动结束时更新当前页并处理上下翻章
	 */

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LogP.i(TAG + "onScrollStateChanged():" + scrollState);

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {// 滑动结束

			for (int i = 0; i < getChildCount(); i++) {
				CartoonView v = (CartoonView) getChildAt(i);
				// 保证一帧图片都能够滑动超过1/2
				if (v.getBottom() <= getHeight()
						&& v.getBottom() > v.getHeight() / 2) {
					int position = getPositionForView(v);
					if (position != pageNum)
					{
						pageNum = position;
						LogP.i(TAG + "pageNum  ：" + pageNum);
						v.startPlayCartoon(true);

						v.invalidate();
					}
				}
			}
			if (null != mCallback) {
				// Reports the last visible position, which may differ from pageNum.
				mCallback.obtainMessage(HandleId.UPDATE_PAGE, getLastVisiblePosition())
						.sendToTarget();
			}
			// A leftover offset is undone first; the chapter flags wait for a later idle state
			// with no offset.
			if (mScrollY != 0) {
				scrollBy(0, -mScrollY);

			} else if (isUpChapter) {
				if (isNeedToast) {
					isNeedToast = false;
					mCallback.sendEmptyMessage(HandleId.FIRST_PAGE);
				} else {
					isNeedToast = true;
					mCallback.sendEmptyMessage(HandleId.UP_CHAPTER);
				}
				isUpChapter = false;
			} else if (isDownChapter) {
				if (isNeedToast) {
					isNeedToast = false;
					mCallback.sendEmptyMessage(HandleId.LAST_PAGE);
				} else {
					isNeedToast = true;
					mCallback.sendEmptyMessage(HandleId.DOWN_CHAPTER);
				}
				isDownChapter = false;
			}
		}
	}

	
	/**
	 * 此处对Touch事件做处理，增加点击屏幕中心区域后的逻辑。
	 * 在逻辑中，若判定符合则发送UI显示事件
	 * @param ev
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		LogP.i(TAG + "IsDisableScroll()  ：" + IsDisableScroll());

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = ev.getX();
			downY = ev.getY();
		}
			break;
		case MotionEvent.ACTION_UP: {
			final float x = ev.getX();
			final float y = ev.getY();
			// A tap counts as central if both the down and up points lie in the middle half across
			// and the middle third down. For example, 1080x1920 gives x between 270 and 810 and y
			// between 640 and 1280, with under 10 px of movement.
			if (downX > getWidth() / 4 && downX < 3 * getWidth() / 4
					&& downY > getHeight() / 3 && downY < 2 * getHeight() / 3
					&& x > getWidth() / 4 && x < 3 * getWidth() / 4
					&& y > getHeight() / 3 && y < 2 * getHeight() / 3) {
				double dis = Math.sqrt(Math.pow((x - downX), 2)
						+ Math.pow((y - downY), 2));

				if (dis < 10.0) {
					if (null != mCallback) {
						mCallback.obtainMessage(HandleId.TOUCH_CENTER).sendToTarget();
					}
				}
			}
		}
			break;

		default:
			break;
		}
		// 调用父类方法
		if (IsDisableScroll() || ComicConfig.isAutoPlay) {
			return true;
		} else {
			LogP.i(TAG + "reader__onTouchEvent()  ：" + ev.getAction());
			return super.onTouchEvent(ev);
		}

	}

	/***
	 * 这个 Function 用于有滚动事件时的处理
	 * 
	 * @param deltaX
	 *            在X轴的差值
	 * @param deltaY
	 *            在Y轴的差值
	 * @param scrollX
	 *            在X轴的滚动量
	 * @param scrollY
	 *            在Y轴的滚动量
	 * @param scrollRangeX
	 *            在X轴的滚动范围
	 * @param scrollRangeY
	 *            在Y轴的滚动范围
	 * @param maxOverScrollX
	 *            OverScroll的最大范围
	 * @param maxOverScrollY
	 *            OverScroll的最大范围
	 * @param isTouchEvent
	 *            是否来自触屏(touch event)
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
 
		LogP.i(TAG + "overScrollBy():"
				+ "deltaX:" + deltaX + ",deltaY:" + deltaY + ",scrollx:"
				+ scrollX + ",scrolly:" + scrollY + ",scrollrangex:"
				+ scrollRangeX + ",scrollrangeY:" + scrollRangeY
				+ ",maxOverscrollx:" + maxOverScrollX + ",maxoverscrolly:"
				+ maxOverScrollY + ",istouchevent:" + isTouchEvent);
		// Negative scrollY is overscroll past the top, and positive is past the bottom. The flags
		// are set here but cleared only when the idle handler uses them.
		mScrollY = scrollY;
		if (scrollY < -LIMIT_VALUE) {
			isUpChapter = true;
		} else if (scrollY > LIMIT_VALUE) {
			isDownChapter = true;
		}

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX,
				isNextScreenData == false ? mMaxYOverscrollDistance
						: maxOverScrollY, isTouchEvent);
	}

	/**
	 * Sets pageNum alone, with no UPDATE_PAGE message and no playback start.
	 */
	public void recoverParam(int position) {

		pageNum = position;
	}

	public void setCallbackHandler(Handler mCallback) {
		this.mCallback = mCallback;
	}

}
