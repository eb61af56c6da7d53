/*
 * Key and value of a promotion line, with an isLast flag that fastjson does not serialize.
 */
package com.obvono.biz.order.orderconfirm.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderConfirmPromotion {
    public String value;
    public String key;
    @JSONField(serialize = false) public boolean isLast;

    public interface OrderConfirmPromotionGetter {
        OrderConfirmPromotion getOrderConfirmPromotion();
    }
}
