/*
 * Presenter for the suite screen with no behaviour of its own; initData does nothing. Its nested
 * View and Presenter interfaces are empty and separate from those in GoodsSuiteContact.
 */
package com.obvono.biz.show.newdetail.detailactivity;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public class GoodsSuitePresenter extends ZZBasePresenter<GoodsSuiteContact.View> implements GoodsSuiteContact.Presenter {

    /**
     * Presenter在创建时需要做的一些初始化工作
     */
    @Override
    public void initData() {

    }

    interface Presenter extends ZZMvpPresenter<View> {

    }

    interface View extends ZZBaseMvpView {

    }
}
