/*
 * Pairs the shelf view and presenter: queryTagList is answered through onCompleteQueryTagList with
 * the tag list and a notifyMd5 to send back on the next query.
 */
package com.obvono.biz.show.goodsshelf.onelevelnew;

import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.List;

public interface OneLevelTagListNewContact {
    interface View extends ZZBaseMvpView {

        /**
         * When result is false, the list is ignored and only errorType drives the error view.
         */
        void onCompleteQueryTagList(ZZNetErrorType errorType, ZZRefreshType refreshType, List<OneLevelTagWrapper> oneLevelTagWrapperList, String notifyMd5, boolean result);
    }

    interface Presenter extends ZZMvpPresenter<OneLevelTagListNewContact.View> {

        void queryTagList(ZZRefreshType refreshtType, String notifyMd5);

        boolean isOnUpdateNew(List<OneLevelTagWrapper> allDatas, List<OneLevelTagWrapper> leftAllNewDatas);
    }
}
