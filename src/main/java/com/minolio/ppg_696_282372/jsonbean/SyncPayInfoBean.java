/*
 * Gson-mapped reply to the payment sync request; it holds only the status code and message.
 */
package com.minolio.ppg_696_282372.jsonbean;

public class SyncPayInfoBean {
    public String code;
    public String info;
}
