/*
 * Holds endpoint strings as compile-time constants with no logic; all but one are paths beginning
 * with a slash.
 */
package com.obvono.android.constants;

public class MainAppApi {
    /**
     * 用户中信息
     */
    public static final String USER_INFO = "/app/user/me";


    public static final String ABOUT_GET_SHARE = "/app/aboutzaozuo";

    public static final String URL_ABOUT_US = "/about_us";
    /**
     * This is the single absolute address among these constants, so it carries its own scheme and
     * host instead of a leading slash.
     */
    public static final String URL_ABOUT_WEIBO = "http://weibo.com/example_account";
    /**
     * 更新地理位置
     */
    public static final String MAIN_UPDATE_MAP_INFO = "/app/updateGeoInfo";

    /** 用户优惠券 **/
    public static final String GUID_COUPON = "/app/alerts";
    /** 分享成功返回优惠券 **/
    public static final String SHARE_COMPLETE_GET_COUPON = "/app/shareAppGetCoupon";
    /** 用户中心 */
    public static final String API_ME_FETCH_UNREAD_COUNT = "/app/user/counters";
    /** Cart count */
    public static final String API_FETCH_APP_UNREAD_COUNT = "/cart/count";

    /**
     * 反馈意见
     */
    public static final String API_SETTINGS_FEED_BACK = "/app/feedback";
    /**
     * 用户协议
     */
    public static final String API_SETTINGS_USER_PROTOCOL = "/agreement";
    /**
     * 隐私声明
     */
    public static final String API_SETTINGS_USER_PRIVACY = "/privacy";
}
