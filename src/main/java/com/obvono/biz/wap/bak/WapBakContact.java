/*
 * Pairs an empty view contract with a presenter contract bound to that view.
 */
package com.obvono.biz.wap.bak;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public class WapBakContact {
    interface View extends ZZBaseMvpView {

    }

    interface Presenter extends ZZMvpPresenter<View> {

    }
}
