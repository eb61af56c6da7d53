/*
 * Contract between the goods-shelf container screen and its presenter. The view asks for a
 * first-level tag's info, optionally with a refresh type, and receives it through
 * onQueryTagInfoCompleted. isOnUpdateNew compares a refreshed tag with the one on screen.
 */
package com.obvono.biz.show.goodsshelf.container;

import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;

public interface GoodsListContainerContact {
    interface Presenter extends ZZMvpPresenter<View> {
        void queryTagInfo(String oneLevelTagId);

        void queryTagInfo(String oneLevelTagId, ZZRefreshType refreshType);

        boolean isOnUpdateNew(LevelTag newLevelTag, LevelTag oldLevelTag);
    }

    interface View extends ZZBaseMvpView {
        void onQueryTagInfoCompleted(ZZNetErrorType errorType, ZZRefreshType refreshType, LevelTag levelTag);
    }
}
