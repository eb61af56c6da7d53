/*
 * Pairs the order-bak screen's view and presenter interfaces; neither adds methods to its base.
 */
package com.obvono.biz.order.bak;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public class OrderBakContact {
    interface View extends ZZBaseMvpView {

    }

    interface Presenter extends ZZMvpPresenter<View> {

    }
}
