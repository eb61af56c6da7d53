/*
 * Holds the coupon, role and gift-card choices for an order and turns these public fields into
 * JSON with fastjson.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import com.alibaba.fastjson.JSON;

public class OrderConfirmCouponParams {

    public String feeCouponId;
    public String couponId;
    public String couponType;
    public boolean isUseCoupon;
    public boolean isUseRole;
    public boolean isUseGiftCards;

    public String toJson() {
        return JSON.toJSONString(this);
    }

}
