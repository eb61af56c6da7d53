/*
 * Mutable static fields that carry a pending link redirect from LinkPageSchemaActivity to whatever
 * reads them later.
 */
package com.obvono.android.constants;

import java.util.Map;

/**
 * 主程序静态变量
 */

public class MainAppConstants {
    public static boolean hasDelayMsg;
    public static int delayMsgRefType;
    public static String delayMsgRefStr;
    public static String delayMsgRefIdStr;
    public static Map<String, String> extraMap;
}
