/*
 * Plain holder of a promotion's purchase-limit counters, all set by one constructor.
 */
package com.obvono.biz.show.detail.buyconfirm.entity;

import android.support.annotation.Keep;

@Keep
public class PromotionLimit
{
    /**
     * 限购数量
     */
    public int promotionLimit = 0;
    /**
     * 剩余可购买数量
     */
    public int promotionCanBuy = 0;
    public int promotionBuyed = 0;
    /**
     * Arguments come in the order can-buy, bought, limit, unlike the field order.
     */
    public PromotionLimit(int promotionCanBuy, int promotionBuyed, int promotionLimit)
    {
        this.promotionCanBuy = promotionCanBuy;
        this.promotionBuyed = promotionBuyed;
        this.promotionLimit = promotionLimit;
    }
}
