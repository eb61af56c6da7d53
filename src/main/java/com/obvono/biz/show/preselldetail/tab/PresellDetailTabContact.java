/*
 * Contract between the presell detail tab presenter and its view. The presenter receives fetched
 * tab data, including a count, and the view's onComplete gets the error type, wrappers, type and
 * presell without that count.
 */
package com.obvono.biz.show.preselldetail.tab;

import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.List;

public interface PresellDetailTabContact {

    interface Presenter<Key extends View> extends ZZMvpPresenter<View> {
        /**
         * 获取当前tab界面数据
         */
        void onFetchCurrentData(ZZNetErrorType errorType, List<GoodsDetailWrapper> wrappers, int type, int count, Presell presell);

    }

    interface View {
        /**
         * 刷新界面
         */
        void onComplete(ZZNetErrorType errorType, List<GoodsDetailWrapper> wrappers, int type, Presell presell);
    }
}
