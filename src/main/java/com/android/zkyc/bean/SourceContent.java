/*
 * SourceContent holds fields for one source file's content: frames, flags, byte arrays and
 * positions.
 */
package com.android.zkyc.bean;

import java.util.ArrayList;

public class SourceContent {

    /**
     * fileName starts empty, and the sizes and bodyPos start at 0.
     */
    public String fileName = "";
    public boolean isHaveLogo;
    public ArrayList<Frame> framelist;
    public int framNum;
    public int num;
    public boolean isEpub,isWebP;
    public int headSize = 0, bodySize = 0;
    public byte[] head,width,height;
    public byte[] body;
    public int bodyPos = 0, quaPos;
    public int bheight,bwidth;

}
