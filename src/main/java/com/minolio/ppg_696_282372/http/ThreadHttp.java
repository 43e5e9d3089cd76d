/*
 * Base for request tasks. A subclass's run calls postDate, which sends an HttpUnit as a UTF-8 form
 * POST on the current thread and passes the body, status code and message to callBack.
 */
package com.minolio.ppg_696_282372.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求线程：子类在 run() 中调用 postDate，结果由 callBack 返回（code 为 HTTP 状态码，200 为成功）
 */
public abstract class ThreadHttp extends Thread {

    protected abstract void callBack(String text, int code, String info);

    protected void postDate(String url, HttpUnit unit) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 10 seconds, and the resulting exception goes to
            // the catch below.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(unit.getGetStr().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Status 400 and above is read from the error stream, which can be null, hence the
            // check before reading.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    body.write(buf, 0, len);
                }
                in.close();
            }
            callBack(body.toString("UTF-8"), code, conn.getResponseMessage());
        } catch (Exception e) {
            // On any exception, callBack gets an empty body, code -1 and the exception text in
            // place of a status message.
            callBack("", -1, e.toString());
        } finally {
            if (conn != null) {
                // Disconnecting in finally releases the connection on both success and failure.
                conn.disconnect();
            }
        }
    }
}
