/*
 * Defines the MVP contract for switching or unbinding an account in steps: send and check a code
 * on the old account, send a code to the new destination and submit, or unbind instead. The
 * presenter also takes an api type, and the view's callback gets it back so it can tell which step
 * answered.
 */
package com.obvono.biz.account.bindswitch;

import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface BindSwitchContact {

  interface Presenter extends ZZMvpPresenter<View>, AccountInnerConstants.ApiType<Presenter> {

    void onOldSendCheck(String accountType, String actionType, String codeType, String username);

    void onOldCheckCode(String oldCode, String codeType, String username);

    void onNewSendNewCheck(String accountType, String codeDestination);

    void onNewSubmit(String code, String unBindMobile);

    void onUnBind(String accountType, String oldCodeType, String oldCode, String username,
        String unBindMobile);

    void onBindAccount(String username, String code);
  }

  interface View extends ZZBaseMvpView {
    void onSubmitCallback(String message, boolean result, int mApiType);
  }
}
