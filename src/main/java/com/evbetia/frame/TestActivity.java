package com.evbetia.frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.talmemex.ppg_696_282372.hjmh.R;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_detail);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.talmemex.ppg_696_282372.hjmh.R.menu.test, menu);
        return true;
    }
}
