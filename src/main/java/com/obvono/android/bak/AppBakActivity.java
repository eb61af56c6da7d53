/*
 * An empty screen that gets its presenter through the base activity's factory method and leaves
 * every data, view and state hook empty.
 */
package com.obvono.android.bak;

import android.os.Bundle;

import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;

public class AppBakActivity extends ZZBaseActivity<AppBakContact.Presenter> implements AppBakContact.View {

    @Override
    protected AppBakContact.Presenter createPresenter() {
        return new AppBakPresenter();
    }

    /**
     * Returning null supplies no presenter for fragments created through this screen.
     */
    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }
}
