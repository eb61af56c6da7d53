/*
 * Declares the contract between the two-level screen and its presenter. The presenter loads top
 * content by id and sets filter parameters, and answers through the view's top-content,
 * filter-list and loading callbacks.
 */
package com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListWrapper;

import java.util.List;

public interface TwoLevelV1Contact {

    interface View extends ZZRefreshContact.View<GoodsListWrapper> {

        void onTopContentCallback(TwoLevelModel data);

        void onFliterListCallback(List<GoodsListWrapper> data);

        void onShowFilterLoading(boolean show);
    }

    interface Presenter extends ZZRefreshContact.Presenter<View> {

        Presenter getTopContent(int id);

        Presenter getFilterList(int id, int orderSoftId, String tagId, boolean isBackEnd);

    }
}
