/*
 * Activity that logs System.nanoTime before and after reading its launch intent, then calls finish
 * inside onCreate, so it closes without staying on screen.
 */
package com.obvono.lib.linkpage;

import android.app.Activity;
import android.os.Bundle;

import com.obvono.lib.utils.log.LogUtils;

public class LinkPageMiddleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.d("startTime: " + System.nanoTime());
        getIntent();
        LogUtils.d("endTime: " + System.nanoTime());
        finish();
    }
}
