/*
 * Presenter for the bak screen, built on ZZBasePresenter; its initData does nothing.
 */
package com.obvono.biz.show.bak;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class ShowBakPresenter extends ZZBasePresenter<ShowBakContact.View> implements ShowBakContact.Presenter{
    @Override
    public void initData() {

    }
}
