/*
 * Sends usage events for a device. init stores the application context and a guid kept in
 * SharedPreferences, then reports the package name. Each event method passes key/value pairs to
 * post, which adds guid and time and sends the form on ExecutorServiceHelp. init should run before
 * any event, since it is what sets guid.
 */
package com.minolio.mss.statistics;

import android.content.Context;

import com.minolio.ppg_696_282372.http.HttpUnit;
import com.minolio.ppg_696_282372.http.ThreadHttp;

import java.util.UUID;

/**
 * 统计：每个事件在线程池中以表单 POST 到 Constant 中对应的地址，带上设备的 guid
 */
public class BaseStaticstics {

    private static BaseStaticstics instance;
    private Context context;
    private String guid;

    private BaseStaticstics() {
    }

    public static synchronized BaseStaticstics getInstance() {
        if (instance == null) {
            instance = new BaseStaticstics();
        }
        return instance;
    }

    public void init(Context context) {
        // Prefers the application context, so the long-lived singleton does not keep an Activity
        // alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        guid = SharedPreferencesUtils.getParam(this.context, "guid");
        // The guid is created only on first run and saved, so later launches report the same
        // value.
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            SharedPreferencesUtils.setParam(this.context, "guid", guid);
        }
        post(Constant.INITIAL, "package", this.context.getPackageName());
    }

    public void uploadGuide(String step) {
        post(Constant.GUIDE, "step", step);
    }

    public void costChapter(String opus_id, String chapter_id) {
        post(Constant.COST, "opus_id", opus_id, "chapter_id", chapter_id);
    }

    public void read(String opus_id, String chapter_id) {
        post(Constant.READ, "opus_id", opus_id, "chapter_id", chapter_id);
    }

    public void closeRead(String opus_id, String chapter_id) {
        post(Constant.CLOSE, "opus_id", opus_id, "chapter_id", chapter_id);
    }

    private void post(final String url, String... params) {
        final HttpUnit unit = new HttpUnit();
        unit.put("guid", guid);
        unit.put("time", String.valueOf(System.currentTimeMillis()));
        // params alternate key, value: ("opus_id","5","chapter_id","9") adds two pairs; an
        // unpaired last element is dropped.
        for (int i = 0; i + 1 < params.length; i += 2) {
            unit.put(params[i], params[i + 1]);
        }
        ExecutorServiceHelp.normalEexecute(new ThreadHttp() {
            @Override
            public void run() {
                postDate(url, unit);
            }

            // Left empty, so the server response and any errors are ignored.
            @Override
            protected void callBack(String text, int code, String info) {
            }
        });
    }
}
