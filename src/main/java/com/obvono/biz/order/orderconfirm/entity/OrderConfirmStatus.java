/*
 * Two gift counters, finished and total, with no logic of their own.
 */
package com.obvono.biz.order.orderconfirm.entity;

public class OrderConfirmStatus {
    public int finishedGiftCount;
    public int giftCount;
}
