package com.android.maqi.lib.constant;

/**
 * 网络
 */
public class UrlManager {

	/**
	 * 网络图片源地址
	 */
	public static String ImgSrcUrl = "http://img.example/Public/Uploads/author/100000/opus_1/chapter_1/10000000/";
}
