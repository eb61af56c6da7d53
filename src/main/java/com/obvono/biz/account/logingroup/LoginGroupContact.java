/*
 * Pairs an empty view contract with a presenter contract bound to that view, linking activity and
 * presenter.
 */
package com.obvono.biz.account.logingroup;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface LoginGroupContact {
    interface View extends ZZBaseMvpView {

    }
    interface Presenter extends ZZMvpPresenter<View> {
    }
}
