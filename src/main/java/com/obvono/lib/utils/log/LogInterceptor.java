/*
 * Abstract receiver of tag and message pairs from LogUtils, bound to one level fixed at
 * construction.
 */
package com.obvono.lib.utils.log;

public abstract class LogInterceptor {

    private int level;

    public LogInterceptor(int level) {
        this.level = level;

    }

    public int getLevel() {
        return level;
    }

    public abstract void onInterceptor(String tag, String msg);
}
