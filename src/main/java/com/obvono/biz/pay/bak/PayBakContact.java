/*
 * Empty View and Presenter contract implemented by PayBakActivity and PayBakPresenter.
 */
package com.obvono.biz.pay.bak;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public class PayBakContact {
    interface View extends ZZBaseMvpView {
    }

    interface Presenter extends ZZMvpPresenter<View> {
    }
}
