/*
 * Declares empty view and presenter contracts that tie the coupon list screen to its presenter.
 */
package com.obvono.biz.order.ordercoupon;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface OrderCouponListContact {
    interface View extends ZZBaseMvpView {

    }

    interface Presenter extends ZZMvpPresenter<View> {

    }
}
