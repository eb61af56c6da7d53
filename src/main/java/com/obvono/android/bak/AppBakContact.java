/*
 * Pairs the empty view and presenter interfaces that the screen and its presenter implement.
 */
package com.obvono.android.bak;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public class AppBakContact {

    interface View extends ZZBaseMvpView {

    }

    interface Presenter extends ZZMvpPresenter<View> {

    }
}
