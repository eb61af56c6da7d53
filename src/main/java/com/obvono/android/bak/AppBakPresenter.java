/*
 * Presenter bound to AppBakContact.View; its initData does nothing and it keeps no state.
 */
package com.obvono.android.bak;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class AppBakPresenter extends ZZBasePresenter<AppBakContact.View> implements AppBakContact.Presenter {

    @Override
    public void initData() {

    }
}
