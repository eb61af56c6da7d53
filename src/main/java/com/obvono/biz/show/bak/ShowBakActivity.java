/*
 * Empty activity shell that wires the bak screen into the MVP base: it creates a ShowBakPresenter
 * as its presenter and leaves state saving, state restoring, data setup and view setup as no-ops.
 */
package com.obvono.biz.show.bak;

import android.os.Bundle;

import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;

public class ShowBakActivity extends ZZBaseActivity<ShowBakContact.Presenter> implements ShowBakContact.View{
    @Override
    protected ShowBakContact.Presenter createPresenter() {
        return new ShowBakPresenter();
    }

    /**
     * Returning null means this activity supplies no presenter for fragment views.
     */
    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView fragmentView) {
        return null;
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle intent) {

    }

    @Override
    public void initView() {

    }
}
