/*
 * Supplies the vote tab's refresh list. The base refresh presenter takes the URL from getListUrl
 * and the parser from getDataReformer. loadGoodsVote only stores the item id, so it must run
 * before the first fetch. Each getDataReformer call returns a new PresellDetailVoteReformer, so no
 * parse state is shared between requests.
 */
package com.obvono.biz.show.preselldetail.vote;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.preselldetail.PresellDetailBaseReformer;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.network.reformer.ZZNetDataReformer;

import java.util.Map;

/**
 * 预选详情之口碑
 */

public class PresellDetailVotePresenter<Key extends PresellDetailVoteContact.View> extends ZZBaseRefreshPresenter<GoodsDetailWrapper, ZZNetDataReformer<GoodsDetailWrapper>, PresellDetailVoteContact.View> implements PresellDetailVoteContact.Presenter<Key>, ZZNetCallback {

    private String mGoodsItemId;//预选商品id

    //=== public interfaces ===

    @Override
    public void initData() {

    }

    @Override
    public PresellDetailVotePresenter loadGoodsVote(String itemId) {
        // Only stores the id; no request starts here.
        mGoodsItemId = itemId;
        return this;
    }

    @Override
    protected String getListUrl() {
        return createUrl();
    }

    @Override
    protected ZZNetDataReformer<GoodsDetailWrapper> getDataReformer(ZZRefreshType refreshType, ZZNetErrorType errorType) {
        return createReformer();
    }

    @Override
    public void onWillStart(ZZNet net) {
        super.onWillStart(net);
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        super.paramsForApi(net, params);

        return true;
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        super.onDidCompleted(net, response);
    }

    //private methods

    private String createUrl() {
        // The id fills the path segment, e.g. "A1" gives "/app/presell/A1/votes". A null id is
        // formatted as the text "null".
        String url = BaseAPI.getHttpApiUrl(String.format("/app/presell/%s/votes", mGoodsItemId));

        return url;
    }

    private PresellDetailBaseReformer createReformer() {
        return new PresellDetailVoteReformer();
    }


}
