/*
 * Declares the MVP contract for binding a phone or email: the presenter takes an account type and
 * then a bind request, and the view receives the submit outcome.
 */
package com.obvono.biz.account.bind;

import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

public interface BindContact {

  interface Presenter extends ZZMvpPresenter<View>, AccountInnerConstants.Type<Presenter> {

    @Override Presenter setAccountType(String accountType);

    void onBindAccount(String username, String pwd, String code);
  }

  interface View {
    void onSubmitCallback(String message, boolean result);
  }
}
