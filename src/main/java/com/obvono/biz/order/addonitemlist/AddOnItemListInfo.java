/*
 * Carries the total price and fee text for the activity's bottom bar.
 */
package com.obvono.biz.order.addonitemlist;

/**
 * 列表信息
 */

public class AddOnItemListInfo {

    public double totalPrice;
    public String doc;
}
