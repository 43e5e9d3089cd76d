/*
 * Keeps the screen size in static fields and derives layout sizes from it. displaySize must run
 * before setMacfviewWH, which reads those fields and sizes a view centred in its RelativeLayout
 * parent from the first page's picture size.
 */
package com.android.maqi.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.bean.ScreensS;

public class DisplayUtil {

	public static int SCREENWIDTH;
	public static int SCREENHEIGHT;
	public static float Density;

	/**
	 * Activity中调用以获得当前设备屏幕尺寸 (像素)
	 */
	public static void displaySize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREENWIDTH = dm.widthPixels;
		SCREENHEIGHT = dm.heightPixels;
		Density=dm.density;
		LogP.i("screen=" + SCREENWIDTH + ":" + SCREENHEIGHT);
	}

	/**
	 * 
	 * @param pageId
	 *            根据页码获取图片名字
	 */
	public static String findImgName(int pageId) {
		// Pads the page number and appends "0": 5 gives "k00050", 42 gives "k00420", 123 gives
		// "k01230".
		String imageName = "";
		if (pageId < 10)
			imageName = "k000" + pageId + "0";
		else if (10 <= pageId && pageId < 100)
			imageName = "k00" + pageId + "0";
		else
			imageName = "k0" + pageId + "0";
		return imageName;
	}


	/**
	 * 
	 * @return 获取网络是否连接
	 */
	public static Boolean getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Boolean flag = false;
		if (cm != null) {
			NetworkInfo netinfo = cm.getActiveNetworkInfo();

			if (netinfo != null && netinfo.isConnected()) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 基于屏幕大小和图片尺寸 自适应确定图片显示尺寸
	 */
	public static RelativeLayout.LayoutParams setMacfviewWH(FileStructure filebean,int mOritation,int dimens) {
		// Only the first page sets the size; an empty page list throws.
		int picH = filebean.getPageList().get(0).getHeight();
		int picW = filebean.getPageList().get(0).getWidth();
		int[] wh=new int[2];
		LogP.i("picW=" + picW + "picH=" + picH);
		// screenW is the shorter screen side, screenH the longer one
		int screenW , screenH ;
		if(SCREENWIDTH<=SCREENHEIGHT){
			screenW=SCREENWIDTH;
			screenH=SCREENHEIGHT;
		}else{
			screenW=SCREENHEIGHT;
			screenH=SCREENWIDTH;
		}
		LogP.i("screenW=" + screenW + "screenH=" + screenH);
		// With mOritation 1 the width is SCREENWIDTH. Otherwise, on a 1080x1920 screen, a 1200x900
		// picture (1.33 < 1.78) gets height 1080 minus dimens, 1020 for dimens 60, and width
		// 1020*1200/900 = 1360.
		if(picW>picH){
			if(mOritation==1){
				wh[0] = SCREENWIDTH;
				wh[1] = wh[0] * picH / picW;
			}else{
				if ((float) picW / picH < (float) screenH / screenW) {
					wh[1] = screenW-dimens;
					wh[0] = wh[1] * picW / picH;
				} else {
					wh[0] = screenH;
					wh[1] = wh[0] * picH / picW;
				}
			}
		}else{
			if(mOritation==0){
				wh[1] = screenW;
				wh[0] = wh[1] * picW / picH;
			}else{
				// On 1080x1920, 600x1200 (0.5 < 0.5625) gives height 1920 and width 960; 900x1600
				// gives width 1080 and height 1920. Integer division truncates.
				if ((float) picW / picH < (float) screenW / screenH) {
					wh[1] = screenH;
					wh[0] = screenH * picW / picH;
				} else {
					wh[0] = screenW;
					wh[1] = screenW * picH / picW;
				}
			}
		}
		
		LogP.i("macfviewHeight = " + wh[1]+"---macfviewwidth="+wh[0]+"---dimens="+dimens);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				wh[0], wh[1]);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		return lp;
	}
}
