/*
 * A GridView that paints a tiled background image behind its cells. The constructor scales
 * ppg_sjbg to the screen width and 131 dp. dispatchDraw repeats that bitmap across the view before
 * the children are drawn, starting at the first child's top so the tiles move as the grid scrolls.
 */
package com.minolio.ppg_696_282372.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.GridView;

import com.talmemex.ppg_696_282372.hjmh.R;

import m.framework.utils.Utils;

public class MyGridView extends GridView {

	/**
	 * Decoded when the field is initialized, before the constructor body replaces it with the
	 * scaled copy.
	 */
	private Bitmap background = BitmapFactory.decodeResource(getResources(),
			R.drawable.ppg_sjbg);
	private Bitmap background2;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		background = resizeBitmap(background, Utils.getScreenWidth(getContext()),
				Utils.dipToPx(getContext(), 131));
	}

	// 我们的背景图片放在了drawable中
	protected void dispatchDraw(Canvas canvas) {
		int firstVisPos;
		// 没有子项时从0开始平铺，避免取第一个子项出错
		if (getChildCount() > 0) {
			firstVisPos = getChildAt(0).getTop();
		} else {
			firstVisPos = 0;
		}
		int width = Utils.getScreenWidth(getContext());
		// Rows step by 130 dp while the bitmap is 131 dp tall, so each tile overlaps the next one
		// by 1 dp.
		int height = Utils.dipToPx(getContext(), 130);
		int thisDrawWidth = getWidth();
		int thisDrawHeight = getHeight();
		// 上下平铺
		for (int y = firstVisPos; y < thisDrawHeight; y += height) {
			// 左右平铺
			for (int x = 0; x < thisDrawWidth; x += width) {
				canvas.drawBitmap(background, x, y, null);
			}
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * @param bitmap
	 *            需要缩放的位图
	 * @param newWidth
	 *            新的宽度 单位px
	 * @param newHeight
	 *            新的高度 单位px
	 * @return 返回一个Bitmap对象
	 */
	public Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		// Returns null for null input. Otherwise it scales X and Y by separate factors, so the
		// aspect ratio is not kept. Example: a 720x200 bitmap resized to 1080x393 uses scaleX 1.5
		// and scaleY 1.965.
		Bitmap resizedBitmap = null;
		if (bitmap != null) {
			float scaleX = 0, scaleY = 0;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// 创建操作图片的matrix
			Matrix matrix = new Matrix();
			// 计算缩放的比例
			scaleX = ((float) newWidth) / width;
			scaleY = ((float) newHeight) / height;
			// 设置缩放的比例
			matrix.postScale(scaleX, scaleY);
			// 创建缩放后的图片
			resizedBitmap = Bitmap
					.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}
		return resizedBitmap;
	}
}
