/*
 * Declares the empty View and Presenter pair that links the bak activity to its presenter.
 */
package com.obvono.biz.show.bak;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public class ShowBakContact {
    interface View extends ZZBaseMvpView{

    }
    interface Presenter extends ZZMvpPresenter<View> {

    }
}
