/*
 * Declares the contract for the tag list. The presenter fetches tags and reports each result back
 * through the view together with the refresh type. It also merges new-icon changes into the list
 * the adapter already shows.
 */
package com.obvono.biz.show.goodsshelf.onelevel;

import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.List;

public interface OneLevelTagListContact {
  interface View extends ZZBaseMvpView {
    void onCompleteQueryTagList(ZZNetErrorType errorType, ZZRefreshType refreshType, List<OneLevelTagWrapper> data);
  }

  interface Presenter extends ZZMvpPresenter<View> {
    void queryTagList(ZZRefreshType refreshType);

    /**
     * In OneLevelTagListPresenter this edits matching items of adapterList in place and returns
     * true only if at least one of them changed.
     */
    boolean isOnUpdateNew(List<OneLevelTagWrapper> data, List<OneLevelTagWrapper> adapterList);
  }
}
