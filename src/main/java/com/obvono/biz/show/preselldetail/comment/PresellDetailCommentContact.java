/*
 * Declares the MVP contract for the presale comment list. The View extends the refresh view over
 * GoodsDetailWrapper rows and adds an onComplete callback. The Presenter extends the refresh
 * presenter and adds loadGoodsComment.
 */
package com.obvono.biz.show.preselldetail.comment;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.List;

public interface PresellDetailCommentContact {
    interface View extends ZZRefreshContact.View<GoodsDetailWrapper> {
        void onComplete(int what, ZZNetErrorType errorType, ZZRefreshType refreshType, List<GoodsDetailWrapper> allPageWrapper, List<GoodsDetailWrapper> pageWrapper, int isNextPage);

    }


    interface Presenter<Key extends View> extends ZZRefreshContact.Presenter<View> {

        /**
         * Returns a Presenter so the caller can chain the fetch onto it, as the fragment does with
         * fetchListData.
         */
        PresellDetailCommentContact.Presenter loadGoodsComment(String itemId, final int category, final int page);
    }
}
