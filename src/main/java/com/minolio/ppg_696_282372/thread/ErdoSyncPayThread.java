package com.minolio.ppg_696_282372.thread;

import android.os.Handler;

import com.google.gson.Gson;
import com.minolio.ppg_696_282372.http.HttpUnit;
import com.minolio.ppg_696_282372.http.ThreadHttp;
import com.minolio.ppg_696_282372.http.UrlManager;
import com.minolio.ppg_696_282372.jsonbean.SyncPayInfoBean;

/**
 * Reports a payment sync result to a Handler. The state passed in is reused as the success message
 * code, so OK comes back under whichever constant the caller chose. Fields set with setID are
 * posted to the sync URL when run executes.
 */
public class ErdoSyncPayThread extends ThreadHttp {

    public static final int ALIPAY_OK = 1015212;
    public static final int DDO_OK = 1015211;
    public static final int FILED = 1015213;
    public static final int DDO_FILED = 1015214;
    public static final int ALIPAY_FILED = 1015215;

    private Handler handle;
    /**
     * The caller passes DDO_OK or ALIPAY_OK here; any other value still takes the ALIPAY_FILED
     * path on failure.
     */
    private int state;
    private HttpUnit mUnit;
    private String url;

    public ErdoSyncPayThread(Handler handle, int state) {
        this.handle = handle;
        this.state = state;
        this.url = UrlManager.getSyncPayUrl();
        this.mUnit = new HttpUnit();
    }

    @Override
    protected void callBack(String text, int code, String info) {
        if (code == 200 && text.length() > 10) {
            SyncPayInfoBean bean = new Gson().fromJson(text, SyncPayInfoBean.class);
            // On success, the message what is the caller's state, for example 1015211 for DDO_OK,
            // with the parsed bean attached.
            handle.obtainMessage(state, bean).sendToTarget();
        } else {
            // On failure the message is delayed by 2000 ms. For example, state DDO_OK sends
            // DDO_FILED (1015214) two seconds later, and every other state sends ALIPAY_FILED
            // (1015215). No bean is attached.
            handle.sendEmptyMessageDelayed(state == DDO_OK ? DDO_FILED : ALIPAY_FILED, 2000);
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
