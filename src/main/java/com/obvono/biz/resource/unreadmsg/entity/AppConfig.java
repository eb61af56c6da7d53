/*
 * Persists server-sent HTML snippets into a private SharedPreferences file and reads them back
 * through static getters. When the entity framework calls initFields, the public fields are copied
 * into a map keyed by the HTML_ constants and written in one commit. The order-list bottom value
 * is written separately, and only when non-empty, so an empty value leaves the previously stored
 * one in place. The getters open the file on each call and return an empty string for a missing
 * key, so they work before any config has arrived.
 */
package com.obvono.biz.resource.unreadmsg.entity;

import android.content.Context;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AppConfig implements ZZEntityInitializer {

    public static final String SP_APP_CONFIG_HTML = "sp_app_config_html";
    public static final String HTML_DETAIL_SHARE = "android_html_detail_share";//详情分享图文
    public static final String HTML_MYSHARE_HEAD = "android_html_myshare_head";//每日推荐
    public static final String HTML_ORDER_PAY_BOTTOM = "android_html_order_pay_bottom";//订单列表底部
    public static final String HTML_ORDER_PAY_HEAD = "android_html_order_pay_head";//订单列表头部
    public static final String HTML_ORDERCOMMENT_SHARERULE = "android_html_ordercomment_shareRule";//邀请好友前提示

    public static final String SP_ORDER_LIST_BOTTOM_IMG_URL = "sp_order_list_bottom_img_url";

    /**
     * Rebuilt on every initFields call; it holds four of the five HTML fields, because the bottom
     * one is stored through cacheBottomImg instead.
     */
    private Map<String, String> mMap;

    public String android_html_detail_share;	//详情分享图文	HTML
    public String android_html_myshare_head;	//每日推荐	HTML
    public String html_order_pay_bottom;	//订单列表底部	HTML
    public String android_html_order_pay_head;	//订单列表头部	HTML
    public String android_html_ordercomment_shareRule;//邀请好友前提示	HTML

    /**
     * A new SP wrapper is made on each call; the file name is the package name plus
     * "_sp_app_config_html", e.g. a package a.b gives a.b_sp_app_config_html.
     */
    private static SP getHtmlSpInstance() {
        Context context = ProxyFactory.getContext();
        return new SP(context, StringUtils.append(context.getPackageName(), "_", SP_APP_CONFIG_HTML), Context.MODE_PRIVATE);
    }

    @Override
    public void initFields() {
        initSPData();
    }

    private void initSPData() {
        mMap = new HashMap<>();
        mMap.put(HTML_DETAIL_SHARE, android_html_detail_share);
        mMap.put(HTML_MYSHARE_HEAD, android_html_myshare_head);
        // html_order_pay_bottom
        cacheBottomImg();
        mMap.put(HTML_ORDER_PAY_HEAD, android_html_order_pay_head);
        mMap.put(HTML_ORDERCOMMENT_SHARERULE, android_html_ordercomment_shareRule);
        // All map entries are put first and committed once below, so the four keys are written
        // together.
        SP instance = getHtmlSpInstance();
        for (Map.Entry<String, String> entry : mMap.entrySet()) {
            instance.put(entry.getKey(), entry.getValue());
        }
        instance.commit();
    }

    private void cacheBottomImg() {
        // Skipping null or empty keeps the stored value; this write commits on its own, before the
        // map loop runs.
        if (!TextUtils.isEmpty(html_order_pay_bottom)) {
            setOrderListBottomImg(html_order_pay_bottom);
        }
    }

    public static String getOrderListHeader() {
        return getHtmlSpInstance().getString(HTML_ORDER_PAY_HEAD, "");
    }

    public static String getOrderListBottomImg() {
        String bottomImgStr = getHtmlSpInstance().getString(HTML_ORDER_PAY_BOTTOM, "");
        LogUtils.d("bottomImgStr: " + bottomImgStr);
        return bottomImgStr;
    }

    public static void setOrderListBottomImg(String md5) {
        getHtmlSpInstance().put(HTML_ORDER_PAY_BOTTOM, md5).commit();
    }

    public static void setOrderListBottomImgMd5(String bottomImgMd5Str) {
        getHtmlSpInstance().put(SP_ORDER_LIST_BOTTOM_IMG_URL, bottomImgMd5Str).commit();
    }

    public static String getOrderListBottomImgMd5() {
        return getHtmlSpInstance().getString(SP_ORDER_LIST_BOTTOM_IMG_URL, "");
    }

    public static String getMyOrderListHeader() {
        return getHtmlSpInstance().getString(HTML_MYSHARE_HEAD, "");
    }

    public static String getDetailShareRule() {
        return getHtmlSpInstance().getString(HTML_DETAIL_SHARE, "");
    }

    public static String getOrderCommentOrderTip() {
        return getHtmlSpInstance().getString(HTML_ORDERCOMMENT_SHARERULE, "");
    }
}
