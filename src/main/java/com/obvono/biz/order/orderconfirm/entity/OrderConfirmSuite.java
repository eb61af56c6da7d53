/*
 * Suite in a confirmed order: name, original and current price, amount, expected post time and its
 * OrderConfirmItem children, with a getter interface.
 */
package com.obvono.biz.order.orderconfirm.entity;

import java.util.ArrayList;

public class OrderConfirmSuite {

    public String id;
    public String suiteId;
    public boolean checked;
    public String suiteName;
    public double suiteOriginPrice;
    public double suitePrice;
    public int amount;
    public String expectPostTime;
    public ArrayList<OrderConfirmItem> children;

    public interface OrderConfirmSuiteGetter {
        OrderConfirmSuite getOrderConfirmSuite();
    }
}
