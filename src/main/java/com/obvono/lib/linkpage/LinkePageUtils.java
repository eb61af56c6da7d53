/*
 * Both methods have empty bodies, so calling them has no effect.
 */
package com.obvono.lib.linkpage;

import android.content.Context;

public class LinkePageUtils {

    public static void setImmediate(boolean isImmediate) {
    }

    public static void init(Context context) {

    }

}
