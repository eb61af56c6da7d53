/*
 * Holds the shopping-cart summary read from JSON: original and final totals, the select-all state,
 * the selected count, promotions, the shipping-fee notice and alert banners. Nested getter
 * interfaces let other objects expose the cart they belong to.
 */
package com.obvono.biz.order.cartlist.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class Cart {
    public double originalTotalPrice;
    public double totalPrice;
    public boolean checkAll;
    public boolean isOrderEverySubtract;
    public boolean showPromotionDesc;
    public CartPromotion[] cartPromotion;
    public CartPromotionDesc promotionDescWap;

    public int selectCount;
    public CartExpress feeInfo;
    public CartCosmoAlerts cosmoAlerts;
    public CartCommentAlert commentAlert;

    /**
     * The fastjson serialize=false flags are client-side selection state and are left out whenever
     * the cart is written back to JSON.
     */
    @JSONField(serialize = false)
    public boolean userChecked;
    @JSONField(serialize = false)
    public int userCheckedCount;//满包内部的选中个数

    public interface CartGetter {
        Cart getCart();
    }

}
