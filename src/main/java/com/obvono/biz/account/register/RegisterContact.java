/*
 * Declares the contract between the registration screen and its presenter. The view receives
 * result callbacks carrying a tip message. The presenter exposes chainable type setters plus the
 * send-code and register calls.
 */
package com.obvono.biz.account.register;

import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface RegisterContact {

    interface View extends ZZBaseMvpView {
        void onRegComplete(String msg, boolean isComplete);

        void onSendCodeCallback(String msg, boolean isSuccess);
    }

    interface Presenter extends ZZMvpPresenter<View>, AccountInnerConstants.RegType<Presenter>, AccountInnerConstants.RegCodeType<Presenter>,
            AccountInnerConstants.RegApiType<Presenter> {

        void oSendCheck(String phone);

        void onPostRegister(String phone, String pwd, String checkCode);
    }
}
