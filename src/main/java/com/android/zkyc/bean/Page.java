/*
 * Page carries the data of one image page, such as ids, URLs, names, sizes, style, effect and a
 * list of Frame objects. Every getter and setter only reads or writes its field.
 */
package com.android.zkyc.bean;

import java.util.ArrayList;

public class Page {
    public int img_id;
    public String imgUrl;
    /**
     * The style value picks the template: 0 is the common template and 1 is the self-designed one.
     */
    public int style;//值为'0'时使用通用模板，值为'1'时使用自主设计模板
    public int effect;//特效
    public String background;//！背景图
    public String desc;//!图片描述
    public String fileName;//!图片名
    /**
     * imgNum and frameNum are separate fields, and nothing here ties either one to frame.size().
     */
    public int imgNum;//!帧数
    public ArrayList<Frame> frame;
    /**
     * The mobile fields repeat the URL, size, width and height for the phone version of the image,
     * next to the full-size imgUrl, fileSize, imgWidth and imgHeight.
     */
    public String mobileImgUrl;//手机端图片url
    public int frameNum;
    public int fileSize;
    public int mobileFileSize;
    public int mobileImgWidth;
    public int mobileImgHeight;
    public int imgWidth;
    public int imgHeight;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public String getMobileImgUrl() {
        return mobileImgUrl;
    }

    public void setMobileImgUrl(String mobileImgUrl) {
        this.mobileImgUrl = mobileImgUrl;
    }

    public int getMobileFileSize() {
        return mobileFileSize;
    }

    public void setMobileFileSize(int mobileFileSize) {
        this.mobileFileSize = mobileFileSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFrameNum() {
        return frameNum;
    }

    public void setFrameNum(int frameNum) {
        this.frameNum = frameNum;
    }

    public int getMobileImgWidth() {
        return mobileImgWidth;
    }

    public void setMobileImgWidth(int mobileImgWidth) {
        this.mobileImgWidth = mobileImgWidth;
    }

    public int getMobileImgHeight() {
        return mobileImgHeight;
    }

    public void setMobileImgHeight(int mobileImgHeight) {
        this.mobileImgHeight = mobileImgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getImgNum() {
        return imgNum;
    }

    public void setImgNum(int imgNum) {
        this.imgNum = imgNum;
    }

    public ArrayList<Frame> getFrame() {
        return frame;
    }

    public void setFrame(ArrayList<Frame> frame) {
        this.frame = frame;
    }
}
