/*
 * Gson-mapped login reply whose Data holds the session token and the user id.
 */
package com.minolio.ppg_696_282372.jsonbean;

public class UserBean {

    public String code;
    public String info;
    public Data data;

    public class Data {
        public String token;
        public String user_id;
    }

}
