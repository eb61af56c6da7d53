/*
 * Defines the contract between the detail list view and its presenter. The presenter loads
 * recommendation data and turns a child model into wrappers. The view receives the parsed wrappers
 * through onParseWrapper. Both presenter methods return the presenter, so calls can be chained.
 */
package com.obvono.biz.show.shareorderdetail.fragment;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;
import com.obvono.biz.show.shareorderdetail.ShowWrapper;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;

import java.util.List;

public class ShowFragmentContact {

  public interface Presenter extends ZZRefreshContact.Presenter<View> {

    Presenter getDetailRecommend(String businessId, String category, int isSame, int requestType);

    Presenter getWrapperData(ShareOrderChildModel data);
  }

  interface View extends ZZRefreshContact.View<ShowWrapper> {

    void onParseWrapper(List<ShowWrapper> data);
  }
}
