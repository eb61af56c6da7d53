/*
 * Declares the empty presenter and view pair for the message screen.
 */
package com.obvono.biz.account.message.presenter;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

public interface MessageContact {

    interface Presenter extends ZZMvpPresenter<View> {
    }

    interface View {
    }
}
