/*
 * ViewData holds one page's size, frame list, page number and state value, plus a name taken from
 * the first frame's picture, which is hashed with MD5.encrypt when ComicConfig.isEncrypt is set.
 */
package com.android.maqi.lib.view;

import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.constant.ComicConfig;
import com.android.maqi.lib.utils.MD5;

import java.util.ArrayList;

public class ViewData {
    /**
     * These two are compared with srcMode in ReaderView.onPlayComplet.
     */
    public static final int ACTION_OVER = 0;
    public static final int SINGLE_FREAM = -1;
    public ArrayList<FrameData> MFrame;
    public int width;
    public int height;
    public int stateValue;
    public String name;
    public int pagenum;

    public ViewData(int w, int h, ArrayList<FrameData> praframe, int num,
            int stateValue) {
        width = w;
        height = h;
        this.stateValue = stateValue;
        MFrame = praframe;
        pagenum = num;

        // praframe must have at least one element, or get(0) throws.
        if (ComicConfig.isEncrypt) {
            name = MD5.encrypt(praframe.get(0).getPic());
        } else {
            name = praframe.get(0).getPic();
        }
    }
}
