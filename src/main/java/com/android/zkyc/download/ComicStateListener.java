/*
 * Callbacks through which the reader reports page position, parse progress, chapter navigation and
 * a tap in the centre area.
 */
package com.android.zkyc.download;

public interface ComicStateListener {
    public void queryData(int currCId, int currCount);								//查询当前页及总页数
	public void onAnalySuccess(int localPage);											//analy成功后，查询的当前进度
	public void onUpChapter();    													    //返回上一章
	public void onDownChapter();													//进入下一章
	public void onTouchCenter();													//单击中间区域
}
