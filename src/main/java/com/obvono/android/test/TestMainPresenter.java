/*
 * On initData the presenter logs, then asks its view for the application context, but only if the
 * weakly held view is still alive; the result is unused.
 */
package com.obvono.android.test;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.utils.log.LogUtils;

public class TestMainPresenter extends ZZBasePresenter<TestMainContact.View> implements
        TestMainContact.Presenter{
    @Override
    public void initData() {
        testMainPrsenter();
    }

    @Override
    public void testMainPrsenter() {
        LogUtils.d("testMainPrsenter: ");
        TestMainContact.View mView = getWeakView().get();
        if(mView != null)mView.getAppContext();
    }
}
