/*
 * Contract holding the View and Presenter interfaces that AccountBakActivity and
 * AccountBakPresenter implement; neither interface adds methods.
 */
package com.obvono.biz.account.bak;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public class AccountBakContact {
    interface View extends ZZBaseMvpView {

    }

    interface Presenter extends ZZMvpPresenter<View> {

    }
}
