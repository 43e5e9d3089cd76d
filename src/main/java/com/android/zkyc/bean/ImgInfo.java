/*
 * ImgInfo holds where one image is drawn, its height and width, its source and loading bitmaps, an
 * index and a name.
 */
package com.android.zkyc.bean;

import android.graphics.Bitmap;
import android.graphics.RectF;

public  class ImgInfo{
    public float x;//左上角点的X坐标
    public float y;//左上角点的Y坐标
    public float mapH;
    public float width;//显示该图片的宽度
    /**
     * Created empty; the constructor does not set it.
     */
    public RectF mRect = new RectF();
    public Bitmap srcMap;
    public Bitmap loadingImage;
    public String imgName;
    public int index;

    public ImgInfo(float x, float y, float mapH, float width, Bitmap srcMap, Bitmap loadingImage,int index,String imgName) {
        super();
        this.x = x;
        this.y = y;
        this.mapH = mapH;
        this.width = width;
        this.srcMap = srcMap;
        this.loadingImage = loadingImage;
        this.index=index;
        this.imgName = imgName;
    }

}
