/*
 * Gson-mapped reply to the Alipay order request, holding the order number and its signature.
 */
package com.minolio.ppg_696_282372.jsonbean;

public class AliPayInfoBean {

    public String code;
    public String info;
    public data data;
    public static class data{

        public String order_no;
        public String sign;
    }
}
