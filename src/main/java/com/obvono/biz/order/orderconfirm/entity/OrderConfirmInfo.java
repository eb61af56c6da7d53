/*
 * Price totals and options for a confirmed order: amounts and discounts as doubles, coupon and
 * gift-card flags, and their lists. needAddress defaults to true. orderCouponList starts empty,
 * but giftCardList starts null, so readers must check giftCardList for null.
 */
package com.obvono.biz.order.orderconfirm.entity;

import com.obvono.biz.order.ordercoupon.OrderCoupon;

import java.util.ArrayList;

public class OrderConfirmInfo {
    public int feeCouponId;
    public double withOutCouponAndFeeAmount;
    public double cartGoodsAmount;
    public double couponDiscount;
    public double giftCardDiscount;
    public double feeDiscount;
    public double totalPromotionDiscount;
    public double needFeeLimit;
    public boolean isFar;
    public boolean isGiftCards;
    public boolean useGiftCard;
    public boolean useCoupon;
    public boolean needAddress = true;
    public double giftCardsMaxCanUse;
    public ArrayList<OrderCoupon> orderCouponList = new ArrayList<>();
    public OrderConfirmDiscount companyDiscount;
    public ArrayList<OrderConfirmGiftCard> giftCardList;

    public interface OrderConfirmInfoGetter {
        OrderConfirmInfo getOrderConfirmInfo();
    }
}
