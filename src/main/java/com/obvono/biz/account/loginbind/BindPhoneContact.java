/*
 * Declares the contract between the bind-phone dialog, which shows the outcome, and its presenter,
 * which submits the phone, code and password.
 */
package com.obvono.biz.account.loginbind;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

public class BindPhoneContact {

    public interface View {
        void onCallback(String msg, boolean success);
    }

    interface Presenter extends ZZMvpPresenter<View> {
        void onBindSubmit(String phone, String code, String pwd);

        void onSendCheckCode(String phone);
    }
}
