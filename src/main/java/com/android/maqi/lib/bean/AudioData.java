/*
 * Describes one audio clip of a frame: file path, byte range and start time, where the start time
 * is converted to ticks when it is read.
 */
package com.android.maqi.lib.bean;

public class AudioData {
	private String AudioPath;
	private int ByteStart;
	private int ByteLength;
	private float Stime;

	public String getAudioPath() {
		return AudioPath;
	}

	public int getByteLength() {
		return ByteLength;
	}

	public int getByteStart() {
		return ByteStart;
	}

	/**
	 * Example: a stored 1000 gives 25, and 1039 also gives 25, because the result is truncated.
	 */
	public int getStime() {
	    // 40 hardcoded frame rate duration
		return (int) (Stime/40f);
	}

	public void setAudioPath(String audioPath) {
		AudioPath = audioPath;
	}

	public void setByteLength(int byteLength) {
		ByteLength = byteLength;
	}

	public void setByteStart(int byteStart) {
		ByteStart = byteStart;
	}

	public void setStime(float f) {
		Stime = f;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("----------")
		.append("Stime:").append(Stime).append("  ")
		.append("AudioPath:").append(AudioPath);
		return sb.toString();

	}

}
