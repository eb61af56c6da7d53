/*
 * Pairs an empty view interface with a presenter interface typed on that view.
 */
package com.obvono.biz.show.goodsshelf.twolevel;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface TwoLevelTagListContact {
    interface View extends ZZBaseMvpView {
    }

    interface Presenter extends ZZMvpPresenter<View> {
    }
}
