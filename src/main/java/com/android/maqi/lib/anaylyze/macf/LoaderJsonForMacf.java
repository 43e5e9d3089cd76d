/*
 * Fetches a macf chapter's playback script on its own thread, parses it into a FileStructure and
 * reports the result to the listener from that thread. loadScript prefers the decrypted copy
 * cached in fileDir. Otherwise it reads the length head and the script through read, which picks
 * ranged HTTP or disc reads by the url prefix, then decrypts the bytes and caches them. run
 * deletes that cache on any failure, so a bad copy is not read again.
 */
package com.android.maqi.lib.anaylyze.macf;

import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.constant.ComicConfig;
import com.android.maqi.lib.utils.LogP;
import com.android.maqi.lib.utils.Tools;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 读取 macf 文件中的播放脚本 (macf.js) 并解析为 FileStructure。
 * macf 文件结构：
 *   [0, 4)         脚本长度 len（4 字节，高位在前）
 *   [4, 4 + len)   脚本 macf.js（UTF-8 JSON，经 Tools.cryptFile 加密）
 *   其后           图片、音频等资源，位置由脚本中的 ByteStart / ByteLength 给出（相对文件开头）
 * 脚本解密后缓存在章节目录 fileDir 下，再次打开时直接读取缓存。
 */
public class LoaderJsonForMacf extends Thread {

    private static final int HEAD_LENGTH = 4;

    private String url;
    private String fileDir;
    private MacfLoaderListeer listener;

    public LoaderJsonForMacf(String url, String fileDir, MacfLoaderListeer listener) {
        this.url = url;
        this.fileDir = fileDir;
        this.listener = listener;
    }

    private byte[] read(int start, int length) {
        if (url.startsWith("http")) {
            // The HTTP helper takes an inclusive end, so start 0 with length 4 asks for bytes 0 to
            // 3, while the disc helper takes a length.
            return CutFileRangeUtils.getFromHttp(url, start, start + length - 1);
        }
        return CutFileRangeUtils.getFromDisc(url, start, length);
    }

    private byte[] loadScript() throws Exception {
        File cache = new File(fileDir, ComicConfig.JsonFileName);
        // An empty cache file counts as missing, and the script is read from the source again.
        if (cache.exists() && cache.length() > 0) {
            return CutFileRangeUtils.readData(new FileInputStream(cache), (int) cache.length());
        }
        byte[] head = read(0, HEAD_LENGTH);
        if (head == null || head.length < HEAD_LENGTH) {
            return null;
        }
        // Big-endian: head bytes 0, 0, 0, 9 give len 9, so the script spans bytes 4 to 12.
        int len = ((head[0] & 0xff) << 24) | ((head[1] & 0xff) << 16) | ((head[2] & 0xff) << 8) | (head[3] & 0xff);
        byte[] script = read(HEAD_LENGTH, len);
        if (script == null || script.length != len) {
            return null;
        }
        // Decryption happens before caching, so the cached copy is returned later without passing
        // through cryptFile.
        script = Tools.cryptFile(script);
        new File(fileDir).mkdirs();
        try (FileOutputStream fos = new FileOutputStream(cache)) {
            fos.write(script);
        }
        return script;
    }

    @Override
    public void run() {
        FileStructure filebean = null;
        try {
            byte[] script = loadScript();
            if (script != null) {
                filebean = new Gson().fromJson(new String(script, "UTF-8"), FileStructure.class);
            }
        } catch (Exception e) {
            LogP.i("LoaderJsonForMacf--解析脚本失败:" + e);
            filebean = null;
        }
        if (filebean == null || filebean.getFileHead() == null || filebean.getPageList() == null) {
            new File(fileDir, ComicConfig.JsonFileName).delete();
            listener.onFailedAnalyzeJson();
        } else {
            listener.onSuccessAnalyzeJson(filebean);
        }
    }
}
