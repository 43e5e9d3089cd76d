/*
 * Turns a parsed FileStructure into one ViewData per page, kept in a static list shared by both
 * methods. For each page the animation length is the largest start time among the last animation
 * steps of its frames, and a page whose value is 0 is marked SINGLE_FREAM. initCartoonData must
 * run before getCurrPlayData, which returns that list.
 */
package com.android.maqi.lib.view;

import com.android.maqi.lib.bean.AnimateData;
import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.bean.ScreensS;
import com.android.maqi.lib.utils.LogP;

import java.util.ArrayList;
import java.util.List;

public class FrameActionData {
    /**
     * Reused across calls: initCartoonData clears and refills this same list, so any holder of an
     * earlier result sees the new pages.
     */
    private static ArrayList<ViewData> mViewList;
    private static int mScreenSize;

    private static final String TAG = "FrameActionData--";

    public static ArrayList<ViewData> getCurrPlayData(int type, int curntScreen) {
        int screenStart = 0;
        int screenEnd = 0;
        if (type == 0) {
            if (curntScreen != 0) {
                screenStart = curntScreen - 1;
            }

            if (curntScreen + 3 <= mScreenSize) {
                screenEnd = curntScreen + 3;
            } else {
                screenEnd = mScreenSize - curntScreen + curntScreen;
            }
        } else if (type == 1) {
            if (curntScreen - 3 > 0) {
                screenStart = curntScreen - 3;
            }
            screenEnd = curntScreen + 1;
        }
        for (int i = screenStart; i < screenEnd; i++) {

        }
        return mViewList;
    }

    public static ArrayList<ViewData> initCartoonData(FileStructure mFS,
                                                      int curntScreen) {
        if (mViewList == null) {
            mViewList = new ArrayList<ViewData>();
        } else {
            mViewList.clear();
        }

        mScreenSize = mFS.getPageList().size();
        for (int i = 0; i < mScreenSize; i++) {
            ScreensS picData = mFS.getPageList().get(i);
            ArrayList<FrameData> mFrames = picData.getMFrames();
            int stateValue = 0;
            int frameSize = mFrames.size();
            for (int j = 0; j < frameSize; j++) {
                List<AnimateData> animate = mFrames.get(j).getAnimate();
                // Keeps the maximum: frames whose last steps start at 12 and 30 give 30. Each
                // frame needs at least one animation step.
                stateValue = stateValue > animate.get(animate.size() - 1)
                        .getStime() ? stateValue : animate.get(
                        animate.size() - 1).getStime();
            }
            if (stateValue == 0) {
                stateValue = ViewData.SINGLE_FREAM;
            }
            LogP.i(TAG+"stateValue=" + stateValue);
            int screenW;
            int screenH;
            // Single-frame pages take their size from the first frame's first step; animated pages
            // use the page size.
            if (stateValue == ViewData.SINGLE_FREAM) {
                screenW = picData.getMFrames().get(0).getAnimate().get(0).getW();
                screenH = picData.getMFrames().get(0).getAnimate().get(0).getH();
            } else {
                screenW = picData.getWidth();
                screenH = picData.getHeight();
            }
            mViewList.add(new ViewData(screenW, screenH, mFrames, i,
                    stateValue));
        }
        return getCurrPlayData(0, curntScreen);
    }

}
