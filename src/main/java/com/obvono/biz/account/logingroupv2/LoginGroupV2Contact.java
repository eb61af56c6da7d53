/*
 * MVP contract that pairs the login screen's view with its presenter; neither interface adds
 * members.
 */
package com.obvono.biz.account.logingroupv2;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface LoginGroupV2Contact {
    interface View extends ZZBaseMvpView {

    }

    interface Presenter extends ZZMvpPresenter<LoginGroupV2Contact.View> {

    }
}
