/*
 * MVP contract for the presale detail container: the presenter fetches by goods id, box id and
 * share setup, then returns the error type, goods detail wrappers, presell data and comment counts
 * to the view in one onPreComplete call.
 */
package com.obvono.biz.show.preselldetail.container;

import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.preselldetail.PresellDetailCommentCount;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.List;

public interface PresellDetailContainerContact {

    interface View extends ZZBaseMvpView {

        void onPreComplete(ZZNetErrorType type, List<GoodsDetailWrapper> datas, Presell presell, PresellDetailCommentCount count);

    }

    interface Presenter extends ZZMvpPresenter<View> {

        void fetchListData(String goodsId, String boxId, ShareSetup shareSetup);

        //设置类型
        void setType(GoodsType type);
    }

    public static enum GoodsType {
        DETAIL,//商品详情
        PRESELL//预售详情
    }
}
