/*
 * MVP presenter for the coupon list view; its initData is empty and loads nothing.
 */
package com.obvono.biz.order.ordercoupon;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class OrderCouponListPresenter extends ZZBasePresenter<OrderCouponListContact.View> implements OrderCouponListContact.Presenter {

    @Override
    public void initData() {

    }
}
