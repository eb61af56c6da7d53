/*
 * Pairs a view and a presenter contract that add nothing beyond the MVP base types.
 */
package com.obvono.biz.resource.ui.emptymvp;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public interface ZZBaseEmptyContact {

    interface View extends ZZBaseMvpView {
    }

    interface Presenter extends ZZMvpPresenter<View> {
    }

}
