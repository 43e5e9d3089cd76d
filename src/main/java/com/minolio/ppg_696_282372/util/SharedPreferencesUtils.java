/*
 * Stores and reads small values in the private "share_date" preferences file. Each entry is kept
 * under its own key as Base64 of "key#value", and getParam reads these entries back as integers
 * capped at 3.
 */
package com.minolio.ppg_696_282372.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evbetia.bass.tool.Base64;

/**
 * SharedPreferences工具类
 */

public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_date";

    /**
     * 存储
     *
     * @param context
     * @param key
     * @param object
     */
    public static void setParam(Context context, String key, String object) {

        object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // E.g. key "k" and value "2" store the Base64 of "k#2"; commit writes synchronously.
        String strTemp = Base64.encode((key + "#" + object).getBytes());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, strTemp);
        editor.commit();
    }

    /**
     * 获取值
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static int getParam(Context context, String key, String defaultObject) {
        int result = -1;
        try {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

            String strTemp = new String(Base64.decode(sp.getString(key, "")));
            if (!strTemp.equals("")) {
                // Takes the segment after the first '#'; values above 3 leave the result at -1,
                // e.g. "k#2" gives 2 and "k#5" gives -1, and any parse error also ends at -1
                // through the catch.
                String strTemp2 = strTemp.split("#")[1];
                if (strTemp2.equals("")) strTemp2 = "-1";
                if (Integer.valueOf(strTemp2) <= 3)
                    result = Integer.valueOf(strTemp2);
            } else {
                // An empty decoded entry falls back to defaultObject, parsed without the cap of 3.
                result = Integer.valueOf(defaultObject);
            }
        } catch (Exception ex) {
            System.out.println("strTemp=22");

        }
        return result;
    }
}
