/*
 * Presenter for the WapBakContact view, and its data setup does nothing.
 */
package com.obvono.biz.wap.bak;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class WapBakPresenter extends ZZBasePresenter<WapBakContact.View> implements WapBakContact.Presenter {
    @Override
    public void initData() {

    }
}
