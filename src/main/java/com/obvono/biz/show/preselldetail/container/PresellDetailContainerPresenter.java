/*
 * Loads one goods detail page over HTTP and hands the parsed result to the view. setType chooses
 * an item or presell endpoint, and fetchListData builds a GET request with this presenter as
 * callback. The network layer then asks paramsForApi for query parameters and reports the reply to
 * onDidCompleted. That method parses the body with a fresh PresellDetailContainerReformer built
 * from the stored ShareSetup.
 */
package com.obvono.biz.show.preselldetail.container;

import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.preselldetail.PresellDetailCommentCount;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.util.List;
import java.util.Map;

public class PresellDetailContainerPresenter extends ZZBasePresenter<PresellDetailContainerContact.View> implements PresellDetailContainerContact.Presenter, ZZNetCallback {

    protected ZZNet listApi;
    protected String url;
    private String mBoxId;
    private ShareSetup mShareSetup;
    /**
     * Defaults to PRESELL, so fetchListData uses the presell endpoint unless setType is called
     * first.
     */
    protected PresellDetailContainerContact.GoodsType mGoodsType = PresellDetailContainerContact.GoodsType.PRESELL;

    @Override
    public void initData() {

    }

    @Override
    public void fetchListData(String id, String boxId, ShareSetup setup) {
        // Stored for later callbacks: paramsForApi reads mBoxId and onDidCompleted reads
        // mShareSetup, both after the request is sent.
        this.mBoxId = boxId;
        this.mShareSetup = setup;
        // setType(null) would leave this null, and a switch on a null enum throws; the check
        // throws IllegalArgumentException instead.
        if (mGoodsType == null) {
            throw new IllegalArgumentException("mGoodsType is not null. ");
        }
        switch (mGoodsType) {
            case DETAIL:
                url = ShowApi.getHttpApiUrl("/app/item/", id);
                break;
            case PRESELL:
                url = ShowApi.getHttpApiUrl("/app/presell/", id);
                break;
            default:

                break;
        }

        showLoading();
        // Each call builds a new request and replaces listApi, so callbacks only act on the latest
        // one.
        listApi = new ZZNet.Builder().url(url).requestType(ZZNetRequestType.HttpGet).callback(this).build();
        listApi.sendRequest();
    }

    @Override
    public void setType(PresellDetailContainerContact.GoodsType type) {
        this.mGoodsType = type;
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Identity check: replies from any ZZNet other than the current listApi are ignored.
        if (listApi != null && listApi == net) {
            PresellDetailContainerReformer reformer = new PresellDetailContainerReformer(mShareSetup);
            List<GoodsDetailWrapper> list = reformer.reformData(response.rawString);
            Presell presell = reformer.getPresell();
            PresellDetailCommentCount commentCount = reformer.getPresellCommentCount();
            PresellDetailContainerContact.View view = getWeakView().get();
            // The view is held weakly; once it has been collected the result is dropped, and
            // dismissLoading is only called when a view is present.
            if (view != null) {
                view.onPreComplete(response.errorType, list, presell, commentCount);
                dismissLoading();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Cancels any request still in flight and recycles it before the base teardown.
        if (listApi != null) {
            listApi.cancelRequest();
            listApi.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        if (listApi != null && listApi == net) {
            // boxId is sent only when it is non-empty and not "0"; for example, "12" is added,
            // while "0" or null is left out.
            if (!TextUtils.isEmpty(mBoxId) && !mBoxId.equals("0"))
                params.put("boxId", mBoxId);
        }
        return true;
    }


}
