/*
 * Stand-in for DCloud's WeChat callback activity (io.dcloud.feature.oauth.weixin), which no
 * registry serves. WeChat opens <package>.wxapi.WXEntryActivity to hand back a sign-in or share
 * answer; with no WeChat client here there is no answer to pass on, so the screen closes at once.
 */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
