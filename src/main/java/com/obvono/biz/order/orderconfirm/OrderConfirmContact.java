/*
 * Defines the MVP contract for the order-confirm screen. The presenter takes item or suite
 * parameters, loads and recalculates the order list, and submits the order. The view receives the
 * results through the two completion callbacks and scrolls to rows the presenter points it to.
 */
package com.obvono.biz.order.orderconfirm;

import com.obvono.biz.order.orderconfirm.entity.OrderConfirmParams;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmParamsType;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmWrapper;
import com.obvono.biz.order.ordercoupon.OrderCoupon;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.List;

public interface OrderConfirmContact {
    interface View extends ZZBaseMvpView {

        //刷新整个list
        void notifyDataSetChanged();

        //滚动到对应的索引
        void smoothScrollToPosition(int position);

        /**
         * The presenter passes its last successful list here even when errorType reports a
         * failure, together with the reformer it built for that response.
         */
        void onQueryListDataCompleted(ZZNetErrorType errorType, List<OrderConfirmWrapper> list, String errorMsg, OrderConfirmReformer reformer);

        void onSubmitOrderCompleted(String orderID, String orderSN, ZZNetErrorType errorType, String errorMsg);
    }

    interface Presenter extends ZZMvpPresenter<View> {

        void addCosmoUp(String action);

        void removeCosmoUp(String action);

        void setRequireParams(OrderConfirmParams.ItemParams itemParams, OrderConfirmParams.SuiteParams suiteParams);

        void fetchListData();

        /**
         * @param hasRefreshCoupon 是否刷新过优惠券
         * @param list             如果刷新过优惠券需要传递过来优惠券列表
         */
        void refreshDataWithCoupon(OrderConfirmParamsType type, List<OrderCoupon> list, boolean hasRefreshCoupon);

        void refreshData(OrderConfirmParamsType type);

        /**
         * Passing "-1" as addressID makes the presenter recalculate the price without an addressId
         * parameter.
         */
        void refreshDataWithAddress(OrderConfirmParamsType type, String addressID);

        void submitOrder();

    }
}
