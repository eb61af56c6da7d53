/*
 * MVP contract for the add-on list: the presenter exposes fetchList(isRefresh), and the view
 * receives that flag back with the error type, the parsed items and the price info.
 */
package com.obvono.biz.order.addonitemlist;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.List;

public interface AddOnItemListContact {

    interface Presenter extends ZZMvpPresenter<View> {

        void fetchList(final boolean isRefresh);
    }

    interface View extends ZZBaseMvpView {

        /**
         * 列表数据拉取
         */
        void onFetchListDone(boolean isRefresh, ZZNetErrorType errorType, List<AddOnItemListWrapper> list, AddOnItemListInfo info);
    }
}
