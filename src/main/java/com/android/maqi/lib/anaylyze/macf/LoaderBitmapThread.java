/*
 * Fetches one file, described by a byte offset and length within the source Url, and saves it
 * under savePath. When ComicConfig.isEncrypt is set, the file name goes through MD5.encrypt and
 * the bytes through Tools.encrypt. A Url beginning with http, which includes https, is read over
 * HTTP; any other Url is read from disc. A file that already exists and is non-empty is not
 * fetched again. On success the name is removed from the page set shared with LoaderBitmapTask; on
 * failure the file is deleted and the task is told LOAD_RES_Err.
 */
package com.android.maqi.lib.anaylyze.macf;

import com.android.maqi.lib.constant.ComicConfig;
import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.utils.LogP;
import com.android.maqi.lib.utils.MD5;
import com.android.maqi.lib.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 图片文件的加载线程：本地文件不存在或为空时，按字节范围从网络或本地源文件中截取数据，
 * 按配置加密后保存，结束后从对应页的等待集合中移除，失败时通知 LoaderBitmapTask。
 */
public class LoaderBitmapThread extends Thread {
    private String Url;
    private String savePath;
    private String fileName;
    /**
     * Starts true and is set false only on failure paths; removeTask reads it to choose between
     * success and failure handling.
     */
    private boolean isSucces;
    private int byteS;
    private int bytelen;
    /**
     * The page's pending-name set, which is the same Hashtable LoaderBitmapTask polls; it is null
     * for the background sound.
     */
    private Hashtable<String, String> frameMap;
    private LoaderBitmapTask handle;

    public LoaderBitmapThread(String url, String savePath, String fileName, Hashtable<String, String> frameMap, LoaderBitmapTask handle, int byteS, int bytelen) {
        this.Url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        this.frameMap = frameMap;
        this.handle = handle;
        this.byteS = byteS;
        this.bytelen = bytelen;
        isSucces = true;
    }

    /**
     * 按字节范围从网络下载图片
     */
    private void download() {
        File file = null;
        if (ComicConfig.isEncrypt) {
            file = new File(savePath, MD5.encrypt(fileName));
        } else {
            file = new File(savePath, fileName);
        }
        FileOutputStream fos = null;
        try {
            if (!file.exists() || file.length() < 1) {
                byte[] buf = null;
                File dir = new File(savePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Rejects a name whose canonical path leaves savePath, for example one that
                // resolves through a parent directory; the early return still passes through
                // finally, so the failure is reported.
                if (!isInsideSaveDir(file)) {
                    isSucces = false;
                    return;
                }
                // The HTTP range end is inclusive: byteS 100 and bytelen 50 request bytes 100 to
                // 149, whereas getFromDisc takes the length directly.
                buf = CutFileRangeUtils.getFromHttp(Url, byteS, byteS + bytelen - 1);
                if (buf == null) {
                    isSucces = false;
                    return;
                }
                fos = new FileOutputStream(file);
                if (ComicConfig.isEncrypt) {
                    buf = Tools.encrypt(buf);
                }
                fos.write(buf); // 添加进去将声音等文件保存下来
            }
        } catch (IOException e) {
            isSucces = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 移除掉对应的下载任务
            removeTask(file);
        }
    }

    private void localLoad() {
        File file = null;
        if (ComicConfig.isEncrypt) {
            file = new File(savePath, MD5.encrypt(fileName));
        } else {
            file = new File(savePath, fileName);
        }
        FileOutputStream fos = null;
        try {
            if (!file.exists() || file.length() < 1) {
                byte[] buf = null;
                File dir = new File(savePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!isInsideSaveDir(file)) {
                    isSucces = false;
                    return;
                }
                // For a local source the Url is a file path, and the same offset and length select
                // the slice.
                buf = CutFileRangeUtils.getFromDisc(Url, byteS, bytelen);
                if (buf == null) {
                    isSucces = false;
                    return;
                }
                fos = new FileOutputStream(file);
                if (ComicConfig.isEncrypt) {
                    buf = Tools.encrypt(buf);
                }
                fos.write(buf); // 添加进去将声音等文件保存下来
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSucces = false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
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
            // Appending the separator stops a sibling such as save2 from matching base save;
            // resolving "." under savePath gives its canonical form.
            String base = new File(savePath, ".").getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void removeTask(File file) {
        if (isSucces) {
            // This removal is what lets the task's waiting loop see the page drain.
            frameMap.remove(fileName);
        } else {
            // Only a file inside savePath is deleted, so a rejected path outside it is never
            // touched.
            if (isInsideSaveDir(file)) {
                FileManager.deleteFiles(file);
            }
            handle.loaderResultFailed(LoaderBitmapTask.LOAD_RES_Err);
        }
    }

    @Override
    public void run() {
        LogP.i("LoaderBitmapThread" + ":" + Thread.currentThread().getName() + "开启");
        if (Url.startsWith("http") || Url.startsWith("https")) {
            download();
        } else {
            localLoad();
        }

    }
}
