/*
 * Pairs the presenter and view contracts for the express list. The presenter is given a goods id
 * and type and fetches the data. It answers through onFetchListDataCompleted with the error type,
 * rows, title text, tracking number and error message.
 */
package com.obvono.biz.order.express;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.List;

public interface ExpresslistContact {

    interface Presenter extends ZZMvpPresenter<View> {
        void fetchListData();

        /**
         * mType takes the ExpresslistFragment.ExpressType values.
         */
        void setGoodsId(String goodsId, int mType);
    }

    interface View {

        void showLoading();

        void dismissLoading();

        /**
         * datas may be null; the fragment then treats the result as having no rows.
         */
        void onFetchListDataCompleted(ZZNetErrorType type, List<ExpressInfoWrapper> datas, String mainExpress, String expressInfo, String errorMessage);
    }
}
