/*
 * Contract between the address list screen and its presenter: the view calls fetchListData, and
 * the presenter replies through onComplete, passing null when the request fails.
 */
package com.obvono.biz.address.addresslist;

import com.obvono.biz.address.common.entity.Address;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

import java.util.List;

public interface AddressListContact {
    interface View extends ZZBaseMvpView {
        void onComplete(List<Address> data);
    }

    interface Presenter extends ZZMvpPresenter<View> {
        void fetchListData(String keyword, boolean isLeftSelectShow);
    }
}
