package com.obvono.android.usercenter.usercenter;

import android.os.Bundle;

import com.obvono.biz.resource.ui.fragmentwrapper.ZZBaseFragmentWrapperActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.mvp.view.ZZMvpView;

/**
 * 用户中心 as a screen of its own (route activity://app/usercenter, push 700): hosts a
 * UserCenterFragment with its navigation bar.
 */
public class UserCenterActivity extends ZZBaseFragmentWrapperActivity {

    @Override
    protected ZZBaseMvpFragment createFragment() {
        return new UserCenterFragment();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView fragment) {
        return new UserCenterPresenter();
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    }
}
