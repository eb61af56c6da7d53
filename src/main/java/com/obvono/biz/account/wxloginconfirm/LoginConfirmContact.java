/*
 * Links the confirm screen and its presenter: the view asks the presenter to create an account
 * from a token tag, and the presenter reports back a message and a success flag.
 */
package com.obvono.biz.account.wxloginconfirm;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface LoginConfirmContact {

    interface View extends ZZBaseMvpView {

        void onWechatCreateCallback(String tipMsg, boolean success);
    }

    interface Presenter extends ZZMvpPresenter<View> {

        void onThirdCreate(String tokenTag);

    }
}
