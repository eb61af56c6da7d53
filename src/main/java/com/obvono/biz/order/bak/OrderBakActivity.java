/*
 * Activity built on the shared ZZ MVP base class that supplies an OrderBakPresenter as its
 * presenter; the restore, view setup, data and save hooks it overrides do no work.
 */
package com.obvono.biz.order.bak;

import android.os.Bundle;

import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;

public class OrderBakActivity extends ZZBaseActivity<OrderBakContact.Presenter> implements OrderBakContact.View {

    @Override
    public void onZZRestoreInstanceState(Bundle bundle) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    protected OrderBakContact.Presenter createPresenter() {
        return new OrderBakPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView mvpView) {
        // Fragments hosted by this activity get no presenter from it.
        return null;
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }
}
