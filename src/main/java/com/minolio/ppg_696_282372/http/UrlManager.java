/*
 * Builds each endpoint by appending its own path to one shared root, so changing API_ROOT moves
 * every endpoint; api_host_uri starts empty and is kept apart from them.
 */
package com.minolio.ppg_696_282372.http;

/**
 * 接口地址
 */
public class UrlManager {

    /** 图片等资源的地址前缀，由服务器返回 */
    public static String api_host_uri = "";

    /**
     * Ends with a slash, and each path is appended without one.
     */
    private static final String API_ROOT = "https://api.example/api/";

    public static String getBrandHallUrl() {
        return API_ROOT + "brandhall/info";
    }

    public static String getThreeLoginUrl() {
        return API_ROOT + "user/threelogin";
    }

    public static String getComicDetailUrl() {
        return API_ROOT + "opus/detail";
    }

    public static String getComicContentUrl() {
        return API_ROOT + "chapter/content";
    }

    public static String getPayUrl() {
        return API_ROOT + "pay/ddo";
    }

    public static String getAliPayUrl() {
        return API_ROOT + "pay/alipay";
    }

    public static String getSyncPayUrl() {
        return API_ROOT + "pay/sync";
    }
}
