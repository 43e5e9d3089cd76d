/*
 * A ListView with two measuring modes. In MODE_WRAP it reports the full height of all its rows
 * instead of the height its parent offers; mode starts at 0, which is MODE_NORMAl.
 */
package com.minolio.ppg_696_282372.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

	public static int MODE_NORMAl = 0;
	public static int MODE_WRAP = 1;
	private int mode;

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 修改测量模式，使listview自适应高度
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mode == MODE_NORMAl)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else {
			// Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec. Used with AT_MOST, it
			// lets ListView lay out every row and report their total height.
			int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, measureSpec);
		}

	}

	/**
	 * 设置显示模式，决定listview是自适应高度还是自定义高度
	 */
	public void setDisplayMode(int mode) {
		this.mode = mode;
	}
}
