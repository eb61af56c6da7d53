/*
 * Declares the password-reset contract. The presenter starts three requests: send a code, reset by
 * phone and code, and set a password in the logout flow. The view gets one callback per request
 * with the server message and success flag, and the reset callback also carries errType read from
 * the response body.
 */
package com.obvono.biz.account.pwdreset;

import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface LoginPwdSetNewContact {

    interface Presenter extends ZZMvpPresenter<View>, AccountInnerConstants.RegType<Presenter>, AccountInnerConstants.RegCodeType<Presenter>, AccountInnerConstants.RegApiType<Presenter> {

        //发送验证码
        void oSendCheck(String phone);

        //完成找回密码
        void onPwdForgetNew(String phone, String code, String pwd);

        //设置登出密码
        void onLogoutSetPwd(String pwd);
    }

    interface View extends ZZBaseMvpView {
        //发送验证吗结果
        void onSendCheckCallback(String msg, boolean suc);

        //找回密码流程完成结果
        void onPwdForgetCallback(String msg, boolean suc, int errType);

        //登出设置密码结果
        void onLogoutSetSetPwd(String msg, boolean suc);
    }

}
