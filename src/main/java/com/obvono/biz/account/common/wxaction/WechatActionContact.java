/*
 * Declares the view and presenter contracts for the WeChat action MVP pair; the presenter calls
 * onCallback with the bind tag when the response needs binding and calls onAccountCallback
 * otherwise.
 */
package com.obvono.biz.account.common.wxaction;

import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

import java.util.HashMap;

public interface WechatActionContact {

    interface View extends ZZBaseMvpView {
        void onCallback(boolean success, String msg, String tag);

        void onAccountCallback(boolean success, String msg, String nickName);

        void onLoginSuccCallback(String msg, boolean needInfo);
    }

    interface Presenter
            extends ZZMvpPresenter<View>, AccountInnerConstants.WechatType<WechatActionPresenter> {

        Presenter setParams(HashMap<String, Object> params);

        void wechatLogin();
    }
}
