/*
 * Declares the view and presenter contract for the presell vote list, built on the shared refresh
 * contract. The view gets an extra onComplete that carries a request code, error and refresh
 * types, the lists and a more count. The presenter adds loadGoodsVote to set the goods item id.
 */
package com.obvono.biz.show.preselldetail.vote;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.List;

/**
 * 预选
 */

public interface PresellDetailVoteContact {

    interface View extends ZZRefreshContact.View<GoodsDetailWrapper> {

        void onComplete(final int what, final ZZNetErrorType errorType, final ZZRefreshType refreshType,
                        final List<GoodsDetailWrapper> list, final List<GoodsDetailWrapper> needAddMoreData, int moreCount);

    }

    interface Presenter<Key extends View> extends ZZRefreshContact.Presenter<View> {

        /**
         * Returns the presenter so calls can be chained after setting the id.
         */
        Presenter loadGoodsVote(final String itemId);
    }

}
