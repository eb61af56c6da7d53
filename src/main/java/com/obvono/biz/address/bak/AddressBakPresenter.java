/*
 * Presenter for AddressBakContact.View built on ZZBasePresenter; its initData hook does no work.
 */
package com.obvono.biz.address.bak;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;

public class AddressBakPresenter extends ZZBasePresenter<AddressBakContact.View> implements AddressBakContact.Presenter{
  @Override public void initData() {

  }
}
