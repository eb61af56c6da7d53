/*
 * Pairs a view that reports a message and a success flag with a presenter that submits a name and
 * password login.
 */
package com.obvono.biz.account.safe;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface AccountSafeContact {

    interface View extends ZZBaseMvpView {
        void onCallback(String msg, boolean succeed);
    }

    interface Presenter extends ZZMvpPresenter<View> {
        void onPostLogin(String name, String password);
    }
}
