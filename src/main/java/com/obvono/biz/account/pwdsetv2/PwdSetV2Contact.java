/*
 * Defines the contract for the password-reset screen. The view calls the Presenter methods, and
 * the presenter answers through the View callbacks with a message, a success flag and a type code.
 */
package com.obvono.biz.account.pwdsetv2;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public class PwdSetV2Contact {
    interface Presenter extends ZZMvpPresenter<PwdSetV2Contact.View> {
        void oSendCheck(String phone);  // 获取验证码

        void onCodeLogin(String name, String ckeckCode, String password);    // 登陆
    }

    interface View extends ZZBaseMvpView {
        void onLoginSuccCallback(String msg, boolean isSucc, int time);

        void onSendCodeCallback(String msg, boolean isSucc, int time);
    }
}
