package com.minolio.mss.statistics;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        guid = SharedPreferencesUtils.getParam(this.context, "guid");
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
        final StringBuilder body = new StringBuilder("guid=").append(guid)
                .append("&time=").append(System.currentTimeMillis());
        try {
            for (int i = 0; i + 1 < params.length; i += 2) {
                body.append('&').append(params[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ExecutorServiceHelp.normalEexecute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    conn.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
