/*
 * Contract between SearchResultFragment and SearchResultPresenter. The view adds setRecommend on
 * top of the refresh view. getSearchGetAll returns the presenter, so the caller can chain
 * fetchListData.
 */
package com.obvono.biz.show.search.fragment;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;

public class SearchResultContact {


    public interface View extends ZZRefreshContact.View<SearchWrapper> {

        void setRecommend(boolean isRecommed, String searchId, int page);
    }

    public interface Presenter extends ZZRefreshContact.Presenter<SearchResultContact.View> {
        Presenter getSearchGetAll(String search, int order, boolean isAsc, String searchId, String fromName,
                                  int fromHomeTab);
    }
}
