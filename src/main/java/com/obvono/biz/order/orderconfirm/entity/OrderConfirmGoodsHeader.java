/*
 * Plain holder for a goods header: a name, an amount, and the original and current price as
 * doubles.
 */
package com.obvono.biz.order.orderconfirm.entity;

public class OrderConfirmGoodsHeader {
    public String name;
    public int amount;
    public double originPrice;
    public double nowPrice;

    public interface OrderConfirmGoodsHeaderGetter {
        OrderConfirmGoodsHeader getOrderConfirmGoodsHeader();
    }
}
