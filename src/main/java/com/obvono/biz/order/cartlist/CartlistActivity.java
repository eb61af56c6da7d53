/*
 * Hosts the cart list screen by handing the base wrapper activity a CartlistFragment paired with a
 * new CartlistPresenter. Both state hooks are empty, so this activity itself saves and restores
 * nothing.
 */
package com.obvono.biz.order.cartlist;

import android.os.Bundle;

import com.obvono.biz.resource.ui.fragmentwrapper.ZZBaseFragmentWrapperActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.mvp.view.ZZMvpView;

public class CartlistActivity extends ZZBaseFragmentWrapperActivity {

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView fragment) {
        return new CartlistPresenter();
    }

    @Override
    protected ZZBaseMvpFragment createFragment() {
        return new CartlistFragment();
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }
}
