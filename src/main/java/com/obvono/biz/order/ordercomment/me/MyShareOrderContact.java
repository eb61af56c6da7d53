/*
 * Declares the presenter and view contracts for a refreshable OrderlistWrapper list, adding a gift
 * request by order goods id and its success callback.
 */
package com.obvono.biz.order.ordercomment.me;

import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;

public class MyShareOrderContact {
    public interface Presenter extends ZZRefreshContact.Presenter<MyShareOrderContact.View> {
        void doGetGift(String orderGoodsId);
    }

    public interface View extends ZZRefreshContact.View<OrderlistWrapper> {
        void doGetGiftSuccess();
    }
}
