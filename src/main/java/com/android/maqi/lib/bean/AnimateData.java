/*
 * Holds one keyframe of a frame's move animation: position, size, opacity and start time. Height,
 * width and start time are stored as floats, and their getters truncate them to int.
 */
package com.android.maqi.lib.bean;

public class AnimateData {
	private int Id;
	private float H;
	private float W;
	private float Stime;
	private int Length;
	private int A; // 透明0-255
	private int SpEftid;
	private int X;// 原点
	private int Y;
	private int Opacity; // 非特效透明值，用于逐帧在这里替换alpha赋值

	public int getA() {
		return A;
	}

	/**
	 * Truncates toward zero, so 12.9 becomes 12.
	 */
	public int getH() {
		return (int) H;
	}

	public int getId() {
		return Id;
	}

	public int getLength() {
		return Length;
	}

	/**
	 * The animation code takes its alpha from this value, not from A.
	 */
	public int getOpacity() {
		return Opacity;
	}

	public int getSpEftid() {
		return SpEftid;
	}

	/**
	 * Compared for exact equality with the integer tick counter, so a stored 4.5 matches tick 4.
	 */
	public int getStime() {
		return (int) Stime;
	}

	public int getW() {
		return (int) W;
	}

	public int getX() {
		return X;
	}

	public int getY() {
		return Y;
	}

	public void setA(int alpha) {
		this.A = alpha;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setLength(int length) {
		Length = length;
	}

	public void setOpacity(int opacity) {
		Opacity = opacity;
	}

	public void setSpEftid(int spEftid) {
		SpEftid = spEftid;
	}

	public void setStime(float f) {
		Stime = f;
	}

	public void setX(int x) {
		this.X = x;
	}

	public void setY(int y) {
		this.Y = y;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{")
		.append("Id:").append(Id)
		.append("H:").append(H)
		.append("W:").append(W)
		.append("Stime:").append(Stime)
		.append("Length:").append(Length)
		.append("A:").append(A)
		.append("SpEftid:").append(SpEftid)
		.append("X:").append(X)
		.append("Y:").append(Y)
		.append("Opacity:").append(Opacity)
		.append("}");
		return sb.toString();
	}

}
