/*
 * Describes one frame placed on a screen: picture name, position, size, opacity, layer order,
 * start time and length, plus its keyframe and audio lists. The shown animation code reads getPic
 * and getAnimate, using the first and last keyframes to decide when the frame is drawn. The list
 * getters return the stored lists themselves, so changes made through them change this object.
 */
package com.android.maqi.lib.bean;

import java.util.ArrayList;

public class FrameData {
    private String CurrentChange;
    private boolean isShow;
    /**
     * A double here, while keyframe opacity is an int.
     */
    private double Opacity;// 透明值
    private String Name;// 名字
    private float Length; // 播放时间
    private int Width;
    private int Height;
    private int X;
    private int Y;
    private String Pic;// 图片
    private String FType;// 类型
    private int Zindex;// 层级，值越大越靠前
    private float TStart; // 播放开始时间
    /**
     * Needs at least one keyframe, in ascending start-time order, for the move animation to be
     * built from it.
     */
    private ArrayList<AnimateData> Animate;// 移动动画
    /**
     * Read and written through getAudio and setAudio, which drop the trailing s.
     */
    private ArrayList<AudioData> Audios;// 音频

    private int ByteStart;
    private int ByteLength;

    public ArrayList<AnimateData> getAnimate() {
        return Animate;
    }

    public ArrayList<AudioData> getAudio() {
        return Audios;
    }

    public int getByteLength() {
        return ByteLength;
    }

    public int getByteStart() {
        return ByteStart;
    }

    public String getCurrentChange() {
        return CurrentChange;
    }

    public String getFType() {
        return FType;
    }

    public int getHeight() {
        return Height;
    }

    public float getLength() {
        return Length;
    }

    public String getName() {
        return Name;
    }

    public double getOpacity() {
        return Opacity;
    }

    public String getPic() {
        return Pic;
    }

    public float getTStart() {
        return TStart;
    }

    public int getWidth() {
        return Width;
    }

    public int getX() {
        return X;
    }

    public int getY() {
        return Y;
    }

    public int getZindex() {
        return Zindex;
    }

    /**
     * The boolean accessor pair is isShow and setShow.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setAnimate(ArrayList<AnimateData> animate) {
        Animate = animate;
    }

    public void setAudio(ArrayList<AudioData> audios) {
        Audios = audios;
    }

    public void setByteLength(int byteLength) {
        ByteLength = byteLength;
    }

    public void setByteStart(int byteStart) {
        ByteStart = byteStart;
    }

    public void setCurrentChange(String currentChange) {
        CurrentChange = currentChange;
    }

    public void setFType(String type) {
        FType = type;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public void setLength(float length) {
        Length = length;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOpacity(double opacity) {
        Opacity = opacity;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTStart(float startTime) {
        TStart = startTime;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public void setX(int x) {
        X = x;
    }

    public void setY(int y) {
        Y = y;
    }

    public void setZindex(int zindex) {
        Zindex = zindex;
    }

    /**
     * Prints every field except ByteStart and ByteLength; each list prints through its elements'
     * toString.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append("CurrentChange:").append(CurrentChange)
                .append(" isShow:").append(isShow)
                .append(" Opacity:").append(Opacity)
                .append(" Name:").append(Name)
                .append(" Length:").append(Length)
                .append(" Width:").append(Width)
                .append(" Height:").append(Height)
                .append(" X:").append(X)
                .append(" Y:").append(Y)
                .append(" Pic:").append(Pic)
                .append(" FType:").append(FType)
                .append(" Zindex:").append(Zindex)
                .append(" TStart:").append(TStart)
                .append(" Animate:").append(Animate)
                .append(" Audio:").append(Audios).append("}");
        return sb.toString();
    }

}
