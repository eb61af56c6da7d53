/*
 * Contract between the register screen and its presenter: the presenter sends a check code or
 * posts the registration, and the view receives each result with a message and a success flag.
 */
package com.obvono.biz.account.registerv2;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface RegisterV2Contact {

    interface View extends ZZBaseMvpView {

        void onRegComplete(String msg, boolean isSuccess);

        void onSendCodeCallback(String msg, boolean isSuccess,int type);
    }

    interface Presenter extends ZZMvpPresenter<View> {
        void onPostRegister(String phone,String code,boolean isRegister);

        void oSendCheck(String phone,boolean isRegister);
    }
}
