package com.android.maqi.lib.anaylyze.macf;

import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.utils.LogP;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 音频文件的加载线程：本地文件不存在时，按字节范围从网络或本地源文件中截取数据并保存，
 * 结束后从对应页的等待集合中移除，失败时通知 LoaderBitmapTask。
 */
public class LoaderAudioThread extends Thread {
    private String Url;
    private String savePath;
    private String fileName;
    private boolean isSucces;
    private Hashtable<String, String> frameMap;
    private LoaderBitmapTask handle;
    private int byteS;
    private int bytelen;

    public LoaderAudioThread(String url, String savePath, String fileName, Hashtable<String, String> frameMap, LoaderBitmapTask handle, int byteS, int bytelen) {
        this.Url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        this.frameMap = frameMap;
        this.handle = handle;
        this.byteS = byteS;
        this.bytelen = bytelen;
        isSucces = true;
    }

    private void localLoad() {
        File mFile = new File(savePath, fileName);
        FileOutputStream mFileOutputStream = null;
        try {
            if (!mFile.exists() || mFile.length() < 1) {
                byte[] buf = null;
                File dir = new File(savePath);
                while (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!isInsideSaveDir(mFile)) {
                    isSucces = false;
                    return;
                }
                buf = CutFileRangeUtils.getFromDisc(Url, byteS, bytelen);
                if (buf == null) {
                    isSucces = false;
                    return;
                }
                mFileOutputStream = new FileOutputStream(mFile);
                mFileOutputStream.write(buf); // 添加进去将声音等文件保存下来
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSucces = false;
        } finally {
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.flush();
                    mFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 移除掉对应的下载任务
            removeTask(mFile);
        }
    }

    /**
     * 按字节范围从网络下载音频文件
     */
    private void downLoad() {
        File file = new File(savePath, fileName);
        FileOutputStream fos = null;
        try {
            if (file.exists()) {
                return;
            }
            byte[] buf = null;
            File dir = new File(savePath);
            while (!dir.exists()) {
                dir.mkdirs();
            }
            if (!isInsideSaveDir(file)) {
                isSucces = false;
                return;
            }
            buf = CutFileRangeUtils.getFromHttp(Url, byteS, byteS + bytelen - 1);
            if (buf == null) {
                isSucces = false;
                return;
            }
            fos = new FileOutputStream(file);
            fos.write(buf); // 添加进去将声音等文件保存下来
        } catch (FileNotFoundException e) {
            isSucces = false;
            e.printStackTrace();
        } catch (IOException e) {
            isSucces = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 移除掉对应的下载任务
            removeTask(file);
        }
    }

    private boolean isInsideSaveDir(File file) {
        try {
            String base = new File(savePath, ".").getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void removeTask(File file) {
        if (isSucces && frameMap != null) {
            frameMap.remove(fileName);
        } else if (!isSucces) {
            if (isInsideSaveDir(file)) {
                FileManager.deleteFiles(file);
            }

            if (frameMap == null) {
                handle.loaderResultFailed(LoaderBitmapTask.LOAD_BACK_AUDIO_Err);
            } else {
                handle.loaderResultFailed(LoaderBitmapTask.LOAD_RES_Err);
            }
        }
    }

    @Override
    public void run() {
        LogP.i("LoaderAudioThread:" + Thread.currentThread().getName() + "开启");
        if (Url.startsWith("http") || Url.startsWith("https")) {
            downLoad();
        } else {
            localLoad();
        }
    }

}
