/*
 * Implements ZZNetDataReformer for OrderCoupon, the hook that turns a JSON string into a coupon
 * list.
 */
package com.obvono.biz.order.ordercoupon;

import com.obvono.lib.network.reformer.ZZNetDataReformer;

import java.util.List;

class OrderCouponListFragmentRefromer implements ZZNetDataReformer<OrderCoupon> {
    @Override
    public List<OrderCoupon> reformData(String jsonStr) {
        return null;
    }
}
