/*
 * Declares the goods-list MVP contract: a refreshable view of GoodsListWrapper items and a
 * presenter that receives both tag ids.
 */
package com.obvono.biz.show.goodsshelf.goodslist;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;

public interface GoodsListContact {
    interface View extends ZZRefreshContact.View<GoodsListWrapper> {
    }

    interface Presenter extends ZZRefreshContact.Presenter<GoodsListContact.View> {
        void bindData(String tagId, String twoLevelTagId);
    }
}
