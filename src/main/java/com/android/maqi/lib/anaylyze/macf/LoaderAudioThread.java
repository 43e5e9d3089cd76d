/*
 * A worker thread that copies one byte range of a remote or local resource into a file under
 * savePath, skipping the copy when the file is already present. run picks HTTP or local reading
 * from the URL prefix. Both paths check that the target stays inside savePath and write the bytes,
 * and then removeTask reports the outcome. On success the file name is removed from frameMap; on
 * failure the file is deleted and the handle receives an error code.
 */
package com.android.maqi.lib.anaylyze.macf;

import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.utils.LogP;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class LoaderAudioThread extends Thread {
    private LoaderBitmapTask handle;
    private String Url;
    private String savePath;
    private String fileName;
    /**
     * byteS is the start offset and bytelen the number of bytes to copy.
     */
    private int byteS, bytelen;
    /**
     * Starts true and is set false by any failed step; removeTask reads it to choose the outcome.
     */
    private boolean isSucces;
    /**
     * Shared table of pending file names; when it is null, a failure reports the background-audio
     * error code.
     */
    private Hashtable<String, String> frameMap;

    public LoaderAudioThread(String url, String savePath, String fileName,
                             Hashtable<String, String> frameMap, LoaderBitmapTask handle,
                             int idx, int frameLen) {
        this.Url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        this.frameMap = frameMap;
        this.handle = handle;
        this.byteS = idx;
        this.bytelen = frameLen;
        this.isSucces = true;
    }

    private void downLoad() {

        FileOutputStream strem = null;
        File file = new File(savePath, fileName);
        try {
            // An existing file, even an empty one, counts as done and nothing is fetched.
            if (!file.exists()) {
                File dir = new File(savePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The early return still passes through finally, so removeTask reports this
                // failure.
                if (!isInsideSaveDir(file)) {
                    isSucces = false;
                    return;
                }
                // The HTTP range end is inclusive: byteS 1000 and bytelen 500 request bytes 1000
                // to 1499.
                byte[] buffer = CutFileRangeUtils.getFromHttp(Url, byteS,
                        byteS + bytelen - 1);
                if (buffer == null) {
                    isSucces = false;

                } else {
                    strem = new FileOutputStream(file);
                    strem.write(buffer);
                }
            }
        } catch (FileNotFoundException e) {
            isSucces = false;
            e.printStackTrace();
        } catch (IOException e) {
            isSucces = false;
            e.printStackTrace();
        } finally {
            if (strem != null) {

                try {
                    strem.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            removeTask(file);
        }

    }

    private void localLoad() {

        FileOutputStream strem = null;
        File file = new File(savePath, fileName);
        try {
            // Unlike the HTTP path, an empty leftover file is fetched again.
            if (!file.exists() || file.length() < 1) {
                File dir = new File(savePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!isInsideSaveDir(file)) {
                    isSucces = false;
                    return;
                }
                // Here bytelen is passed as a count, since getFromDisc sizes its array from that
                // argument.
                byte[] buffer = CutFileRangeUtils.getFromDisc(Url, byteS,
                        bytelen);
                if (buffer == null) {
                    isSucces = false;

                } else {
                    strem = new FileOutputStream(file);
                    strem.write(buffer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSucces = false;
        } finally {

            if (strem != null) {
                try {
                    strem.flush();
                    strem.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            removeTask(file);
        }
    }

    private boolean isInsideSaveDir(File file) {
        try {
            String base = new File(savePath, ".").getCanonicalPath();
            String target = file.getCanonicalPath();
            // Comparing canonical paths resolves .. segments and links, and the added separator
            // stops a sibling such as /data/abc from matching base /data/ab.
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
        LogP.i("LoaderAudioThread:"
                + Thread.currentThread().getName() + "");
        // Any URL starting with http, https included, is downloaded; everything else is treated as
        // a file path.
        if (Url.startsWith("http") || Url.startsWith("https")) {
            downLoad();
        } else {
            localLoad();
        }

    }

}
