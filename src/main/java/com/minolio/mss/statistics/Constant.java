/*
 * Defines the statistics endpoint URLs as compile-time constants, each formed by appending one
 * path name to a single root address, so changing the root moves every endpoint at once.
 */
package com.minolio.mss.statistics;

public class Constant {

    /**
     * The trailing slash is required because each endpoint is joined by plain concatenation;
     * without it the root path and the endpoint name would run together into one segment.
     */
    public static final String ROOT_SERVER_ADDRESS = "http://stats.example:7000/api/";

    public static final String CLOSE = ROOT_SERVER_ADDRESS + "close";
    public static final String COMMENT = ROOT_SERVER_ADDRESS + "comment";
    public static final String INITIAL = ROOT_SERVER_ADDRESS + "initial";
    public static final String LOCATION = ROOT_SERVER_ADDRESS + "location";
    public static final String PAGEVIEW = ROOT_SERVER_ADDRESS + "pageview";
    public static final String RECHARGE = ROOT_SERVER_ADDRESS + "recharge";
    public static final String SHARE = ROOT_SERVER_ADDRESS + "share";
    public static final String READ = ROOT_SERVER_ADDRESS + "read";
    public static final String SIGNIN = ROOT_SERVER_ADDRESS + "signin";
    public static final String SIGNUP = ROOT_SERVER_ADDRESS + "signup";
    public static final String COST = ROOT_SERVER_ADDRESS + "cost";
    public static final String REWARD = ROOT_SERVER_ADDRESS + "reward";
    public static final String GUIDE = ROOT_SERVER_ADDRESS + "guide";
    public static final String FOLLOW = ROOT_SERVER_ADDRESS + "follow";
    public static final String FAVORITE = ROOT_SERVER_ADDRESS + "favorite";
}
