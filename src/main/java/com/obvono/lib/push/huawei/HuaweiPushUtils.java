/*
 * Offers a static init entry point for this push channel, and its body performs no work.
 */
package com.obvono.lib.push.huawei;

import android.content.Context;

public class HuaweiPushUtils {

    private static final String MI_APP_ID = "";
    private static final String MI_APP_KEY = "";
    private static final String MI_APP_SECERT = "";

    public static void init(Context context) {
    }

}
