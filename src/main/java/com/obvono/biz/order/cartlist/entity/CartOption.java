/*
 * Holds a single option value, one element of CartItem.optionArr.
 */
package com.obvono.biz.order.cartlist.entity;

public class CartOption {
    public String value;
}
