/*
 * Grid list entry that holds either a gift card or a section title, chosen by which constructor
 * built it, leaving the other field null. isTitle and isGiftCard just test those fields for null,
 * so an entry built with a null argument reports neither. The held object is exposed through both
 * getter interfaces used by the row items. The entry also carries an isNoUse flag and returns the
 * inherited grid option.
 */
package com.obvono.biz.order.ordergift;

import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGiftCard;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class OrderGiftWrapper extends ZZGridEntity implements OrderConfirmGiftCard.OrderConfirmGiftCardGetter, OrderGiftTitle.OrderGiftTitleGetter {

    public boolean isNoUse;
    public OrderConfirmGiftCard mGiftCard;
    public OrderGiftTitle mGiftTitle;

    public boolean isNoUse() {
        return isNoUse;
    }

    public void setNoUse(boolean noUse) {
        isNoUse = noUse;
    }

    public OrderGiftWrapper(final OrderConfirmGiftCard giftCard) {
        mGiftCard = giftCard;
    }

    public OrderGiftWrapper(final OrderGiftTitle title) {
        mGiftTitle = title;
    }

    @Override
    public OrderConfirmGiftCard getOrderConfirmGiftCard() {
        return mGiftCard;
    }

    @Override
    public OrderGiftTitle getOrderGiftTitle() {
        return mGiftTitle;
    }

    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    @Override
    public boolean isTitle() {
        return mGiftTitle != null;
    }

    @Override
    public boolean isGiftCard() {
        return mGiftCard != null;
    }
}
