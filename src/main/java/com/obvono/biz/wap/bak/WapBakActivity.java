/*
 * Activity side of the WapBakContact pair. Each lifecycle hook it overrides has an empty body, it
 * builds a WapBakPresenter as its presenter, and it builds no presenter for fragment views.
 */
package com.obvono.biz.wap.bak;

import android.os.Bundle;

import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;

public class WapBakActivity extends ZZBaseActivity<WapBakContact.Presenter> implements WapBakContact.View {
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
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    protected WapBakContact.Presenter createPresenter() {
        return new WapBakPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView fragmentView) {
        return null;
    }
}
