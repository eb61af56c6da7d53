/*
 * Pairs the presenter and view for a right-hand child page: the presenter is asked for the
 * children of a LevelTag, and the view receives them as a wrapper list.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

import java.util.List;

public interface OneLevelRightChildContact {

    interface Presenter extends ZZMvpPresenter<View> {
        void getTwoLevels(LevelTag levelTag);
    }

    interface View extends ZZBaseMvpView {
        void onGetTwoLevelComplete(List<OneLevelTagWrapper> oneLevelTagWrappers);
    }
}
