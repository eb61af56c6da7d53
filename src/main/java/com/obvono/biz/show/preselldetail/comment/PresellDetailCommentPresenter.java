/*
 * Loads paged chat comments for a presell item into a refreshable list. A caller first hands over
 * the item id through loadGoodsComment. Each request then sends that id as presellId to the
 * presell chats endpoint, and on load-more it also sends the last loaded comment's id as start.
 * PresellDetailCommentReformer turns each response into GoodsDetailWrapper rows. On completion the
 * loading state is cleared and the view gets both the full accumulated list and the new page.
 */
package com.obvono.biz.show.preselldetail.comment;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.text.TextUtils;

import java.util.List;
import java.util.Map;

public class PresellDetailCommentPresenter<Key extends PresellDetailCommentContact.View> extends ZZBaseRefreshPresenter<GoodsDetailWrapper, ZZNetDataReformer<GoodsDetailWrapper>, PresellDetailCommentContact.View> implements PresellDetailCommentContact.Presenter<Key>, ZZNetCallback {
    private int type;
    /**
     * Sent with every request and null until loadGoodsComment runs; while it is empty,
     * paramsForApi returns false and adds no params.
     */
    private String goodsItemId;

    @Override
    public PresellDetailCommentPresenter loadGoodsComment(String itemId, int type, int id) {
        this.goodsItemId = itemId;
        this.type = type;
        return this;
    }

    @Override
    protected String getListUrl() {
        return createUrl();
    }

    @Override
    protected ZZNetDataReformer<GoodsDetailWrapper> getDataReformer(ZZRefreshType zzRefreshType, ZZNetErrorType zzNetErrorType) {
        return createReformer();
    }

    @Override
    public void onWillStart(ZZNet zzNet) {
        super.onWillStart(zzNet);
    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
        if (TextUtils.isEmpty(goodsItemId)) {
            return false;
        }
        params.put("presellId", String.valueOf(goodsItemId));
        getLastCommentId(zzNet, params);
        return true;
    }

    private void getLastCommentId(ZZNet zzNet, Map<String, String> params) {
        // The cursor comes from the last row already loaded: with 20 rows, the 20th row's comment
        // id becomes the start value. An empty list, or a null row, comment or id, adds nothing.
        int size = allDatas.size();
        if (size > 0) {
            GoodsDetailWrapper wrapper = allDatas.get(size - 1);
            if (wrapper != null) {
                Comment comment = wrapper.getComment();
                if (comment != null) {
                    String id = comment.commentId;
                    if (id != null) {
                        paramsForFetchListDataApi(zzNet.getRefreshType(), params, "start", id);
                    }
                }
            }
        }
    }

    protected boolean paramsForFetchListDataApi(ZZRefreshType zzRefreshType, Map<String, String> params, String startParamKey, String lastId) {
        // Only load-more carries the cursor; any other refresh type puts null under the key
        // instead of the last id.
        if (zzRefreshType == ZZRefreshType.Loadmore) {
            params.put(startParamKey, String.valueOf(lastId));
        } else {
            params.put(startParamKey, null);
        }
        return true;
    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {
        super.onDidCompleted(zzNet, zzNetResponse);
        dismissLoading();
    }

    @Override
    public void initData() {
    }

    private String createUrl() {
        String url = BaseAPI.getHttpApiUrl("/app/presell/chats");
        return url;
    }

    private ZZNetDataReformer<GoodsDetailWrapper> createReformer() {
        PresellDetailCommentReformer preselldetailReformer = new PresellDetailCommentReformer();
        return preselldetailReformer;
    }

    @Override
    protected void handleDidCompletedForView(ZZNetErrorType zzNetErrorType, ZZRefreshType zzRefreshType, List<GoodsDetailWrapper> list, int i) {
        // The view is held through a weak reference, so a view that has been collected gets no
        // callback. A live view receives the whole accumulated list and the page just parsed.
        PresellDetailCommentContact.View view = getWeakView().get();
        if (null != view) {
            view.onDidCompleted(zzNetErrorType, zzRefreshType, allDatas, list, i);
        }
    }


}
