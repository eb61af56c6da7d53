/*
 * Builds the detail list for ShowDetailFragment and configures its follow-up list request.
 * getWrapperData assembles the wrappers locally from a ShareOrderChildModel: top image pager,
 * center content, optional "same content" title, and then comment cards. It then stores them in
 * allDatas and hands them to the view. getDetailRecommend records the show id and seed that
 * paramsForApi later places into the request to the detail endpoint, and a missing id keeps that
 * request from being ready.
 */
package com.obvono.biz.show.shareorderdetail.fragment;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.shareorderdetail.ShowWrapper;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderTitleModel;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowDetailFragmentPresenter extends ZZBaseRefreshPresenter<ShowWrapper, ShowDetailFragmentReformer, ShowFragmentContact.View> implements ShowFragmentContact.Presenter, ZZNetCallback {
    private String mShowId;
    private String mSeed;
    private boolean isRecommend;
    private String mTagId4Show;

    @Override
    public ShowDetailFragmentPresenter getDetailRecommend(String showId, String seed, int fp, int fpSize) {
        mShowId = showId;
        mSeed = seed;
        return this;
    }

    @Override
    protected String getListUrl() {
        return BaseAPI.getHttpApiUrl("/show/app/detail");
    }

    @Override
    protected ShowDetailFragmentReformer getDataReformer(ZZRefreshType zzRefreshType, ZZNetErrorType zzNetErrorType) {
        return new ShowDetailFragmentReformer();
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        super.paramsForApi(net, params);
        // The request is ready only with a non-blank show id; a blank id returns false with no id,
        // seed or size added. The seed is optional, and isRecommend is sent as the string of this
        // presenter's field.
        boolean isParamsReady = false;
        if (StringUtils.isNotBlank(mShowId)) {
            params.put("id", mShowId);
            isParamsReady = true;
            if (StringUtils.isNotBlank(mSeed)) {
                params.put("seed", mSeed);
            }
            params.put("isRecommend", String.valueOf(isRecommend));
            params.put("fpSize", "4");//请求数据的数量
        }
        return isParamsReady;
    }

    @Override
    public void onDestroy() {
        // The page counter is reset to 1 before the base teardown, so a recreated flow starts
        // again from the first page.
        page = 1;
        super.onDestroy();
    }

    @Override
    public void onWillStart(ZZNet mget) {

    }

    /**
     * 根据childModel组装列表数据并交给view
     */
    @Override
    public ShowFragmentContact.Presenter getWrapperData(ShareOrderChildModel childModel) {
        List<ShowWrapper> shareOrderWrapperList = new ArrayList<>();
        if (childModel != null) {
            List<BaseImg> images = childModel.images;
            // The top image, center content and title wrappers are added only when the image list
            // exists. The title is also added only when the model has an item. Comment cards are
            // added in any case.
            if (images != null) {
                ShowDetailFragmentReformer presenterReformer = new ShowDetailFragmentReformer();
                presenterReformer.addTopVpWapper(shareOrderWrapperList, images);
                presenterReformer.addCenterContentWrapper(shareOrderWrapperList, childModel);
                if (childModel.item != null) {
                    String title = ResUtils.getString(ProxyFactory.getContext(), R.string.biz_show_share_order_detail_same_content_title);
                    presenterReformer.addSameTitleContentWrapper(shareOrderWrapperList, new ShareOrderTitleModel(title));
                }
            }
            List<HomeComment> commentList = childModel.commentList;
            if (commentList != null) {
                List<ShowWrapper> commentWrapper = ShowDetailFragmentReformer.createSameCommentList(commentList);
                if (commentWrapper != null) {
                    shareOrderWrapperList.addAll(commentWrapper);
                }
            }
        }
        // The view is held weakly. If it is already gone, the built list is only logged and is
        // never stored or delivered.
        ShowFragmentContact.View view = getWeakView().get();
        if (view != null) {
            LogUtils.w("ShowDetailFragment; wrapper list: " + shareOrderWrapperList.size());
            // allDatas is replaced by the new list before the view gets it, so later load-more
            // pages build on this base list.
            allDatas = shareOrderWrapperList;
                view.onParseWrapper(shareOrderWrapperList);
        } else {
            LogUtils.e("ShowDetailFragment; wrapper list: " + shareOrderWrapperList.size());
        }
        return this;
    }

    @Override
    protected void onParseDataCompleted(ShowDetailFragmentReformer reformer, ZZNetErrorType errorType, ZZRefreshType refreshType) {
        super.onParseDataCompleted(reformer, errorType, refreshType);
    }

    @Override
    public void initData() {
    }
}
