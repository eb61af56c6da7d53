/*
 * Loads a frame's top content and the entry list for the two-level screen. getTopContent sends a
 * GET request for the frame detail. getFilterList only records the id, order and tags and switches
 * refreshType; paramsForApi adds those values to requests while refreshType is TYPE_FILTER_LIST.
 * onDidCompleted tells responses apart by comparing the ZZNet instance with the stored requests,
 * parses the raw string with a TwoLevelV1Reformer, and passes the result to the view if it still
 * exists.
 */
package com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp;

import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListWrapper;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;
import java.util.Map;

public class TwoLevelV1Presenter extends ZZBaseRefreshPresenter<GoodsListWrapper, TwoLevelV1Reformer, TwoLevelV1Contact.View> implements TwoLevelV1Contact.Presenter, ZZNetCallback {
    public static final int TYPE_TOP_CONTENT = 1001;
    public static final int TYPE_FILTER_LIST = 1002;
    private ZZNet mGetTopContentApi;
    private ZZNet mGetFilterListApi;
    /**
     * Decides whether paramsForApi adds filter parameters; whichever of getTopContent or
     * getFilterList ran last sets it.
     */
    private int refreshType;
    private int orderSoftId;
    private int detailId;
    private String tags;

    public TwoLevelV1Presenter() {
    }

    @Override
    public void initData() {

    }


    @Override
    public TwoLevelV1Presenter getTopContent(int id) {
        this.detailId = id;
        refreshType = TYPE_TOP_CONTENT;
        // The id goes straight into the path; for example, id 42 gives /v1/frames/detail/42. The
        // request carries this presenter as its callback, so the response reaches onDidCompleted.
        mGetTopContentApi = sendReq(ShowApi.getHttpApiUrl(String.format("/v1/frames/detail/%s", id)), "getTopContent");
        mGetTopContentApi.sendRequest();
        return this;
    }

    @Override
    public TwoLevelV1Presenter getFilterList(int id, int orderSoftIds, String tagIds, boolean isFromFilterToRequest) {
        this.orderSoftId = orderSoftIds;
        // A blank tagIds keeps the previous tags rather than clearing them.
        if (StringUtils.isNotBlank(tagIds)) {
            this.tags = tagIds;
        }
        this.refreshType = TYPE_FILTER_LIST;
        this.detailId = id;
        return this;
    }

    public ZZNet sendReq(String url, String reqFlag) {
        ZZNet zzNet = new ZZNet.Builder().url(url)
                .requestType(ZZNetRequestType.HttpsGet)
                .callback(this)
                .requestFlag(reqFlag)
                .refreshType(ZZRefreshType.Backend)
                .build();
        return zzNet;
    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {
        super.onDidCompleted(zzNet, zzNetResponse);
        String rawString = zzNetResponse.rawString;
        // The view is held weakly and may be gone, so every callback checks it for null.
        TwoLevelV1Contact.View view = getWeakView().get();
        if (zzNet == mGetTopContentApi) {
            TwoLevelV1Reformer reformer = new TwoLevelV1Reformer(TYPE_TOP_CONTENT);
            reformer.reformData(rawString);
            TwoLevelModel detail = reformer.getTwoLevelV();
            if (view != null) {
                view.onTopContentCallback(detail);
            }
        } else if (zzNet == mGetFilterListApi) {
            TwoLevelV1Reformer reformer = new TwoLevelV1Reformer(TYPE_FILTER_LIST);
            List<GoodsListWrapper> goodsListModels = reformer.reformData(rawString);
            if (view != null) {
                view.onFliterListCallback(goodsListModels);
            }
        }
        // Requests built by sendReq use the Backend refresh type, so their completion hides the
        // filter loading indicator.
        if (ZZRefreshType.Backend == zzNet.getRefreshType()) {
            if (view != null) {
                view.onShowFilterLoading(false);
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> reqParams) {
        super.paramsForApi(zzNet, reqParams);
        if (refreshType == TYPE_FILTER_LIST) {
            reqParams.put("refId", "" + detailId);
            // An order of 0 sends no order parameter; tags is put with whatever value it currently
            // holds.
            if (orderSoftId != 0) {
                reqParams.put("order", "" + orderSoftId);
            }
            reqParams.put("tags", tags);
        }
        return true;
    }

    @Override
    protected String getListUrl() {
        return ShowApi.getHttpApiUrl("/v1/entries");
    }

    @Override
    protected TwoLevelV1Reformer getDataReformer(ZZRefreshType zzRefreshType, ZZNetErrorType zzNetErrorType) {
        // Every list load is parsed as a filter list, whatever refresh type or error type is
        // passed in.
        return new TwoLevelV1Reformer(TYPE_FILTER_LIST);
    }



}
