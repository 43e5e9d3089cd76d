/*
 * Computes, one tick per call, where a frame's picture sits and how opaque it is, from a list of
 * keyframes in ascending start-time order. Each run() call compares the tick counter with the
 * keyframes and either copies an exact keyframe or interpolates between the two around it. It then
 * writes the result into the Rect and Paint it shares with its caller. Although it extends Thread,
 * the shown caller invokes run() directly while drawing, so the caller reads isNeedDraw right
 * after each call.
 */
package com.android.maqi.lib.animator;

import android.graphics.Paint;
import android.graphics.Rect;

import com.android.maqi.lib.bean.AnimateData;
import com.android.maqi.lib.bean.FrameData;

import java.util.List;

public class AnimationDataThread extends Thread {
    private final String TAG = "AnimationDataThread--";
    private boolean flag = true;
    // 用rect来刷新显示区域
    private Rect rect;
    private int left;
    private int top;
    private int width;
    private int height;
    private int alpha;
    /**
     * Read by the caller after each run(); it stays false before the first keyframe's tick and
     * becomes false after the last one.
     */
    public boolean isNeedDraw = false;
    private List<AnimateData> animateList;
    //防止有可能出现的第一帧是透明状态的图片
    public boolean isFirstZero = true;
    // 当前帧计数
    private int count;
    private Paint paint;

    public AnimationDataThread(FrameData frameDt, Rect mRect, Paint mPaint) {
        this.rect = mRect;
        this.paint = mPaint;
        initAnimationData(frameDt);
    }

    private int queryNum;
    private float allTime;
    private int listsize;
    private float startTime;
    private String picname;

    /**
     * An empty list makes get(0) throw, so a frame needs at least one keyframe; the first and last
     * start times bound the ticks at which anything is drawn.
     */
    private void initAnimationData(FrameData frameDt) {
        animateList = frameDt.getAnimate();
        picname = frameDt.getPic();
        listsize = animateList.size();
        startTime = animateList.get(0).getStime();
        allTime = animateList.get(animateList.size() - 1).getStime();
    }

    private AnimateData currAnimateData;

    @Override
    public void run() {
        super.run();
        if (count > allTime) {
            flag = false;
            isNeedDraw = false;
        } else if (count >= startTime) {
            isNeedDraw = true;
            // Walks forward from queryNum while keyframes start exactly at this tick, keeping the
            // last match; the first non-match becomes queryNum, so queryNum points at the next
            // keyframe to reach.
            for (int i = queryNum; i < listsize; i++) {
                if (animateList.get(i).getStime() == count) {
                    currAnimateData = animateList.get(i);
                } else {
                    queryNum = i;
                    break;
                }
            }
            // Example: keyframes at ticks 0 and 10 with opacity 0 and 200; at tick 5 the scan
            // stops at index 1, so dur is 5, proport is 0.5 and alpha is 100.
            if (currAnimateData == null) {
                AnimateData afterData = animateList.get(queryNum);
                AnimateData beforeData = animateList.get(queryNum - 1);
                float dur = count - beforeData.getStime();//当前时间-开始时间
                float proport = dur / (afterData.getStime() - beforeData.getStime());
                alpha = (int) (beforeData.getOpacity() + (afterData.getOpacity() - beforeData.getOpacity()) * proport);
                left = (int) (beforeData.getX() + (afterData.getX() - beforeData.getX()) * proport);
                top = (int) (beforeData.getY() + (afterData.getY() - beforeData.getY()) * proport);
                width = (int) (beforeData.getW() + (afterData.getW() - beforeData.getW()) * proport);
                height = (int) (beforeData.getH() + (afterData.getH() - beforeData.getH()) * proport);
            } else {
                alpha = currAnimateData.getOpacity();
                left = currAnimateData.getX();
                top = currAnimateData.getY();
                width = currAnimateData.getW();
                height = currAnimateData.getH();
            }
            // In a run of zero-alpha ticks only the first is drawn, so full transparency is
            // painted once; any visible tick rearms this.
            if (alpha == 0) {
                if (isFirstZero) {
                    isFirstZero = false;
                    isNeedDraw = true;
                } else {
                    isNeedDraw = false;
                }
            } else {
                isFirstZero = true;
                isNeedDraw = true;
            }
        }
        // Runs on every call, so outside the active ticks the shared paint and rect keep the last
        // values, all zero before the first keyframe.
        paint.setAlpha(alpha);
        rect.set(left, top, left + width, top + height);

        currAnimateData = null;
        // Keyframe start times are therefore counted in calls to run().
        count++;
    }

    public void stopTask() {
        this.flag = false;
    }
}
