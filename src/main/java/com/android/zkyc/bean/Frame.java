/*
 * Frame holds a background and a rect, both as plain strings.
 */
package com.android.zkyc.bean;

public class Frame {
    public String background;
    public String rect;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getRect() {
        return rect;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }
}
