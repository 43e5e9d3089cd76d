/*
 * Writes one bitmap as a PNG into the current comic's cache folder, CACHE plus Unique, and passes
 * the bytes through Tools.encrypt when ComicConfig.isEncrypt is set. It runs on the engine's pool
 * and releases the engine's semaphore in finally. The permit is returned even when the file
 * already exists or the write fails.
 */
package com.android.maqi.lib.core;

import android.graphics.Bitmap;

import com.android.maqi.lib.constant.ComicConfig;
import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Semaphore;

/**
 * 单张图片保存（到本地）线程
 */
public class SaveBitmapTask implements Runnable {
    private String name;
    private Bitmap bitmap;
    private Semaphore mSemaphore;

    public SaveBitmapTask(String name, Bitmap bitmap, Semaphore mSemaphore) {
        this.name = name;
        this.bitmap = bitmap;
        this.mSemaphore = mSemaphore;
    }

    @Override
    public void run() {
        File file = new File(FileManager.CACHE + FileManager.Unique + "/", name);
        FileOutputStream fos = null;
        ByteArrayOutputStream bos = null;
        byte[] temp = null;
        try {
            // An existing file is left untouched, and the early return still reaches finally.
            if (file.exists())
                return;
            File filedir = new File(FileManager.CACHE + FileManager.Unique + "/");
            if (!filedir.exists())
                filedir.mkdirs();
            bos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value of 50.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
            temp = bos.toByteArray();
            if (ComicConfig.isEncrypt)//是否加密
                temp = Tools.encrypt(temp);
            fos = new FileOutputStream(file);
            fos.write(temp);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // bos is always assigned before fos, so fos is closed whenever it was opened even
            // though its close sits inside the bos check.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            mSemaphore.release();
        }
    }

}
