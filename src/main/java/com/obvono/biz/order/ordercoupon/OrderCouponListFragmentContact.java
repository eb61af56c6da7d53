/*
 * Declares the View and Presenter pair for this list, specialising the refresh contract to
 * OrderCoupon.
 */
package com.obvono.biz.order.ordercoupon;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;

public interface OrderCouponListFragmentContact {
    interface View extends ZZRefreshContact.View<OrderCoupon> {
    }

    interface Presenter extends ZZRefreshContact.Presenter<View> {

    }
}
