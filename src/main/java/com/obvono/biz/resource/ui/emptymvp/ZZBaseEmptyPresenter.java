/*
 * Presenter for the empty contract; its initData does nothing, so all work stays with the view.
 */
package com.obvono.biz.resource.ui.emptymvp;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class ZZBaseEmptyPresenter extends ZZBasePresenter<ZZBaseEmptyContact.View> implements ZZBaseEmptyContact.Presenter {
    @Override
    public void initData() {

    }

}
