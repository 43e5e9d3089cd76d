/*
 * Logs a user in on a background thread. Parameters added with setID are posted to the URL from
 * UrlManager.getThreeLoginUrl when run executes, so they must be set before start. callBack sends
 * OK with a UserBean that carries the token and user id, or FILED, to the Handler.
 */
package com.minolio.ppg_696_282372.thread;

import android.os.Handler;

import com.google.gson.Gson;
import com.minolio.ppg_696_282372.http.HttpUnit;
import com.minolio.ppg_696_282372.http.ThreadHttp;
import com.minolio.ppg_696_282372.http.UrlManager;
import com.minolio.ppg_696_282372.jsonbean.UserBean;

/**
 * Function: User token Thread.<br>
 * <p>
 */
public class UserLoginThread extends ThreadHttp {

    public static final int OK = 1020;
    public static final int FILED = 1021;

    private Handler handle;
    private HttpUnit mUnit;
    private String url;

    public UserLoginThread(Handler handle) {
        this.handle = handle;
        this.url = UrlManager.getThreeLoginUrl();
        this.mUnit = new HttpUnit();
    }

    @Override
    protected void callBack(String text, int code, String info) {
        // Requires status 200 and a body longer than 10 characters; an empty reply goes straight
        // to FILED without calling Gson.
        if (code == 200 && text.length() > 10) {
            UserBean bean = new Gson().fromJson(text, UserBean.class);
            handle.obtainMessage(OK, bean).sendToTarget();
        } else {
            handle.obtainMessage(FILED).sendToTarget();
        }
    }

    public void setID(String key, String value) {
        mUnit.put(key, value);
    }

    @Override
    public void run() {
        super.postDate(url, mUnit);
    }

}
