/*
 * Holds a single agree flag, which each new instance starts as true, and a getter interface.
 */
package com.obvono.biz.order.orderconfirm.entity;

/**
 * 描述：确认订单 礼品卡物流信息实体类
 */
public class OrderConfirmGiftCardExpress {
    public boolean agree = true;

    public interface OrderConfirmGiftCardExpressGetter {
        OrderConfirmGiftCardExpress getOrderConfirmGiftCardExpress();
    }
}
