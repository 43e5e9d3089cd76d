/*
 * Stand-in for the Alipay SDK's pay call (billing service, not rebuilt here).
 * It never takes money: every pay answers the handler with what = 1 and an unpaid
 * result (resultStatus 6001, cancelled by the user). Only a test's own call to
 * answerPaidForTest() makes the next pay answer 9000.
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Handler;

public class Alipay {

    private static final int SDK_PAY_FLAG = 1;
    private static Alipay instance;
    private boolean paidForTest;

    public static synchronized Alipay getInstance() {
        if (instance == null) {
            instance = new Alipay();
        }
        return instance;
    }

    /** Tests only: the next pay answers paid (9000). */
    public synchronized void answerPaidForTest() {
        paidForTest = true;
    }

    public void pay(final String sign, final Handler handler, Activity activity) {
        final String status;
        synchronized (this) {
            status = paidForTest ? "9000" : "6001";
            paidForTest = false;
        }
        new Thread() {
            @Override
            public void run() {
                String memo = "9000".equals(status) ? "支付成功" : "操作已经取消。";
                String result = "9000".equals(status) ? sign + "&success=\"true\"" : "";
                handler.obtainMessage(SDK_PAY_FLAG,
                        "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}").sendToTarget();
            }
        }.start();
    }
}
