/*
 * Bottom row of a cosmo group. cartCosmoChildren starts as an empty list, so a freshly built
 * instance can be iterated without a null check. isFirst and isLast are client-side position flags
 * that fastjson does not serialize.
 */
package com.obvono.biz.order.orderconfirm.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmCosmoBottom {

    public boolean unshelve;
    public boolean isUp;
    public String id;
    public List<OrderConfirmWrapper> cartCosmoChildren = new ArrayList<>();
    @JSONField(serialize = false) public boolean isFirst;
    @JSONField(serialize = false) public boolean isLast;

    public interface OrderConfirmCosmoBottomGetter {
        OrderConfirmCosmoBottom getOrderConfirmCosmoBottom();
    }
}
