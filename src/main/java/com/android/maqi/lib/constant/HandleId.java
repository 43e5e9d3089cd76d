/*
 * Integer message codes for player messages, grouped as 2xx start, 3xx touch, 4xx errors and 5xx
 * page navigation. Each value must stay distinct.
 */
package com.android.maqi.lib.constant;

/**
 * 播放 消息的id值 header
 */
public class HandleId {
	// 播放开始
	public static final int PLAY = 200;
	// 代表触摸中心区
	public static final int TOUCH_CENTER = 300;
	// 请求失败
	public static final int Down_Err = 402;
	// 读取json文件错误
	public static final int Json_Err = 403;

	public static final int NO_NET = 404;

	// 到达最后一页 无更多内容
	public static final int LAST_PAGE = 500;

	// 更新第pageNum页漫画
	public static final int UPDATE_PAGE = 501;

	public static final int DOWN_CHAPTER = 502;

	public static final int UP_CHAPTER = 503;
	/**
	 * 去往（进入）第一页
	 */
	public static final int FIRST_PAGE = 504;
}
