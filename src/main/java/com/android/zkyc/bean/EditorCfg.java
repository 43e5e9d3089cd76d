/*
 * EditorCfg holds six integer display and output settings with getters and setters. The
 * constructor gives each one a starting value, so a new object is usable without calling any
 * setter.
 */
package com.android.zkyc.bean;

public class EditorCfg {
    public int disPlayStyle;//显示方式
    public int pageFrom;//页码来源
    public int pageStart;//起始页码
    public int imgQuality;//图片质量
    public int isWaterPrint;//图片是否加水印
    public int paketType;//样式设置
    public EditorCfg(){
        // Defaults: display style 1, page source 0, first page number 1, image quality 1, no
        // watermark and style 0.
        this.disPlayStyle=1;
        this.pageFrom=0;
        this.pageStart=1;
        this.imgQuality=1;
        this.isWaterPrint=0;
        this.paketType=0;
    }

    public int getDisPlayStyle() {
        return disPlayStyle;
    }

    public void setDisPlayStyle(int disPlayStyle) {
        this.disPlayStyle = disPlayStyle;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getImgQuality() {
        return imgQuality;
    }

    public void setImgQuality(int imgQuality) {
        this.imgQuality = imgQuality;
    }

    public int getIsWaterPrint() {
        return isWaterPrint;
    }

    public void setIsWaterPrint(int isWaterPrint) {
        this.isWaterPrint = isWaterPrint;
    }

    public int getPaketType() {
        return paketType;
    }

    public void setPaketType(int paketType) {
        this.paketType = paketType;
    }
}
