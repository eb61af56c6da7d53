/*
 * Plain holder of three promotion purchase counters. Its only constructor sets all three, so the
 * zero initializers are always overwritten.
 */
package com.obvono.biz.order.buyconfirm.entity;

import android.support.annotation.Keep;

@Keep
public class PromotionLimit {
    public int promotionLimit = 0;
    public int promotionCanBuy = 0;
    public int promotionBuyed = 0;

    public PromotionLimit(int promotionCanBuy, int promotionBuyed, int promotionLimit) {
        this.promotionCanBuy = promotionCanBuy;
        this.promotionBuyed = promotionBuyed;
        this.promotionLimit = promotionLimit;
    }
}
