/*
 * Holds editor settings as public int fields with matching getters and setters, so callers may use
 * either; the field initializers are the defaults.
 */
package com.android.maqi.lib.bean;

public class EditorCfg {
    public int disPlayStyle = 1;// 漫画显示方式，1分镜显示，2滚屏显示
    public int pageFrom = 0; // 由哪里进入编辑
    public int pageStart = 1; // 漫画从第几页开始
    public int imgQuality = 1;// 画面质量
    public int isWaterPrint = 0; //用来判断对原漫画加不加水印是否被点击 1是加 0是不加
    public int paketType = 0;
    /**
     * Leaves every field at its initializer: display style 1 (per panel), start page 1, quality 1,
     * no watermark, and entry point and package type 0.
     */
    public EditorCfg() {
    }

    public int getDisPlayStyle() {
        return disPlayStyle;
    }

    public int getImgQuality() {
        return imgQuality;
    }

    public int getIsWaterPrint() {
        return isWaterPrint;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public int getPageStart() {
        return pageStart;
    }

    public int getPaketType() {
        return paketType;
    }

    public void setDisPlayStyle(int disPlayStyle) {
        this.disPlayStyle = disPlayStyle;
    }

    public void setImgQuality(int imgQuality) {
        this.imgQuality = imgQuality;
    }

    public void setIsWaterPrint(int isWaterPrint) {
        this.isWaterPrint = isWaterPrint;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setPaketType(int paketType) {
        this.paketType = paketType;
    }

}
