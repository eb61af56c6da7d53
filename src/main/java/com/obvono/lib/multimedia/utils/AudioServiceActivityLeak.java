/*
 * Context wrapper that serves the "audio" system service from the application context and passes
 * every other service lookup to the wrapped context, so the audio service it returns does not come
 * from the wrapped activity.
 */
package com.obvono.lib.multimedia.utils;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Description: 在audio的时候解引用原activity，防止内存泄漏
 */

public class AudioServiceActivityLeak extends ContextWrapper {

    /**
     * Package-private; code outside the package goes through preventLeakOf.
     */
    AudioServiceActivityLeak(Context base) {
        super(base);
    }

    public static ContextWrapper preventLeakOf(Context base) {
        return new AudioServiceActivityLeak(base);
    }

    @Override
    public Object getSystemService(String name) {
        if ("audio".equals(name))
            return getApplicationContext().getSystemService(name);
        return super.getSystemService(name);
    }
}
