/*
 * Global build values in public static fields, not assigned here: until other code sets them, the
 * Strings are null, VERSION_CODE is 0 and DEBUG is false.
 */
package com.obvono.lib.utils.build;

public class BuildInfo {
    public static String APPLICATION_ID;
    public static String FLAVOR;
    public static int VERSION_CODE;
    public static String VERSION_NAME;
    public static boolean DEBUG;
    public static String BUGLY_APPID;
    public static String BUILD_TYPE;
    public static String MEIQIA_APPID;
    public static String TALKINGDATA_APPID;
}
