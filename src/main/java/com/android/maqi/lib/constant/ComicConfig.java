/*
 * Holds reader settings as public static fields, most of them mutable and shared across the whole
 * process with no locking. FileManager reads CacheFileNum and SaveBitmapTask reads isEncrypt.
 */
package com.android.maqi.lib.constant;

/**
 * 配置
 */
public class ComicConfig {

	public static final String PAGE_MODE = "1";
	public static final String SCROLL_MODE = "0";
	/**
	 * Holds PAGE_MODE or SCROLL_MODE and starts in scroll mode.
	 */
	public static String ComicStyle = SCROLL_MODE;// 动漫显示方式,上下滚动or
	// 左右滚动

	public static long autoPlayValue = 3000;// 自动播放时间间隔(毫秒)
	/**
	 * 自动播放:true、 手动滑动:false
	 */
	public static final boolean NO_AUTO_PLAY = false;
	public static final boolean AUTO_PLAY = true;
	public static boolean isAutoPlay = NO_AUTO_PLAY;

	/**
	 * 是否点击,如果点击了可设置自动翻页时间间隔,否则显示预设值
	 * 
	 */
	public static boolean isVolume = false;
	public static boolean isNightMode = false;// true夜间模式,false日间模式

	public static boolean isLeftMode = false;
	/**
	 * FileManager.cacheFile deletes one oldest cache entry only when the cache folder holds more
	 * entries than this.
	 */
	public static int CacheFileNum = 10;// 缓存数量
	/**
	 * When true, SaveBitmapTask passes the compressed bytes through Tools.encrypt before writing
	 * them.
	 */
	public static boolean isEncrypt = true;// 是否加密 true加密 false 不加密

	public static float maxZOOM = (float) 1.8;// 双指放大最大倍数
	public static float minZOOM = (float) 0.8;// 双指缩小最小倍数
	public static int SCrollValue = 70;// 判断滑动的最小距离
	public static boolean isSilde = true;// 是否可手动滑动显示下一页或者上一页,true可滑动，false不可滑动

	public static boolean isStatusBar = true;// 是否隐藏状态栏

	/**
	 * 声音开关
	 */
	public static boolean isAudio = true;
	public static boolean isPauseAudio = false; // 声音的暂停/播放

	/**
	 * 弹幕开关
	 */
	public static boolean isDanmuku = false;

	/**
	 * 标准书籍:true、电影书籍:false
	 */
	public static boolean isEpub = false;

	public static final String JsonFileName = "macf.js";

	/**
	 * 背景音循环:true 不循环:false
	 */
	public static boolean backSoundIsLoop = false;

}
