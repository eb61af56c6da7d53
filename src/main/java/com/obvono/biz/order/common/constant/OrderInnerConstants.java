/*
 * Holds order module int codes and one mutable static BuyConfirmParams. ORDER_PAYED_STATUS and
 * REQUESTCODE_ORDERCOUPON are both 1 but belong to different value spaces, so each should be
 * compared only within its own use.
 */
package com.obvono.biz.order.common.constant;

import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmParams;

public class OrderInnerConstants {

    /**
     * 订单详情页：未发货
     */
    public static final int SHIPPING_STATUS_NOTSEND = 0;
    /**
     * 订单详情页：已支付
     */
    public static final int ORDER_PAYED_STATUS = 1;

    /**
     * 跳转到订单优惠卷列表的requestcode
     */
    public static final int REQUESTCODE_ORDERCOUPON = 1;

    /**
     * Static and not final, so one value is shared across the process; it stays null until some
     * code assigns it.
     */
    public static BuyConfirmParams buyConfirmParams;

    /**
     * 外部订单
     */
    public static final int ITEM_TYPE_OUTSIDE = 4;
}
