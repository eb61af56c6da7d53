/*
 * Loads one page of an item's comments of a given type from the /item/talk endpoint and reports an
 * image total alongside the list. loadGoodsComment stores the item id, the type and optionally the
 * page, then returns this so fetchListData can be chained. Each response is parsed by a fresh
 * GoodsNewCommentReformer. onParseDataCompleted keeps that reformer's image total in
 * mTotalImgCount, and both completion hooks push the value to the view, which is held by weak
 * reference.
 */
package com.obvono.biz.show.newdetail.comment;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.text.TextUtils;

import java.util.List;
import java.util.Map;

public class GoodsNewChildCommentPresenter<Key extends GoodsNewChildCommentContact.View> extends ZZBaseRefreshPresenter<GoodsDetailWrapper, GoodsNewCommentReformer, GoodsNewChildCommentContact.View> implements GoodsNewChildCommentContact.Presenter<Key>, ZZNetCallback {

    private String goodsItemId;
    private int type;
    private int mTotalImgCount;

    @Override
    public GoodsNewChildCommentContact.Presenter loadGoodsComment(String itemId, int commentType) {
        this.goodsItemId = itemId;
        this.type = commentType;
        return this;
    }

    @Override
    public GoodsNewChildCommentPresenter loadGoodsComment(String itemId, int commentType, int page) {
        this.goodsItemId = itemId;
        this.type = commentType;
        this.page = page;
        return this;
    }

    @Override
    public void initData() {

    }

    /**
     * A non-empty list replaces the held list by reference, so later changes by either side are
     * shared. A null or empty argument clears the current list in place instead.
     */
    public void setAllDatas(List<GoodsDetailWrapper> allDatas) {
        if (allDatas != null && allDatas.size() > 0) {
            this.allDatas = allDatas;
        } else {
            this.allDatas.clear();
        }
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    protected String getListUrl() {
        return createUrl();
    }

    @Override
    protected GoodsNewCommentReformer getDataReformer(ZZRefreshType refreshType, ZZNetErrorType errorType) {
        return createReformer();
    }

    public void onWillStart(ZZNet net) {
        super.onWillStart(net);
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> map) {

        // Without an item id, no params are added and false is returned, so a fetch made before
        // loadGoodsComment gets no itemId or type.
        if (TextUtils.isEmpty(goodsItemId)) {
            return false;
        }

        map.put("itemId", String.valueOf(goodsItemId));
        map.put("type", String.valueOf(type));

        // Paging params are added by the base class after the item id and type.
        super.paramsForFetchListDataApi(net.getRefreshType(), map);
        return true;
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Pushes the stored total again after the base handling, then hides the loading indicator
        // whether or not the view is still attached.
        super.onDidCompleted(net, response);
        GoodsNewChildCommentContact.View view = getWeakView().get();
        if (view != null) {
            view.onTotalCount(mTotalImgCount);
        }
        dismissLoading();
    }

    private String createUrl() {
        return BaseAPI.getHttpApiUrl("/item/talk");
    }

    private GoodsNewCommentReformer createReformer() {
        return new GoodsNewCommentReformer();
    }

    @Override
    protected void onParseDataCompleted(GoodsNewCommentReformer dataReformer, ZZNetErrorType errorType, ZZRefreshType refreshType) {
        super.onParseDataCompleted(dataReformer, errorType, refreshType);
        mTotalImgCount = dataReformer.getTotalImgCount();
    }

    @Override
    protected void handleDidCompletedForView(ZZNetErrorType errorType, ZZRefreshType refreshType, List<GoodsDetailWrapper> netDatas, int retCount) {
        super.handleDidCompletedForView(errorType, refreshType, netDatas, retCount);
        // The view may already be collected, in which case neither the total nor the page is
        // delivered.
        GoodsNewChildCommentContact.View view = getWeakView().get();
        if (view != null) {
            view.onTotalCount(mTotalImgCount);
            view.onComplete(type, errorType, refreshType, allDatas, netDatas, retCount, mTotalImgCount);
        }
    }
}
