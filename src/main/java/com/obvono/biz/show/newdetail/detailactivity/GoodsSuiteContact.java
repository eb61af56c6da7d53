/*
 * Declares empty view and presenter contracts that tie the suite activity to its presenter.
 */
package com.obvono.biz.show.newdetail.detailactivity;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface GoodsSuiteContact {

    interface View extends ZZBaseMvpView {

    }

    interface Presenter extends ZZMvpPresenter<View> {

    }
}
