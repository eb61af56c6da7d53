/*
 * Price line with its type, name and price, all as strings. isFirst and isLast are position flags
 * that fastjson does not serialize.
 */
package com.obvono.biz.order.orderconfirm.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderConfirmPriceDesc {
    public String type;
    public String name;
    public String price;
    @JSONField(serialize = false) public boolean isFirst;
    @JSONField(serialize = false) public boolean isLast;

    public interface OrderConfirmPriceGetter {
        OrderConfirmPriceDesc getOrderConfirmPrice();
    }
}
