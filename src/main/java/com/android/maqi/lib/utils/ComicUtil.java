/*
 * Runs loading and playback of one comic at a time through a process-wide singleton. init must run
 * first to supply the Context, ReaderView and Handler. startPlayComic records the URL and start
 * page, switches the shared FileManager.Unique folder and starts LoaderJsonForMacf; its
 * MyMacfLoaderListener starts a LoaderBitmapTask thread after the JSON parses, then, once the
 * first screen is ready, posts adapter setup and background audio to the Handler and sends PLAY.
 * Pause, restart, jump and toggle calls forward to the ReaderView and FrameAudioPlay according to
 * ComicConfig flags.
 */
package com.android.maqi.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;

import com.android.maqi.lib.anaylyze.macf.LoaderBitmapTask;
import com.android.maqi.lib.anaylyze.macf.LoaderJsonForMacf;
import com.android.maqi.lib.anaylyze.macf.MacfLoaderListeer;
import com.android.maqi.lib.animator.FrameAudioPlay;
import com.android.maqi.lib.bean.FileHead;
import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.constant.ComicConfig;
import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.constant.HandleId;
import com.android.maqi.lib.core.BitmapLoader;
import com.android.maqi.lib.core.BitmapLoaderEngine;
import com.android.maqi.lib.view.FrameActionData;
import com.android.maqi.lib.view.ReaderAdapter;
import com.android.maqi.lib.view.ReaderView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

public class ComicUtil {

	/**
	 * volatile so the double-checked lock in getInstance does not publish a half-built instance to
	 * another thread.
	 */
	private static volatile ComicUtil instance;
	/**
	 * Null until a JSON parse succeeds, so isLoaderThreadAlive, resetLoadstartPage and
	 * setImageLoaderListener need a load to have started.
	 */
	private LoaderBitmapTask mQueueTask;

	private String fileUrl;
	private int mStartPage;
	private ReaderView mReaderview;
	private ReaderAdapter readerAdapter;
	private Context context;
	private Handler playHandle;
	private FrameAudioPlay audioPlay;
	private Proxy proxy = null;

	private ComicUtil() {
		
	}

	public static ComicUtil getInstance() {
		if (instance == null) {
			synchronized (ComicUtil.class) {
				if (instance == null)
					instance = new ComicUtil();
			}
		}
		return instance;
	}
	
	private void loaderBitmap(final String url, FileStructure filebean,MyMacfLoaderListener myMacfLoaderListener) {
		String fileDir = FileManager.CACHE + FileManager.Unique + "/";
		try {
			mQueueTask = new LoaderBitmapTask(url, fileDir, mStartPage, filebean,myMacfLoaderListener);
			// Each call starts a new thread and replaces mQueueTask, so cancelLoadTask reaches
			// only the latest task.
			new Thread(mQueueTask).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void cancelLoadTask(){
		if(mQueueTask!=null){
			mQueueTask.cancle();
		}
	}

	public void clearData() {
		stopBackAudio();
		cancelLoadTask();
		// With the adapter cleared, the next first-screen callback builds a fresh ReaderAdapter;
		// mReaderview must already be set by init.
		readerAdapter=null;
		mReaderview.onDestroyView();
	}
	
	public Proxy getProxyParams(){
		return proxy;
	}

	public void init(Context context, ReaderView reader, Handler playHandle) {
		this.context = context;
		this.mReaderview = reader;
		this.playHandle = playHandle;
		this.mReaderview.setCallbackHandler(playHandle);
		BitmapLoader.getInstance().init();
	}

	public boolean isLoaderThreadAlive() {
		return !mQueueTask.isOver();
	}

	public  boolean isOnline() { 
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();  
	    if (networkInfo != null && networkInfo.isConnected()) {  
	        return true;  
	    } 
	    return false;  
	}

	public void onPausePlay() {
		if (ComicConfig.isAutoPlay) {
			mReaderview.onPausePlay();
		}
		if (ComicConfig.isAudio && audioPlay != null) {
			// Marks that this pause stopped the audio, so onRestartPlay resumes only audio paused
			// here.
			ComicConfig.isPauseAudio = true;
			audioPlay.onPause();
		}
	}

	public void onRestartPlay() {
		if (ComicConfig.isAutoPlay) {
			mReaderview.onRestartPlay();
		}
		if (ComicConfig.isAudio && audioPlay != null) {
			if (ComicConfig.isPauseAudio) {
				ComicConfig.isPauseAudio = false;
				audioPlay.onStart();
			}
		}
	}

	public void playBackAudio(FileHead head) {
		// stopBackAudio clears audioPlay, so the null check below passes and any earlier track is
		// replaced. Audio starts only when isAudio is on and the sound file already exists inside
		// the cache folder.
		stopBackAudio();
		if (head.Sound != null && audioPlay == null) {
			if (ComicConfig.isAudio) {
				String fileSound = FileManager.CACHE + FileManager.Unique + "/"+head.Sound.FileName;
				File file = new File(fileSound);
				if (file.exists()
						&& isInsideDir(new File(FileManager.CACHE + FileManager.Unique), file)) {
					audioPlay = new FrameAudioPlay();
					audioPlay.setLooping(head.Sound.IsLoop);
					audioPlay.startPlaySoundFile(head.Sound.FileName);
				}
			}
		}
	}

	/**
	 * Same canonical-prefix test as in BitmapUtils, applied here to sound file names.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public void resetLoadstartPage(int startPage) {
		mQueueTask.resetLoadStartpage(startPage);
	}

	public void setImageLoaderListener(BitmapLoaderEngine.ImageLoaderListener listener) {
		mQueueTask.setImageLoaderListener(listener);
	}

	public void setJumpPage(int toPage) {
		if (mReaderview != null
				&& mReaderview.getVisibility() == View.VISIBLE) {
			mReaderview.setSelection(toPage);
		}
	}
	
	public void setProxyParams(String host, int port){
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host,port));
	}

	public void startPlayComic(String url, String unique, int startPage) {
		this.fileUrl = url;
		this.mStartPage = startPage;
		// Every later path built here and in BitmapUtils now resolves to this comic's folder.
		FileManager.Unique = unique;
		String fileDir = FileManager.CACHE + FileManager.Unique + "/";
		MyMacfLoaderListener myMacfLoaderListener=new MyMacfLoaderListener();
		new LoaderJsonForMacf(url, fileDir,myMacfLoaderListener).start();
	}

	public void stopBackAudio() {
		if (audioPlay != null) {
			audioPlay.stopPlaySound();
			audioPlay = null;
		}
	}

	public void togglePlay() {
		ComicConfig.isAutoPlay = !ComicConfig.isAutoPlay;
		// Only switching auto-play on redraws the view; switching off just flips the flag.
		if (ComicConfig.isAutoPlay)
			mReaderview.invalidateCartoonview();
	}

	public class MyMacfLoaderListener implements MacfLoaderListeer{
		/**
		 * Saved by onSuccessAnalyzeJson and read by onFirstScreenLoaderComplet, so the parse
		 * callback must come first.
		 */
		private FileStructure filebean;
		@Override
		public void onFailedAnalyzeJson() {
			playHandle.obtainMessage(HandleId.Json_Err).sendToTarget();
		}

		@Override
		public void onSuccessAnalyzeJson(FileStructure filebean) {
			LogP.i("// 开始下载图片");
			this.filebean=filebean;
			loaderBitmap(fileUrl, filebean,this);
		}

		@Override
		public void onFirstScreenLoaderComplet() {
			// Runs on the Handler's thread: the first time it creates the adapter; later it
			// restores the view to the start page, makes it visible and swaps in new data.
			Runnable showReader = new Runnable() {	
				@Override
				public void run() {
					if (readerAdapter == null) {
						readerAdapter = new ReaderAdapter(context,FrameActionData.initCartoonData(filebean, mStartPage),mStartPage);
						mReaderview.setAdapter(readerAdapter);
					} else {
						mReaderview.recoverParam(mStartPage);
						if (mReaderview.getVisibility() == View.GONE) {
							mReaderview.setVisibility(View.VISIBLE);
						}
						readerAdapter.setNewReaderData(FrameActionData.initCartoonData(filebean, mStartPage), mStartPage);
					}
					mReaderview.setSelection(mStartPage);
					ComicUtil.getInstance().playBackAudio(filebean.getFileHead());
				}};
			playHandle.post(showReader);
			// Queued on the same Handler after the post, so the reader is set up before PLAY is
			// handled.
			playHandle.obtainMessage(HandleId.PLAY, filebean).sendToTarget();
		}

		@Override
		public void onBitmapLoaderTaskComplet() {
			LogP.i("LoaderJsonForMacf--下载完成，时间点T2="+ System.currentTimeMillis());
		}

		@Override
		public void onFailedBitmapLoader(int page) {
			playHandle.obtainMessage(HandleId.NO_NET, page).sendToTarget();
		}

	}

}
