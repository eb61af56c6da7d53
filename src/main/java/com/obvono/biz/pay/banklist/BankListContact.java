/*
 * Calls the bank list presenter makes on its view: show and hide loading, then hand over the
 * parsed list, possibly null.
 */
package com.obvono.biz.pay.banklist;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

import java.util.List;

public interface BankListContact {
    public interface View {
        void showLoading();

        void dismissLoading();

        void onGetBankListCompleted(List<BankWrapper> datas);
    }

    public interface Presenter extends ZZMvpPresenter<View> {
    }
}
