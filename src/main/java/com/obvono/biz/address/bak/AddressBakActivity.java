/*
 * Activity bound to AddressBakPresenter through the AddressBakContact view and presenter pair. Its
 * state, view and data hooks are empty, and it creates no presenter for item views.
 */
package com.obvono.biz.address.bak;

import android.os.Bundle;

import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;

public class AddressBakActivity extends ZZBaseActivity<AddressBakContact.Presenter> implements AddressBakContact.View {
  @Override protected AddressBakContact.Presenter createPresenter() {
    return new AddressBakPresenter();
  }

  @Override protected ZZMvpPresenter createFragmentPresenter(ZZMvpView itemView) {
    // Returns null, so item views built by the base class get no presenter from this screen.
    return null;
  }

  @Override public void onZZRestoreInstanceState(Bundle savedInstanceState) {

  }

  @Override public void onZZSaveInstanceState(Bundle outState) {

  }

  @Override public void initView() {

  }

  @Override public void initData(Bundle savedInstanceState) {

  }
}
