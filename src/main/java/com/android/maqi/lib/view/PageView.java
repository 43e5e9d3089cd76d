/*
 * A green-filled view that feeds every touch to a GestureDetector whose listener logs double taps,
 * flings and scrolls and otherwise keeps the default behavior.
 */
package com.android.maqi.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.maqi.lib.utils.LogP;

public class PageView extends View {
    private static final String TAG="PageView--";

    public PageView(Context context) {
        super(context);
        detector = new GestureDetector(context, new MyGestureListener());
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new MyGestureListener());
    }

    public PageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        detector = new GestureDetector(context, new MyGestureListener());
    }

    /**
     * Declared after the constructors but set in each of them, so onTouchEvent never finds it
     * null.
     */
    private GestureDetector detector;

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.GREEN);
        super.onDraw(canvas);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true claims the gesture from ACTION_DOWN on, so the detector receives the
        // later moves and taps it needs to recognize double taps, scrolls and flings.
        return true;
    }

    /**
     * Each override logs and returns the SimpleOnGestureListener result, which is false, so no
     * gesture is marked handled.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
        	LogP.i(TAG+"onDoubleTap()");
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
        	LogP.i(TAG+"onDoubleTapEvent()");
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
        	LogP.i(TAG+"onFling()");
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
        	LogP.i(TAG+"onScroll()");
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }
}
