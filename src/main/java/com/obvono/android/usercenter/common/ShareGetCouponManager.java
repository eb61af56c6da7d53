package com.obvono.android.usercenter.common;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.io.SharedPrefsUtils;

/**
 * Keeps whether the user has opened the share-app row while its coupon hint was showing.
 */
public class ShareGetCouponManager {

    private static final String KEY_SHARE_APP_COUPON_CLICKED = "obvono_share_app_coupon_clicked";

    /**
     * 有优惠券时点击了分享app: the hint has been seen.
     */
    public static void clickShareAppWhenHasCoupon() {
        SharedPrefsUtils.setBoolean(ProxyFactory.getContext(), KEY_SHARE_APP_COUPON_CLICKED, true);
    }
}
