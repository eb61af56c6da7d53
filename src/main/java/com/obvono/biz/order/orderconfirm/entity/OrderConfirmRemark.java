/*
 * Order remark with a hint and typed content. copyFrom overwrites both fields from another
 * instance, which must not be null.
 */
package com.obvono.biz.order.orderconfirm.entity;

public class OrderConfirmRemark {
    public String hint;
    public String content;

    public void copyFrom(OrderConfirmRemark from) {
        this.hint = from.hint;
        this.content = from.content;
    }

    public interface OrderConfirmRemarkGetter {
        OrderConfirmRemark getOrderConfirmRemark();
    }
}
