/*
 * Contract between the bind screen and its presenter: the view sends name, password and token tag
 * through onBindAccount and gets the message and outcome back through onSubmitCallback.
 */
package com.obvono.biz.account.bindthird;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface BindThirdContact {

  interface View extends ZZBaseMvpView {

    void onSubmitCallback(String meg, boolean isSucceed);
  }

  interface Presenter extends ZZMvpPresenter<View> {
    /**
     * 绑定已有账号
     */
    void onBindAccount(String userName, String pwd, String mTag);
  }
}
