/*
 * Defines the contract between the collection tab's presenter and view: the presenter takes a tab
 * type and deletes a box by list position, and the view receives the result.
 */
package com.obvono.biz.show.collect.tab;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;

public class CollectTabContact {
    public interface Presenter extends ZZRefreshContact.Presenter<CollectTabContact.View> {
        /**
         * Returns the presenter so the caller can chain fetchListData after setting the type.
         */
        Presenter setData(CollectTabFragment.Type type);
        void deleteBox(int position);
    }

    public interface View extends ZZRefreshContact.View<CollectTabWrapper> {
        void onDeleteBoxCompleted(boolean success, String errMsg);
    }
}
