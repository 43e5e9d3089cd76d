/*
 * Turns a script structure into per-page sets of pending file names in the shared
 * FileManager.fileMap, keyed by page index as a string, and starts the background sound download.
 * When run on a thread, it queues each page's picture and audio downloads on DownThreadPool. It
 * then blocks until worker threads have removed every name from that page's set before moving to
 * the next page. Workers report failures through loaderResultFailed, which sets a flag that the
 * waiting loop reads. run loads from startPage to the end, then from page 0 to pick up pages still
 * in the map, and notifies the listener once the map is empty.
 */
package com.android.maqi.lib.anaylyze.macf;

import com.android.maqi.lib.bean.AudioData;
import com.android.maqi.lib.bean.FileHead;
import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.bean.ScreensS;
import com.android.maqi.lib.constant.ComicConfig;
import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.core.BitmapLoaderEngine;
import com.android.maqi.lib.utils.ComicUtil;
import com.android.maqi.lib.utils.LogP;

import java.util.Hashtable;
import java.util.List;

/**
 * 资源加载任务：按页把图片和音频加入下载线程池，逐页等待该页文件全部下载完成并通知监听器。
 */
public class LoaderBitmapTask implements Runnable {

    private String TAG = "LoaderBitmapTask MACF--";
    private MacfLoaderListeer loadListener;

    /**
     * Codes that worker threads pass to loaderResultFailed to choose between a background sound
     * retry and a page failure.
     */
    public static final int LOAD_RES_Err = 20001; // 資源下載失敗
    public static final int LOAD_BACK_AUDIO_Err = 20002; // 伴音出現問題

    private String Url;
    private String savePath;

    private FileHead mHead; // 保存本地的头部文件
    private List<ScreensS> mBin; // 每一页的資源信息
    private int mBinsize;

    private int startPage; // 資源起始加載頁
    /**
     * Set together with jumpPage by resetLoadStartpage and consumed once by queueTask, which then
     * restarts its loop at jumpPage.
     */
    private boolean isResetStartpage;
    private int jumpPage;// 跳到之前加载的某一页

    /**
     * Cleared by cancle, by an offline failure, or when everything is loaded; both page loops and
     * the waiting loop stop as soon as it is false.
     */
    private boolean runing;
    private boolean isLoaderFailed; // 資源下載失敗
    private boolean isover; // 资源是否加载完毕
    private BitmapLoaderEngine.ImageLoaderListener playListener;

    /**
     * @param stream       播放脚本文件结构
     * @param loadListener 加载监听
     * @throws Exception 脚本文件为 null 时抛出
     */
    public LoaderBitmapTask(String url, String savePath, int startPage, FileStructure stream, MacfLoaderListeer loadListener) throws Exception {
        this.Url = url;
        this.savePath = savePath;
        this.loadListener = loadListener;
        this.startPage = startPage;
        runing = true;
        if (stream == null)
            throw new Exception("播放脚本文件为null");
        getAllFileName(stream);
    }

    /**
     * 每10毫秒查询一次这一页的资源状态，直到这一页等待下载的文件为空或任务停止。
     *
     * @throws Exception
     */
    private void QueryLoaderProgress(int num) throws Exception {
        Hashtable hst = null;
        // hst is the live set that worker threads shrink, so polling its size is how progress is
        // seen; a null set means the page was already drained and removed, and no waiting happens.
        hst = FileManager.fileMap.get(num + "");
        while (hst != null && hst.size() != 0 && runing) {
            if (!isLoaderFailed) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                //判断如果还在线的话,重新加载资源
                isLoaderFailed = false;
                if (ComicUtil.getInstance().isOnline()) {
                    resetLoadStartpage(num);
                } else {
                    runing = false;
                    loadListener.onFailedBitmapLoader(num);
                }
                return;
            }
        }

        // With startPage 3, finishing page 3 fires onFirstScreenLoaderComplet; the jump listener
        // fires only for a page equal to jumpPage that is not startPage.
        if (startPage == num) {
            if (loadListener != null) {
                loadListener.onFirstScreenLoaderComplet();
            } else {
                throw new Exception("没有设置  MacfLoaderListeer");
            }
        } else if (jumpPage == num) {
            if (playListener != null) {
                playListener.onLoadingComplete(null);
            } else {
                throw new Exception("没有设置  singleImageLoaderListener");
            }
        }
        LogP.i(TAG + "第" + num + "页所有文件下载完成！");

        // Only a drained set is removed, so a page left unfinished by a stop stays in the map, and
        // run uses an empty map to decide that everything is loaded.
        if (hst != null && hst.size() == 0) {
            FileManager.fileMap.remove(num + ""); // 将这一页的资源从等待中移除掉
        }
    }

    /**
     * 读取脚本结构，按页保存需要下载的文件名集合，并开始下载背景音
     *
     * @param stream
     */
    private void getAllFileName(FileStructure stream) {
        mBin = stream.getPageList();
        mHead = stream.getFileHead();
        // Background sound is downloaded with a null page set because no page waits for it; its
        // loop flag is stored globally before the download starts.
        if (mHead.Sound != null && mHead.Sound.FileName != null && !("").equals(mHead.Sound.FileName)) {
            ComicConfig.backSoundIsLoop = mHead.Sound.IsLoop;
            LoaderAudioThread loadAuido = new LoaderAudioThread(Url, savePath, mHead.Sound.FileName, null, this, mHead.Sound.ByteStart, mHead.Sound.ByteLength);
            DownThreadPool.execute(loadAuido);
        }
        mBinsize = mBin.size();
        for (int i = 0; i < mBinsize; i++) {
            // The Hashtable is used as a set, with each name mapping to itself, so a picture
            // shared by two frames is one entry and either worker's removal clears it.
            Hashtable hst = new Hashtable();
            List<FrameData> mFrames = mBin.get(i).getMFrames();
            int mFramesSize = mFrames.size();
            for (int j = 0; j < mFramesSize; j++) {
                FrameData frame = mFrames.get(j);
                List<AudioData> mAudio = frame.getAudio();
                String fileName = frame.getPic();
                hst.put(fileName, fileName);
                int mAudioSize = mAudio.size();
                for (int k = 0; k < mAudioSize; k++) {
                    AudioData audio = mAudio.get(k);
                    String audioName = audio.getAudioPath();
                    hst.put(audioName, audioName);
                }
            }
            // Page i is stored under the key "i", the same string key that queueTask and
            // QueryLoaderProgress look up.
            FileManager.fileMap.put(i + "", hst);
        }
    }

    /**
     * 排队去下载 list 中的资源的方法
     *
     * @param start 资源的起始加载页
     */
    private void queueTask(int start) {
        int len = mBinsize;
        for (int i = start; i < len && runing; i++) {

            // After a jump, i becomes jumpPage, and the loop's i++ then continues with jumpPage+1
            // onward.
            if (isResetStartpage) {
                i = jumpPage;
                isResetStartpage = false;
            }

            // A missing set means this page was fully loaded in an earlier pass, for example while
            // loading from startPage before the pass from 0.
            Hashtable<String, String> lst = FileManager.fileMap.get(i + "");
            if (lst == null) {
                LogP.i(TAG + "第" + i + "页所有文件已下载过了！");
                continue;
            }

            List<FrameData> mFrames = mBin.get(i).getMFrames();
            // 下载图片
            for (FrameData frameData : mFrames) {
                if (!runing) {
                    break;
                }
                String fileName = frameData.getPic();
                LoaderBitmapThread loadPic = new LoaderBitmapThread(Url, savePath, fileName, lst, this, frameData.getByteStart(), frameData.getByteLength());
                DownThreadPool.execute(loadPic);
            }
            // 下载音频
            for (int count = 0; count < mFrames.size() && runing; count++) {
                List<AudioData> mAudioName = mFrames.get(count).getAudio();
                if (mAudioName != null && mAudioName.size() > 0) {
                    for (AudioData data : mAudioName) {
                        String audioName = data.getAudioPath();
                        LoaderAudioThread loadAudio = new LoaderAudioThread(Url, savePath, audioName, lst, this, data.getByteStart(), data.getByteLength());
                        DownThreadPool.execute(loadAudio);
                    }
                }
            }

            try {
                // Blocks this thread until the page drains; a missing listener throws here, and
                // the exception is only printed so the loop carries on.
                QueryLoaderProgress(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing once isover is set; otherwise it stops the loops, shuts the pool, and empties
     * the shared map one first key at a time.
     */
    public void cancle() {
        if (!isover) {
            runing = false;
            // 进行移除操作
            DownThreadPool.shutdown();
            while (FileManager.fileMap.size() != 0) {
                Object key = FileManager.fileMap.keys().nextElement();
                if (key != null) {
                    FileManager.fileMap.remove(key);
                }
            }
        }

    }

    public boolean isOver() {
        return isover;
    }

    /**
     * 子线程下载失败时调用：任务进行中背景音失败且在线时重新下载背景音，其他资源失败时标记加载失败。
     *
     * @param rspStatus 失败类型
     */
    public void loaderResultFailed(int rspStatus) {
        // A background sound failure is retried only while running and online; LOAD_RES_Err only
        // raises the flag that QueryLoaderProgress acts on; other codes are ignored.
        switch (rspStatus) {
            case LOAD_BACK_AUDIO_Err:
                if (runing && ComicUtil.getInstance().isOnline()) {
                    if (mHead.Sound != null && mHead.Sound.FileName != null) {
                        ComicConfig.backSoundIsLoop = mHead.Sound.IsLoop;
                        LoaderAudioThread loadAudio = new LoaderAudioThread(Url, savePath, mHead.Sound.FileName, null, this, mHead.Sound.ByteStart, mHead.Sound.ByteLength);
                        DownThreadPool.execute(loadAudio);
                    }
                }
                break;
            case LOAD_RES_Err:
                isLoaderFailed = true;
                break;
        }
    }

    /**
     * 重新设置加载起始页，任务已结束时重新开启加载线程。
     *
     * @param mStartPage 将要改成的加载起始页
     */
    public void resetLoadStartpage(int mStartPage) {
        // While the task runs, the flag is picked up at the next page of queueTask; if run has
        // already ended, a new thread is started on this task.
        this.jumpPage = mStartPage;
        isResetStartpage = true;
        if (isOver()) {
            runing = true;
            new Thread(this).start();
        }
    }

    @Override
    public void run() {

        // Example with 8 pages and startPage 5: pass one loads pages 5 to 7, the map still holds 0
        // to 4, and pass two loads 0 to 4 while skipping 5 to 7. On the next iteration the map is
        // empty, so completion is signalled.
        while (runing) {
            // 下载的时候有优先策略，它是以首屏的优先，但是首屏的也可能要重新设定
            queueTask(startPage);
            if (FileManager.fileMap.size() != 0) {
                if (!runing) {
                    break;
                }
                // 进行次级下载操作
                queueTask(0);
            } else {
                runing = false;
                // 关闭掉所有线程
                DownThreadPool.shutdown();
                loadListener.onBitmapLoaderTaskComplet();
                LogP.i(TAG + "本章节所有文件已经下载完成！");
            }
        }
        // Reached after completion or after any stop; resetLoadStartpage reads this to decide
        // whether a new thread is needed.
        isover = true;
    }

    /**
     * This listener is notified when the page given to resetLoadStartpage finishes loading.
     */
    public void setImageLoaderListener(BitmapLoaderEngine.ImageLoaderListener mListener) {
        playListener = mListener;
    }

}
