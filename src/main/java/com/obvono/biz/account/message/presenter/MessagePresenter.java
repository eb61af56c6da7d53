/*
 * Minimal presenter for the message screen; initData does nothing.
 */
package com.obvono.biz.account.message.presenter;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class MessagePresenter extends ZZBasePresenter<MessageContact.View> implements MessageContact.Presenter {
    @Override
    public void initData() {
    }
}
