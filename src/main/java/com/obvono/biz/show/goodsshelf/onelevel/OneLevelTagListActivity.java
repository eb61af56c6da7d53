/*
 * Hosts the one-level tag list screen as a fragment inside a wrapper activity. A string flag
 * decides which of two fragment variants is built, and each variant is then paired with its own
 * presenter type.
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

public class OneLevelTagListActivity extends ZZBaseFragmentWrapperActivity {
  public OneLevelTagListActivity() {
  }

  protected ZZBaseMvpFragment createFragment() {
    // The flag is compared with the literal "true", so null or any other value selects
    // OneLevelTagListFragmentNew.
    return "true".equals(ShowInnerConstants.isUserNewShelves()) ? new OneLevelTagListFragmentNewV2() : new OneLevelTagListFragmentNew();
  }

  public void onZZSaveInstanceState(Bundle outState) {
  }

  public void onZZRestoreInstanceState(Bundle savedInstanceState) {
  }

  protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
    if (view instanceof OneLevelTagListFragmentNew) {
      return new OneLevelTagListNewPresenter();
    } else {
      // The presenter is chosen from the fragment's runtime type, so it matches whichever fragment
      // createFragment built; any other view type gets null.
      return view instanceof OneLevelTagListFragmentNewV2 ? new OneLevelTagListNewPresenterV2() : null;
    }
  }
}
