/*
 * Cosmo group of a confirmed order: a cover image, counts, plan prices as doubles and a list of
 * OrderConfirmItem children. The nested getter interface lets an owning object expose the
 * instance.
 */
package com.obvono.biz.order.orderconfirm.entity;

import com.obvono.biz.resource.entity.BaseImg;

import java.util.ArrayList;

public class OrderConfirmCosmo {

    public String mirrorId;
    public int totalRealAmount;
    public int amount;
    public BaseImg cover;
    public String expectPostTime;
    public double cosmoPlanOriginalPrice;
    public double cosmoPlanPrice;
    public String id;
    public boolean checked;
    public ArrayList<OrderConfirmItem> children;

    public interface OrderConfirmCosmoGetter {
        OrderConfirmCosmo getOrderConfirmCosmo();
    }
}
