/*
 * Presenter for the collection container that does no work: paramsForApi returns false, and the
 * network start and completion hooks and initData are empty. The container screen therefore
 * fetches nothing through this presenter; its tab pages are given their own presenters.
 */
package com.obvono.biz.show.collect.container;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetResponse;

import java.util.Map;

public class CollectContainerPresenter extends ZZBasePresenter<CollectContainerContact.View>
    implements CollectContainerContact.Presenter, ZZNetCallback {

  @Override
  public boolean paramsForApi(ZZNet network, Map<String, String> params) {
    return false;
  }

  @Override
  public void onWillStart(ZZNet net) {

  }

  @Override
  public void onDidCompleted(ZZNet net, ZZNetResponse response) {

  }

  @Override
  public void initData() {

  }
}
