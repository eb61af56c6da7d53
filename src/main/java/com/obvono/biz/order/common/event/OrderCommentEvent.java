/*
 * Carries an item id, a goods id and an order number as one plain event object; isCanUse reports
 * whether all three are present.
 */
package com.obvono.biz.order.common.event;

import android.text.TextUtils;

public class OrderCommentEvent {

    /**
     * 订单商品id
     */
    public String itemId;
    public String goodsId;
    public String orderSn;

    /**
     * True only when none of the three ids is null or empty; for example, an orderSn of "" makes
     * it false even when both ids are set.
     */
    public boolean isCanUse() {
        return !TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(orderSn);
    }

    @Override
    public String toString() {
        return "OrderCommentEvent{" +
                "itemId='" + itemId + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                '}';
    }
}
