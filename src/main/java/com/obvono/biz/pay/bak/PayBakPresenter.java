/*
 * Presenter for the PayBak contract; its initData loads nothing.
 */
package com.obvono.biz.pay.bak;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class PayBakPresenter extends ZZBasePresenter<PayBakContact.View> implements PayBakContact.Presenter {
    @Override
    public void initData() {
    }
}
