/*
 * Logs messages tagged with the calling class's simple name and prefixed with the calling method,
 * line number and thread kind. While DEBUG is true, each call goes to Android's Log. Otherwise a
 * call goes only to the registered interceptor, and only when the interceptor's level equals the
 * call's level. crashlog ignores DEBUG and forwards its own tag and message unchanged to an
 * interceptor registered at CRASH.
 */
package com.obvono.lib.utils.log;

import android.os.Looper;
import android.util.Log;

public final class LogUtils {

    /**
     * custom log level
     */
    public static final int CRASH = 100;
    /**
     * Single shared interceptor: setting another replaces it, and null stops all forwarding.
     */
    private static LogInterceptor logInterceptor;
    public static boolean DEBUG = true;

    public static void setLogInterceptor(LogInterceptor interceptor) {
        LogUtils.logInterceptor = interceptor;
    }

    /**
     * The no-argument overloads log only the caller's method, line and thread.
     */
    public static void d() {
        printlog(Log.DEBUG, "");
    }

    public static void i() {
        printlog(Log.INFO, "");
    }

    public static void w() {
        printlog(Log.WARN, "");
    }

    public static void e() {
        printlog(Log.ERROR, "");
    }

    public static void d(String... args) {
        printlog(Log.DEBUG, args);
    }

    public static void i(String... args) {
        printlog(Log.INFO, args);
    }

    public static void w(String... args) {
        printlog(Log.WARN, args);
    }

    public static void e(String... args) {
        printlog(Log.ERROR, args);
    }

    /**
     * The caller frame is read at a fixed stack depth, which assumes exactly this method and one
     * public overload sit between the caller and the capture. Calling printlog through any other
     * path shifts which frame becomes the tag.
     */
    private static void printlog(int level, String... args) {
        String msg;
        if (DEBUG) {
            StackTraceElement el = getCallerStackTraceElement();
            if (el == null) {
                return;
            }
            msg = generateMsg(el, args);
            String tag = getTag(el);
            switch (level) {
                case Log.ERROR:
                    Log.e(tag, msg);
                    break;
                case Log.WARN:
                    Log.w(tag, msg);
                    break;
                // DEBUG falls through to Log.i, so debug calls appear at info priority; any other
                // level prints nothing.
                case Log.DEBUG:
                case Log.INFO:
                    Log.i(tag, msg);
                    break;
            }
        } else if (logInterceptor != null && logInterceptor.getLevel() == level) {
            StackTraceElement el = getCallerStackTraceElement();
            if (el == null) {
                return;
            }
            msg = generateMsg(el, args);
            String tag = getTag(el);
            logInterceptor.onInterceptor(tag, msg);
        }
    }

    public static void crashlog(String tag, String msg) {
        if (logInterceptor != null && logInterceptor.getLevel() == CRASH) {
            logInterceptor.onInterceptor(tag, msg);
        }
    }

    /**
     * Drops the package part, e.g. a.b.Foo gives Foo; a nested class keeps its $ form, e.g.
     * Outer$Inner.
     */
    private static String getTag(StackTraceElement element) {
        String tag = element.getClassName();
        return tag.substring(tag.lastIndexOf(".") + 1);
    }

    /**
     * Builds method.Lline.Thread[args], e.g. onCreate.L42.MainThread[a b]. Arguments are joined by
     * single spaces, brackets are left out when there are none, and a null element prints as null.
     */
    private static String generateMsg(StackTraceElement caller, String... args) {
        StringBuilder sb = new StringBuilder();
        sb.append(caller.getMethodName());
        sb.append(".").append("L").append(caller.getLineNumber());
        // Any thread whose looper is not the main looper, including threads with no looper, is
        // reported as WorkThread.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            sb.append(".").append("MainThread");
        } else {
            sb.append(".").append("WorkThread");
        }

        if (args != null && args.length > 0) {
            sb.append("[");
        }

        for (int i = 0; args != null && i < args.length; i++) {
            if (i != 0) {
                sb.append(" ");
            }
            sb.append(args[i]);
        }

        if (args != null && args.length > 0) {
            sb.append("]");
        }

        String msg = sb.toString();

        sb.setLength(0);

        return msg;
    }

    /**
     * Skips a fixed number of top stack frames and returns null when the stack is too short to
     * reach that depth.
     */
    public static StackTraceElement getCurrentStackTraceElement() {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        return ste.length > 3 ? ste[3] : null;
    }

    /**
     * Same lookup two frames deeper; printlog uses it to reach the code that called the public
     * logging method.
     */
    public static StackTraceElement getCallerStackTraceElement() {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        return ste.length > 5 ? ste[5] : null;
    }

}
