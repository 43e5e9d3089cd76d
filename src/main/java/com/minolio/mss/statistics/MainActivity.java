/*
 * Shows an empty text view as the whole screen, then passes the activity as context to the
 * statistics singleton's init.
 */
package com.minolio.mss.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        setContentView(tv);
        BaseStaticstics.getInstance().init(this);
    }
}
