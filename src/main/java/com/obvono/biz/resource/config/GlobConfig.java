/*
 * Static getters and setters over the shared preferences wrapper SP, bound to the context from
 * ProxyFactory, for the cart token, comment display flags, video autoplay, address state, guide
 * animation and a tracking id. Every value is read from and written straight to storage except the
 * cart token, which is also kept in a static field. clearCartToken and setCartToken update both
 * copies, and getCartToken refills the field from storage when it is empty. Missing keys read as
 * false for the flags, true for autoplay, 0 for the address count and null for strings.
 */
package com.obvono.biz.resource.config;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

public class GlobConfig
{
    // sp_key
    public static final String SP_KEY_CART_TOKEN = "appconfig_sp_key_cart_token";
    public static final String SP_KEY_HIDE_COMMENT = "appconfig_sp_key_hide_comment";
    public static final String SP_KEY_HIDE_COMMENT_TIME = "appconfig_sp_key_hide_comment_time";
    public static final String SP_KEY_IS_AUTO_VIDEO_PLAY = "appconfig_sp_key_is_auto_video_play";
    public static final String SP_KEY_HAS_ADDRESS = "appconfig_sp_key_has_address";
    public static final String SP_KEY_SHOW_DETAIL_IS_GUIDE_ANIM = "appconfig_sp_key_show_detail_is_guide_anim";
    public static final String SP_KEY__ADDRESS_COUNT = "appconfig_sp_key_address_count";


    // initialize(清空并重新赋值为null)
    public static void clearCartToken()
    {
        // The memory copy is cleared first so that getCartToken falls through to storage, and
        // storage is then overwritten with null as well.
        cartToken = null;
        SP.getInstance(ProxyFactory.getContext()).commit(SP_KEY_CART_TOKEN, (String) null);
    }

    // cartToken
    private static String cartToken;

    public static void setCartToken(String token)
    {
        // Null or empty tokens are ignored, so this cannot clear the token; clearCartToken does
        // that.
        if (StringUtils.isNotEmpty(token))
        {
            cartToken = token;
            SP.getInstance(ProxyFactory.getContext()).commit(SP_KEY_CART_TOKEN, token);
        }
    }

    public static String getCartToken()
    {
        // An empty cached value also forces a reload. If storage has no token the field stays
        // null, and each later call reads storage again.
        if (StringUtils.isEmpty(cartToken))
        {
            cartToken = SP.getInstance(ProxyFactory.getContext()).getString(SP_KEY_CART_TOKEN, null);
        }

        return cartToken;
    }



    // 评论输入框的占位文字
    private static final String KEY_ORDER_COMMENT_PLACE_HOLDER = "AppConfig_orderCommentPlaceHolder";

    public static String getOrderCommentPlaceHolder()
    {
        // Nothing is cached, so every call reads storage; the result is null until
        // setOrderCommentPlaceHolder has stored a text.
        return SP.getInstance(ProxyFactory.getContext()).getString(KEY_ORDER_COMMENT_PLACE_HOLDER, null);
    }

    public static void setOrderCommentPlaceHolder(String text)
    {
        SP.getInstance(ProxyFactory.getContext()).commit(KEY_ORDER_COMMENT_PLACE_HOLDER, text);
    }

    // 隐藏评论
    public static boolean getHideComment()
    {
        return SP.getInstance(ProxyFactory.getContext()).getBoolean(SP_KEY_HIDE_COMMENT, false);
    }

    public static void setHideComment(boolean hideComment)
    {
        SP.getInstance(ProxyFactory.getContext()).commit(SP_KEY_HIDE_COMMENT, hideComment);
    }

    // 隐藏评论时间
    public static boolean getHideCommentTime()
    {
        return SP.getInstance(ProxyFactory.getContext()).getBoolean(SP_KEY_HIDE_COMMENT_TIME, false);
    }

    public static void setHideCommentTime(boolean hideCommentTime)
    {
        SP.getInstance(ProxyFactory.getContext()).commit(SP_KEY_HIDE_COMMENT_TIME, hideCommentTime);
    }

    //设置视频自动播放
    public static void setAutoVideoPlay(boolean autoPlay)
    {
        SP.getInstance(ProxyFactory.getContext()).commit(SP_KEY_IS_AUTO_VIDEO_PLAY, autoPlay);
    }

    //获取视频自动播放
    public static boolean isAutoVideoPlay()
    {
        // The default is true, unlike the other flags, so autoplay stays on until it is stored as
        // false.
        return SP.getInstance(ProxyFactory.getContext()).getBoolean(SP_KEY_IS_AUTO_VIDEO_PLAY, true);
    }

    //设置是否有地址
    public static void setHasAddress(boolean hasAddress)
    {
        // This flag is stored separately from the address count, and nothing here keeps the two
        // consistent.
        SP.getInstance(ProxyFactory.getContext()).commit(SP_KEY_HAS_ADDRESS, hasAddress);
    }

    public static boolean isHasAddress()
    {
        return SP.getInstance(ProxyFactory.getContext()).getBoolean(SP_KEY_HAS_ADDRESS, false);
    }

    //设置是否展示引导动画
    public static void setShowGuideAnim(boolean showAnim)
    {
        SP.getInstance(ProxyFactory.getContext()).commit(SP_KEY_SHOW_DETAIL_IS_GUIDE_ANIM, showAnim);
    }

    public static boolean isShowGuideAnim()
    {
        return SP.getInstance(ProxyFactory.getContext()).getBoolean(SP_KEY_SHOW_DETAIL_IS_GUIDE_ANIM, false);
    }

    //设置地址数量
    public static void setAddressCount(int addressCount)
    {
        SP.getInstance(ProxyFactory.getContext()).commit(SP_KEY__ADDRESS_COUNT, addressCount);
    }

    public static int getAddressCount()
    {
        // Returns 0 when no count has been stored.
        return SP.getInstance(ProxyFactory.getContext()).getInt(SP_KEY__ADDRESS_COUNT, 0);
    }



    // 存储在本地的GA跟踪id
    private static final String TONGJI_TRACKINGID = "AppConfig_trackingId";
    public static String getGATrackingId()
    {
        // Returns null when the key has never been written. The value is logged only when
        // LogUtils.DEBUG is set.
        String trackingId = SP.getInstance(ProxyFactory.getContext()).getString(TONGJI_TRACKINGID, null);
        if (LogUtils.DEBUG)
        {
            LogUtils.d("trackingId:" + trackingId);
        }

        return trackingId;
    }

}
