/*
 * Reads and writes single string values in a private preferences file named guid.
 */
package com.minolio.mss.statistics;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static final String FILE_NAME = "guid";

    public static String getParam(Context context, String key) {
        String param = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // Returns null both when the key was never stored and, through the catch, when reading
            // fails, so callers cannot tell these apart.
            param = sp.getString(key, null);
        } catch (Exception e) {
            param = null;
        }
        return param;
    }

    public static void setParam(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success result is discarded.
        editor.commit();
    }
}
