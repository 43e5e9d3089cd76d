/*
 * Callbacks for macf loading: script parsing into a FileStructure or failing, first screen done,
 * all bitmaps done, and a page's bitmap failing.
 */
package com.android.maqi.lib.anaylyze.macf;

import com.android.maqi.lib.bean.FileStructure;

/**
 * macf 文件的加载监听：脚本解析结果、首屏与全部资源的加载结果
 */
public interface MacfLoaderListeer {

    void onFailedAnalyzeJson();

    void onSuccessAnalyzeJson(FileStructure filebean);

    void onFirstScreenLoaderComplet();

    void onBitmapLoaderTaskComplet();

    void onFailedBitmapLoader(int page);
}
