/*
 * Event pairing a confirmed Sku with a long uuid value.
 */
package com.obvono.biz.order.buyconfirm.event;

import com.obvono.biz.resource.buyconfirm.entity.Sku;

public class GiftGoodsConfirmEvent {

    public Sku confirmSku;
    public long uuid;
}
