/*
 * An activity bound to PayBakPresenter through the PayBakContact view and presenter pair. It
 * creates that presenter and leaves every view, data and state hook empty, so it holds and
 * restores no state.
 */
package com.obvono.biz.pay.bak;

import android.os.Bundle;

import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;

public class PayBakActivity extends ZZBaseActivity<PayBakContact.Presenter> implements PayBakContact.View {
    @Override
    protected PayBakContact.Presenter createPresenter() {
        return new PayBakPresenter();
    }

    /**
     * Returns null, so fragments hosted here get no separate presenter.
     */
    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    }

}
