/*
 * Holds three flash-sale quantity counters for one goods entry; the constructor takes them in the
 * order canBuy, buyed, limit, which differs from the field order.
 */
package com.obvono.biz.resource.buyconfirm.entity;

public class PromotionLimit {


    /**
     * 该商品限时抢购当前活动期间内剩余可购买数量
     */
    public int promotionLimit = 0;

    /**
     * 该商品分摊到当前sku限时抢购类型的剩余可购买数量 -- 购物车会用到
     */
    public int promotionCanBuy = 0;

    /**
     * 限时抢购已购买的数量 -- 用于sku面板的展示
     */
    public int promotionBuyed = 0;

    public PromotionLimit(int promotionCanBuy, int promotionBuyed, int promotionLimit) {
        this.promotionCanBuy = promotionCanBuy;
        this.promotionBuyed = promotionBuyed;
        this.promotionLimit = promotionLimit;
    }
}
