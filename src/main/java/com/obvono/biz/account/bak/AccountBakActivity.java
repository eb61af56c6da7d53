/*
 * Activity that pairs with AccountBakPresenter through the MVP base: createPresenter supplies that
 * presenter, createFragmentPresenter returns null, and the view, data and state hooks are all
 * empty, so this class adds no behaviour beyond the base activity.
 */
package com.obvono.biz.account.bak;

import android.os.Bundle;

import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;

public class AccountBakActivity extends ZZBaseActivity<AccountBakContact.Presenter> implements AccountBakContact.View {
    @Override
    protected AccountBakContact.Presenter createPresenter() {
        return new AccountBakPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView mvpView) {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle savedInstanceState) {

    }
}
