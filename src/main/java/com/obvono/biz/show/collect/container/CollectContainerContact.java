/*
 * Declares the empty view and presenter contracts that pair the collection container activity with
 * its presenter.
 */
package com.obvono.biz.show.collect.container;

import com.obvono.lib.mvp.presenter.ZZMvpPresenter;

public class CollectContainerContact {
  public interface View {

  }

  public interface Presenter extends ZZMvpPresenter<CollectContainerContact.View> {

  }

}
