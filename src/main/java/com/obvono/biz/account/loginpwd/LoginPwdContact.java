/*
 * Contract between the password login screen and its presenter: the view submits through
 * onPostLogin, and the presenter answers through onLoginSuccCallback.
 */
package com.obvono.biz.account.loginpwd;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface LoginPwdContact {
    interface View extends ZZBaseMvpView {
        void onLoginSuccCallback(String msg, boolean isSucc, int errType);
    }

    interface Presenter extends ZZMvpPresenter<View> {
        void onPostLogin(String phone, String password);

    }
}
