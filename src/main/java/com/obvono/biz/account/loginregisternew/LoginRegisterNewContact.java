/*
 * Declares this screen's MVP contract: an empty view interface and a presenter combining reg-type
 * setters that return the presenter with a request that sends a check for a phone number.
 */
package com.obvono.biz.account.loginregisternew;

import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface LoginRegisterNewContact {
    interface View extends ZZBaseMvpView {

    }

    interface Presenter extends ZZMvpPresenter<View>, AccountInnerConstants.RegType<Presenter>,
            AccountInnerConstants.RegCodeType<Presenter>,
            AccountInnerConstants.RegApiType<Presenter> {

        void oSendCheck(String phone);
    }
}
