/*
 * Plain data holder for a cart summary: amounts, a gift header, a selection flag and a total
 * count. CartlistTopView reads the three amounts and the gift to decide what its banner shows.
 */
package com.obvono.biz.order.cart.entity;

import android.support.annotation.Keep;

import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGiftHeader;

@Keep
public class Cart {
    public double totalPrice;
    public double goodsDiscount;
    public double userCouponCanUse4Items;
    public OrderConfirmGiftHeader gift;
    public boolean selected;
    public int countTotal;

    @Override
    public String toString() {
        // The gift field is left out of this string form.
        return "Cart{" +
                "totalPrice=" + totalPrice +
                ", goodsDiscount=" + goodsDiscount +
                ", userCouponCanUse4Items=" + userCouponCanUse4Items +
                ", selected=" + selected +
                ", countTotal=" + countTotal +
                '}';
    }
}
