/*
 * Shows one comic chapter in a ReaderView and switches to other chapters from the catalogue passed
 * in the Intent. onCreate reads the comic and chapter IDs, registers the reader view and
 * mPlayListenerHandler with ComicUtil, then starts a ChapterDetailThread whose reply arrives at
 * mComicHandle. That handler takes macf_path from the JSON reply and starts playback keyed by
 * contentID plus chapter_id. The PLAY message coming back records the page count and hides the
 * loading overlay. Reading statistics are opened in onCreate and closed in onDestroy.
 */
package com.android.zkyc.mss.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.constant.HandleId;
import com.android.maqi.lib.utils.ComicUtil;
import com.android.maqi.lib.utils.DisplayUtil;
import com.android.maqi.lib.view.ReaderView;
import com.talmemex.ppg_696_282372.hjmh.R;
import com.minolio.mss.statistics.BaseStaticstics;
import com.minolio.ppg_696_282372.thread.ChapterDetailThread;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读界面实现
 */
public class ComicPlayActivity extends Activity{

	public static String ROOT1 = Environment.getExternalStorageDirectory().getAbsolutePath();//SD卡根目录
	private String jpg_url; // 获取图片链接
	private LinearLayout mLayout_Loading;//加载布局
	private LinearLayout mLayout_status;
	private FileStructure filebean;//文件结构
	private ReaderView mReadview;//动画阅读实现类
	private RelativeLayout mPlayLayout;//播放布局
	private int dimens;//dpi
	private boolean isSingleMode;//是否是单页阅读模式(true是)
	private int mCountPage;//总中页数
	private int screenValues;//当前的亮度
	private int layoutH;//标题高
	private ProgressBar mProBar;//加载条
	private RelativeLayout.LayoutParams params;
	private String mTitle;//标题
	private SeekBar mBar;//进度
	private int portWidth,porHeight;//竖屏宽、高
	private int landWidth,landHeight;//横屏宽、高
	private LinearLayout mBottomMenu;//下方菜单
	private LinearLayout mRightMenu;//右方菜单
	private RelativeLayout mTopMenu;//上方菜单
	private Button mScreenMode1,mScreenMode2;//阅读模式1和模式2
	private Button mWatchMode1,mWatchMode2;
	private ImageView mImg_Loading;//加载动画
	private GestureDetector mDetector;
	private int pageAll;
	private Timer timer;//时间
	private Bitmap thumBmp;//缩略图
	private Dialog muluDialog; 
	/**当前页数**/
	private int mCurrpage;
	private TextView mTv_pager_num,mTv_charpter_num,mTv_time,mTv_load_num,mTv_bottom_pagenum,
		mTv_net_state;
	/**是否为自动亮度调节**/
	private boolean isAutoScreenBrightness;
	private ImageView img_battery;
	/** 漫画的ID **/
	private String contentID;
	/** 漫画的章节ID **/
	private String chapter_id;
	/** 分享内容、分享链接与图片地址 **/
	private String shareValue,shareUrl,imgurl;
	/** 章节列表 **/
	private ArrayList<ComicChapterList> muluList;
	/** 漫画的当前页 **/
	private int startPage = 0;
	/** 漫画的章节号 **/
	private String chapter_num;
	
	private String user_id = "游客";

	private final int resultCode = 12347;
	private final int UpdateLoadLayout = 12348;

	private int mStartPage = 0;
	
	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views directly.
	 */
	Handler mPlayListenerHandler = new Handler(){
		// This filebean belongs to the handler and shadows the activity field of the same name,
		// which is therefore not assigned here.
		private FileStructure filebean;
		
		public void handleMessage(final android.os.Message msg) {
			switch(msg.what){
			case HandleId.PLAY:
				filebean = (FileStructure)msg.obj;
				// The page count is the size of the structure's page list; a list of 24 pages sets
				// mCountPage to 24.
				mCountPage = filebean.getPageList().size();
				hidLoadLayout();
				break;
			case HandleId.NO_NET:
				break;
			}
		};
	};
	
	@SuppressLint("HandlerLeak") 
	private Handler mComicHandle = new Handler(){
		public void handleMessage(Message msg) {	
			switch(msg.what){	
			case 123321:
				// If the reply carries no object, playback starts with whatever macf_path already
				// holds, which is null on the first request.
				if(msg.obj != null){
					JSONObject result = (JSONObject)msg.obj;
					try {
						macf_path = result.getString("macf_path");
					} catch (JSONException e) {
						e.printStackTrace();
						// The error message is queued and break leaves the switch, so
						// startPlayComic is skipped; handling 123322 then shows a toast and
						// finishes the activity.
						sendEmptyMessage(123322);
						break;
					}
				}
				// The key contentID+chapter_id is the same value that playOtherComic stores in
				// FileManager.Unique.
				ComicUtil.getInstance().startPlayComic(macf_path, contentID+chapter_id,0);
				
				break;
			case 123322:
				Toast.makeText(ComicPlayActivity.this, "数据格式有误", Toast.LENGTH_SHORT).show();
				finish();
				break;

			}
			super.handleMessage(msg);
		}
	};
	
	private String macf_path;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private String todayFree = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comic_play);
		DisplayUtil.displaySize(this);
		Intent intent = getIntent();
		chapter_id = intent.getStringExtra("zj_id");
		System.out.println("chapter_id="+chapter_id);
		chapter_num = intent.getStringExtra("num");
		contentID = intent.getStringExtra("content_id");
		imgurl = intent.getStringExtra("imgurl");
		mTitle = intent.getStringExtra("title");
		shareUrl = intent.getStringExtra("shareUrl");
		startPage = intent.getIntExtra("startPage", 0);
		// getStringExtra returns null when the extra is absent, so in that case todayFree loses
		// its "0" default.
		todayFree = intent.getStringExtra("todayfree");
	
		// Entries are rebuilt through ComicChapterList.CREATOR, and muluList is null when no
		// "mulu" extra was sent.
		muluList = intent.getParcelableArrayListExtra("mulu");
	
		mLayout_Loading = (LinearLayout)findViewById(R.id.layout_loading);
		mImg_Loading = (ImageView)findViewById(R.id.img_play_load);
		mProBar = (ProgressBar)findViewById(R.id.bar_load);
	
		((Animatable)mImg_Loading.getDrawable()).start();
		mReadview = new ReaderView(this);
		mPlayLayout = (RelativeLayout)findViewById(R.id.playlayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);	
		mPlayLayout.addView(mReadview,params);
			
		// ComicUtil is set up before the chapter request starts, so the reader view and listener
		// handler are registered before mComicHandle can call startPlayComic.
		ComicUtil.getInstance().init(ComicPlayActivity.this,mReadview,mPlayListenerHandler);
		loadCharpterInfo();
		BaseStaticstics.getInstance().read(contentID,chapter_id);
	}
	
	/**
	 * 加载其它章节
	 */
	private void playOtherComic(ComicChapterList comicChapterList){
		this.chapter_id = comicChapterList.chapter_id;
		this.chapter_num = comicChapterList.chapter_number;
		// A new chapter starts at page zero, and the loading overlay shows again until the next
		// PLAY message hides it.
		this.startPage = 0;
		FileManager.Unique = contentID+chapter_id;
		loadCharpterInfo();
		mLayout_Loading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 播放新最新章节位于chapter_num
	 */
	private void toPlayNewChapter(int chapter_num){
		System.out.println("chapter_num=="+chapter_num);
		// chapter_num is a zero-based index into muluList; with 10 entries, an index of 10 or more
		// means there is no later chapter, so only a toast is shown.
		if(chapter_num >= muluList.size()){
			Toast.makeText(this, "已看完最新一话了！", Toast.LENGTH_SHORT).show();
		}else{
			ComicChapterList entity = muluList.get(chapter_num);
			// If the entry is the chapter already on screen, it is not reloaded and the catalogue
			// dialog is closed instead.
			if(entity!=null && !chapter_id.equals(entity.chapter_id)){	
				Toast.makeText(this, "正在加载下一话", Toast.LENGTH_SHORT).show();
				playOtherComic(entity);
			}else{
				muluDialog.dismiss();
				return;
			}
		}
		return;
	}
	
	private String buildTransaction(final String type) {
		// A null type yields only the current time in milliseconds; otherwise the type is
		// prefixed, so "img" gives "img" followed by the millisecond count.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
	
	/**
	 * 
	 * 描述：更新章节详情，播放章节
	 *
	 */
	private void loadCharpterInfo() {
		ChapterDetailThread chapterDetailTask = new ChapterDetailThread(mComicHandle);
		chapterDetailTask.setid("opus_id", contentID);
		chapterDetailTask.setid("chapter_id", chapter_id);
		// The result comes back through mComicHandle, the handler this thread was given.
		chapterDetailTask.start();
	}

	/**
	 * 
	 * 描述：隐藏加载界面布局样式
	 *
	 */
	private void hidLoadLayout() {
		mLayout_Loading.setVisibility(View.GONE);
		((Animatable) mImg_Loading.getDrawable()).stop();
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// closeRead receives the current chapter_id, which playOtherComic may have replaced since
		// read was called in onCreate.
		BaseStaticstics.getInstance().closeRead(contentID,chapter_id);
		ComicUtil.getInstance().clearData();
	}
}
