/*
 * Defines the contract between the box detail screen and its presenter. The presenter receives
 * request parameters through setRequireParams, loads the list with fetchListData and more comments
 * with fetchMoreComments, and answers position lookups for comments. It can also request item or
 * suite confirm data and give a cache key per type. The View receives loading toggles, list
 * results with a ZZNetErrorType, SKU image lists, and whether a comment was sent.
 */
package com.obvono.biz.show.boxdetail;

import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.show.boxdetail.entity.BoxDetailInfo;
import com.obvono.biz.show.boxdetail.entity.BoxDetailWrapper;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.network.entity.ZZNetErrorType;

import java.util.List;

public interface BoxDetailContact {
    interface View {
        void showLoading();

        void dismissLoading();

        void endRefreshStatus(ZZNetErrorType zzNetErrorType, List<BoxDetailWrapper> totalDatas, int type);

        void onCallSkuImgList(List<SkuImg> skuImgList);

        void onSendCommentCompleted(boolean isSendComment);

        void onDidCompletedForGetListApi(ZZNetErrorType zzNetErrorType, List<BoxDetailWrapper> totalDatas, BoxDetailInfo boxDetailInfo, String errorMsg);
    }

    interface Presenter extends ZZMvpPresenter<View> {
        String getConfirmDataCacheKey(int type);

        /**
         * 请求单品确认页数据
         */
        void requestItemConfirmData(String itemId, String skuId);

        /**
         * 请求搭配确认页数据
         */
        void requestSuiteConfirmData(String suiteId);

        void setRequireParams(long requestTime, String id, ShareSetup shareSetup, String type, String historyType);

        void fetchListData();

        void fetchMoreComments();

        Comment findComment(int position);

        int findFirstCommentPosition();

        int findCommentTitlePosition();
    }
}
