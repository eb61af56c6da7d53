/*
 * Declares the view and presenter contract for the first-level tag list. The presenter fetches
 * tags using a previous notify MD5 and reports the list, MD5 and notify flag through
 * onCompleteQueryTagList. It also offers a check that copies changed new-icon tags from one list
 * into another.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.List;

public interface OneLevelTagListNewContactV2 {

    interface View extends ZZBaseMvpView {
        /**
         * 完成一个层级的获取标签信息
         */
        void onCompleteQueryTagList(ZZNetErrorType netErrorType, ZZRefreshType refreshType, List<OneLevelTagWrapper> models,
                                    String notifyMd5, boolean isNotifyData);
    }

    interface Presenter extends ZZMvpPresenter<View> {
        /**
         * 获取一级标签信息
         *
         * @param refreshType 刷新类型
         */
        void queryTagList(ZZRefreshType refreshType, String notifyMd5);

        boolean isOnUpdateNew(List<OneLevelTagWrapper> allData, List<OneLevelTagWrapper> tempDatas);
    }
}
