/*
 * Defines the contract between the order list screen and its presenter: the view shows
 * OrderlistWrapper rows and receives completion callbacks for cancel and confirm actions, while
 * the presenter takes the list type and acts on rows by their position.
 */
package com.obvono.biz.order.orderlist;

import com.obvono.biz.order.orderlist.entity.OrderGoods;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;

public class OrderListContact {

    interface View extends ZZRefreshContact.View<OrderlistWrapper> {
        void notifyDataSetChanged();

        void onCancelOrderCompleted(String cancelOrderSn, boolean success, String errorMsg);

        void onConfirmGoodsCompleted(OrderGoods orderGoods, boolean success, String errorMsg);
    }

    interface Presenter extends ZZRefreshContact.Presenter<View> {

        void setOrderType(int orderType);
        void cancelOrder(int position);
        void confirmGoods(int position);
        void confirmOtherGoods(int position);
        void deleteOrderByPosition(int position);

    }

}
