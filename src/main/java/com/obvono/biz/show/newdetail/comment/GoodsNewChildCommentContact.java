/*
 * Defines the contract between a comment list screen and its presenter. The presenter is given an
 * item id, a comment type and optionally a page before loading. The view gets each completed page
 * together with the image total.
 */
package com.obvono.biz.show.newdetail.comment;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.List;

public interface GoodsNewChildCommentContact {

    interface View extends ZZRefreshContact.View<GoodsDetailWrapper> {
        /**
         * Receives the comment type, the accumulated list and the just-fetched page together with
         * the image total.
         */
        void onComplete(int type, ZZNetErrorType errorType, ZZRefreshType refreshType, List<GoodsDetailWrapper> allDatas, List<GoodsDetailWrapper> newDatas, int retCount,int totalImgCount);
        void onTotalCount(int totalImgCount);
    }

    interface Presenter<Key extends View> extends ZZRefreshContact.Presenter<View> {
        Presenter loadGoodsComment(String itemId,int commentType);
        Presenter loadGoodsComment(String itemId,int commentType,int page);
        void setAllDatas(List<GoodsDetailWrapper> allDatas);
        int getPage();
    }
}
