/*
 * Defines the view and presenter contract for the code screen: the view gets message-and-success
 * results for code sending and for login or registration, and the presenter starts those three
 * requests for a phone number.
 */
package com.obvono.biz.account.loginregisternew;

import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface LoginCheckCodeContact {

    interface View extends ZZBaseMvpView {
        void onRegComplete(String errMsg, boolean isSucc);

        void onSendCodeCallback(String msg, boolean isSucc);
    }

    interface Presenter extends ZZMvpPresenter<View>, AccountInnerConstants.RegType<Presenter>, AccountInnerConstants.RegCodeType<Presenter>, AccountInnerConstants.RegApiType<Presenter> {

        void onFastLogin(String mRealPhone, String onCheckCode);

        void onPostRegister(String mRealPhone, String password, String onCheckCode);

        void oSendCheck(String mRealPhone);

    }
}
