package com.obvono.biz.account.logingroupv2.fragment;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

/**
 * Groups the view and presenter contracts for the all-in-one login fragment. Both interfaces are
 * package-private, so only this package can implement them.
 */
public class LoginAllFragmentContact {
    /**
     * onLoginSuccCallback is also invoked for failed logins, with isSuccess false. Every completed
     * request is followed by dismissLoading.
     */
    interface View extends ZZBaseMvpView {
        /**
         * 登录回调
         *
         * @param msg          提示信息
         * @param isSuccess    是否登录成功
         * @param errType      错误类型
         * @param isPwdLogin   是否是密码登录
         */
        void onLoginSuccCallback(final String msg, final boolean isSuccess, final int errType, final boolean isPwdLogin);

        /**
         * 发送验证码回调
         *
         * @param msg       提示信息
         * @param isSuccess 是否成功
         * @param type      验证码类型
         */
        void onSendCodeCallback(final String msg, final boolean isSuccess, final int type);
    }

    interface Presenter extends ZZMvpPresenter<LoginAllFragmentContact.View> {
        /**
         * 密码登录
         *
         * @param name     用户名
         * @param password 密码
         */
        void onPwdLogin(final String name, final String password);

        /**
         * 验证码登录
         *
         * @param phone 手机号
         * @param code  验证码
         */
        void onCodeLogin(final String phone, final String code);


        /**
         * 发送验证码
         *
         * @param phone 手机号
         */
        void oSendCheck(final String phone);
    }
}
