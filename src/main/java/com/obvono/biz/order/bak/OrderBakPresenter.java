/*
 * Presenter for the order-bak screen; it keeps the base behavior and its initData does nothing.
 */
package com.obvono.biz.order.bak;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class OrderBakPresenter extends ZZBasePresenter<OrderBakContact.View> implements OrderBakContact.Presenter{
    @Override
    public void initData() {

    }
}
