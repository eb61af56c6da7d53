/*
 * Holds show-module constants: goods feed row codes, intent and argument keys, feed template types
 * and activity request codes. It also keeps a lazily cached shelf switch string taken from the app
 * router config. isUserNewShelves stores that value in a private static field, so the router
 * config is consulted only until a non-empty value has been stored.
 */
package com.obvono.biz.show.common.constant;

import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.lib.utils.text.StringUtils;

/**
 * 盒子内部常量
 */
public class ShowInnerConstants {


    public final static String ONELEVEL_TAGLIST_KEY_TITLE_ONLY = "title_only";
    public final static String ONELEVEL_TAGLIST_KEY_TITLE = "title";
    /**
     * Row-kind codes for the goods feed; each value is distinct.
     */
    public final static int GOODS_NEW_FEED_TYPE_TEXT_IMG = 13;
    public final static int GOODS_NEW_FEED_TYPE_QUALITY = 15;
    public final static int GOODS_NEW_FEED_TYPE_VIEDO = 16;
    public final static int GOODS_NEW_FEED_TYPE_TIPS = 17;
    public final static int GOODS_NEW_FEED_DIVIDER = 18;

    public final static String CONTENT_TYPE_FEED = "feed";

    public final static String ACTIVITY_RESULT_TO_COMMENT_TAB = "activity_resuct_to_comment_tab";

    public final static String ARGS_PRESELL = "args_presell";

    /**
     * Feed template kinds numbered 0 to 2.
     */
    public final static int FEED_NEW_TEMP_TYPE_IMAGE_TWO = 0;
    public final static int FEED_NEW_TEMP_TYPE_IMAGE_ONE = 1;
    public final static int FEED_NEW_TEMP_TYPE_PARMAS = 2;


    /**
     * Request codes passed to ShowClickDispatcher.gotoImageViewer; the product-tab value also
     * makes the image activity receive isProductTab=true.
     */
    public final static int COMMENT_SHARE_PREVIEW_PRODUCT_TAB = 10001;
    public final static int COMMENT_SHARE_PREVIEW_COMMENT_TAB = 10002;

    /**
     * Cache for the shelf switch; the empty string means not loaded yet.
     */
    private static String switch_shelf_old = "";

    /**
     * Returns the cached value when non-empty. Otherwise it asks StartAdHandler for the router
     * config and caches its app_shelves field. When the config is unavailable, the empty string is
     * returned and the lookup is repeated on the next call.
     */
    public static String isUserNewShelves() {
        String config = switch_shelf_old;
        if (StringUtils.isEmpty(switch_shelf_old)) {
            AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
            if (appRouterConfig != null) {
                switch_shelf_old = appRouterConfig.app_shelves;
                config = switch_shelf_old;
            }
        }
        return config;
    }
}
