/*
 * Groups the view and presenter interfaces for this screen, with the presenter typed to that view.
 */
package com.obvono.biz.address.bak;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpView;

public class AddressBakContact {

  interface View extends ZZBaseMvpView {}

  interface Presenter extends ZZMvpPresenter<AddressBakContact.View> {}
}
