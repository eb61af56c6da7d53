/*
 * Hosts the one-level category page in a fragment wrapper activity and chooses which fragment and
 * presenter to use. createFragment returns the V2 fragment only when
 * ShowInnerConstants.isUserNewShelves() equals the string "true", otherwise the older fragment.
 * createFragmentPresenter then pairs each fragment class with its own presenter.
 */
package com.obvono.biz.show.goodsshelf.onelevel;

import android.os.Bundle;

import com.obvono.biz.resource.ui.fragmentwrapper.ZZBaseFragmentWrapperActivity;
import com.obvono.biz.show.common.constant.ShowInnerConstants;
import com.obvono.biz.show.goodsshelf.onelevelnew.OneLevelTagListFragmentNew;
import com.obvono.biz.show.goodsshelf.onelevelnew.OneLevelTagListNewPresenter;
import com.obvono.biz.show.goodsshelf.onelevelv2.OneLevelTagListFragmentNewV2;
import com.obvono.biz.show.goodsshelf.onelevelv2.OneLevelTagListNewPresenterV2;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.utils.log.LogUtils;

public class OneLevelTagListV2Activity extends ZZBaseFragmentWrapperActivity {

    @Override
    protected ZZBaseMvpFragment createFragment() {
        // Calling equals on the literal keeps a null flag on the older path.
        boolean userNewShelves = "true".equals(ShowInnerConstants.isUserNewShelves());
        if (userNewShelves) {
            // 新货架
            return new OneLevelTagListFragmentNewV2();
        }
        LogUtils.d("Hello world1234dfsaf");
        return new OneLevelTagListFragmentNew();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView viewMvpView) {
        ZZMvpPresenter zzMvpPresenter = null;
        if (viewMvpView instanceof OneLevelTagListFragmentNew) {
            {
                zzMvpPresenter = new OneLevelTagListNewPresenter();
            }
        } else if (viewMvpView instanceof OneLevelTagListFragmentNewV2) {
            zzMvpPresenter = new OneLevelTagListNewPresenterV2();
        }
        // Null for any view that is neither of the two fragment types.
        return zzMvpPresenter;
    }

    /**
     * Left empty, so this activity saves and restores no state of its own here.
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }


}
