package com.android.zkyc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.util.ReflectionHelpers;

/** The display surface a SurfaceView draws on, as a bitmap (Robolectric's surface hands out no canvas). */
public class BitmapSurface implements SurfaceHolder {

	public final Bitmap bitmap;
	/** Set while the display has taken the surface away: no canvas is handed out. */
	public volatile boolean gone;

	public BitmapSurface(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** Lays the view out at the surface's size, hands it this surface and tells it the surface is there. */
	public void attach(SurfaceView view) {
		// The view gets the surface's exact size before the callbacks below run.
		view.measure(View_exactly(bitmap.getWidth()), View_exactly(bitmap.getHeight()));
		view.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Sets the view's field named holder to this object, so canvases locked through that field
		// draw into the bitmap.
		ReflectionHelpers.setField(view, "holder", this);
		((Callback) view).surfaceCreated(this);
		((Callback) view).surfaceChanged(this, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	private static int View_exactly(int size) {
		return android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY);
	}

	/**
	 * Each lock wraps the same bitmap, so frames build on each other. While gone it returns null.
	 */
	public synchronized Canvas lockCanvas() { return gone ? null : new Canvas(bitmap); }
	public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	/**
	 * Nothing to post, because drawing already went into the bitmap.
	 */
	public void unlockCanvasAndPost(Canvas canvas) { }
	public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
	public Surface getSurface() { return null; }
	public void addCallback(Callback callback) { }
	public void removeCallback(Callback callback) { }
	public boolean isCreating() { return false; }
	public void setType(int type) { }
	public void setFixedSize(int width, int height) { }
	public void setSizeFromLayout() { }
	public void setFormat(int format) { }
	public void setKeepScreenOn(boolean screenOn) { }
}
