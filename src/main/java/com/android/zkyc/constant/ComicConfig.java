/*
 * Process-wide mutable settings that the reader and download code read directly; the fields are
 * static, so a change is seen by every later caller.
 */
package com.android.zkyc.constant;

public class ComicConfig {

	/**
	 * DownThreadPool reads this only when it builds a new pool, so a change takes effect after the
	 * current pool has been shut down.
	 */
	public static byte mPoolNum=1;									//下载线程数，默认为1
	
	public static byte FileNum=5;										//ROOT（Ab_cache）目录下文件个数超过此值时淘汰最早的，缺省值5
	
	public static int SCrollValue=100;								//漫画滚动每次滚动100像素
	
	public static boolean isLeftMode=false;
	
	public static boolean isMixedMode=false; 							//页面之间加入过渡页
	
	public static boolean isFrameMode=false;								//是否开启屏幕空闲继续下载，默认关闭								

	public static boolean isEmptyTask=true; 							// 当前任务是否抢占								
	
	public static String ContentID,ChapterID;							// 当前漫画源下载的漫画，对应的ID
	
	public static float ZOOM=1.8f;									//手动放大最大倍数 
	
	public static boolean isHaveLogo=false;							//是否带有水印logo
	
	/**
	 * Tools.decryptFile picks its XOR table from this flag each time it is called.
	 */
	public static boolean isEpub=false;								//是否为epub格式（解密方式和普通方式不一样）

	public static boolean isWebP = false;								//是否为WebP格式
	
	public static boolean isLimit=false;								//是否有下载功能的权限
	
	public static boolean isVolume=true;								//是否开启带有音效
	
	public static boolean isSilde=true; 								//开启双指下拉功能							
	
}
