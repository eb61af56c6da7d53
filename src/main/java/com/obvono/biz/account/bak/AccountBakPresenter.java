/*
 * Presenter for the AccountBakContact view; its initData hook does nothing.
 */
package com.obvono.biz.account.bak;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class AccountBakPresenter extends ZZBasePresenter<AccountBakContact.View> implements AccountBakContact.Presenter {
    @Override
    public void initData() {

    }
}
