/*
 * Coupon data whose display price initFields computes from price; getPriceShow returns null until
 * initFields has run, and a later change to price shows only after initFields is called again.
 */
package com.obvono.biz.order.orderconfirm.entity;

import android.support.annotation.Keep;

import com.obvono.lib.common.util.FormatUtils;

@Keep
public class OrderConfirmCoupon {
    public String name;
    public String desc;
    public double price;

    private String priceShow;

    public String getPriceShow() {
        return priceShow;
    }

    public void initFields() {
        priceShow = FormatUtils.formatPrice(price);
    }


    public interface OrderConfirmCouponProvider {
        OrderConfirmCoupon getOrderConfirmCoupon();
    }
}
