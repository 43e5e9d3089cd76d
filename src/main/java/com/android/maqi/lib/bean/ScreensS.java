/*
 * Describes one screen of the comic: play length, transition effect, background action and
 * picture, size, and the frames and sounds placed on it. It only stores values and applies none of
 * them. The lists are returned as the stored objects, not as copies.
 */
package com.android.maqi.lib.bean;

import java.util.ArrayList;

public class ScreensS {
    private float Length;// 播放时间
    private int EffectType; // 转场方式
    private int EffectAttribute; // 转场方向
    private int EffectTime; // 转场过渡时间
    private String EffectSound; // 转场音效
    private int BackAction; // 背景动作
    private String BackPic; // 背景图片
    private int Picnum;
    private int Width;
    private int Height;
    /**
     * The frames are kept in the order the setter receives them; this class does not sort them by
     * Zindex.
     */
    private ArrayList<FrameData> MFrame; // 分镜frame
    private ArrayList<SoundData> Sound; // 音效

    public int getBackAction() {
        return BackAction;
    }

    public String getBackPic() {
        return BackPic;
    }

    public int getEffectAttribute() {
        return EffectAttribute;
    }

    public String getEffectSound() {
        return EffectSound;
    }

    public int getEffectTime() {
        return EffectTime;
    }

    public int getEffectType() {
        return EffectType;
    }

    public int getHeight() {
        return Height;
    }

    public float getLength() {
        return Length;
    }

    /**
     * The accessor is named MFrames while the field is MFrame.
     */
    public ArrayList<FrameData> getMFrames() {
        return MFrame;
    }

    public int getPicnum() {
        return Picnum;
    }

    public ArrayList<SoundData> getSound() {
        return Sound;
    }

    public int getWidth() {
        return Width;
    }

    public void setBackAction(int backAction) {
        BackAction = backAction;
    }

    public void setBackPic(String backPic) {
        BackPic = backPic;
    }

    public void setEffectAttribute(int effectAttibute) {
        EffectAttribute = effectAttibute;
    }

    public void setEffectSound(String effectSound) {
        EffectSound = effectSound;
    }

    public void setEffectTime(int effectTime) {
        EffectTime = effectTime;
    }

    public void setEffectType(int effectType) {
        EffectType = effectType;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public void setLength(float length) {
        Length = length;
    }

    public void setMFrames(ArrayList<FrameData> frames) {
        MFrame = frames;
    }

    public void setPicnum(int picnum) {
        Picnum = picnum;
    }

    public void setSound(ArrayList<SoundData> sound) {
        Sound = sound;
    }

    public void setWidth(int width) {
        Width = width;
    }

    /**
     * Starts without an opening brace; frames print through FrameData.toString, and a SoundData
     * prints only the default object text.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" Length:").append(Length)
                .append(" EffectType:").append(EffectType)
                .append(" EffectAttribute:").append(EffectAttribute)
                .append(" EffectTime:").append(EffectTime)
                .append(" EffectSound:").append(EffectSound)
                .append(" BackAction:").append(BackAction)
                .append(" BackPic:").append(BackPic)
                .append(" Picnum:").append(Picnum)
                .append(" width:").append(Width)
                .append(" heighe:").append(Height)
                .append(" MFrame:").append(MFrame)
                .append(" Sound:").append(Sound);
        return sb.toString();

    }

}
