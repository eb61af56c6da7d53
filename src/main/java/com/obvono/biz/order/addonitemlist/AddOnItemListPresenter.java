/*
 * Loads the add-on list with a GET request and hands the parsed result to the view. fetchList
 * stores the refresh flag, shows loading, builds a request with flag "listApi" and this as
 * callback, and sends it. onDidCompleted keeps only responses matching that request, parses
 * successful ones through a new reformer, reports to the view if it still exists, and then
 * dismisses loading. The refresh flag is read when the response arrives, so it reflects the most
 * recent fetchList call.
 */
package com.obvono.biz.order.addonitemlist;

import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;

import java.util.List;
import java.util.Map;

/**
 * 凑单列表
 */

public class AddOnItemListPresenter extends ZZBasePresenter<AddOnItemListContact.View> implements AddOnItemListContact.Presenter, ZZNetCallback {

    private ZZNet listApi;
    /**
     * Kept between sending and completion so the view learns whether this was a refresh or an
     * initial load.
     */
    private boolean isRefresh;

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> map) {
        return true;
    }

    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse zzNetResponse) {
        // Responses from requests other than the current listApi are dropped here.
        if (listApi != null && listApi.isFlagEqual(net)) {
            onDidCompletedForListApi(zzNetResponse);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void fetchList(boolean isRefresh) {
        // Stored before the request is sent so the callback can read it.
        this.isRefresh = isRefresh;
        showLoading();
        listApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl("/cart/makeorder/list"))
                .requestType(ZZNetRequestType.HttpGet)
                .requestFlag("listApi")
                .callback(this)
                .build();
        listApi.sendRequest();
    }

    private void onDidCompletedForListApi(ZZNetResponse zzNetResponse) {
        List<AddOnItemListWrapper> itemWrapperList = null;
        AddOnItemListInfo info = null;
        // On any non-success error type, the list and info stay null and the view decides what to
        // show from errorType.
        if (zzNetResponse.errorType == ZZNetErrorType.Success) {
            AddOnItemListReformer reformer = new AddOnItemListReformer();
            itemWrapperList = reformer.reformData(zzNetResponse.rawString);
            info = reformer.info;
        }
        // The view is held weakly; if it is gone, the result is dropped, but loading is still
        // dismissed below.
        AddOnItemListContact.View view = getWeakView().get();
        if (view != null) {
            view.onFetchListDone(isRefresh, zzNetResponse.errorType, itemWrapperList, info);
        }
        dismissLoading();
    }
}
