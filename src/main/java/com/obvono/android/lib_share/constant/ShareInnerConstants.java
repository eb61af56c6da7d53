/*
 * Holds the API base host, which a system property can override, and the path for the
 * share-success callback.
 */
package com.obvono.android.lib_share.constant;

public class ShareInnerConstants {

    public static final String API_HOST     = System.getProperty("obvono.api.base", "https://api.shop.example");

    /** 分享成功回调 **/
    public static final String API_SHARE_STAT = "/share/callback";


}
