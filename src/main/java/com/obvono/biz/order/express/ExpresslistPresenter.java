/*
 * Fetches the shipping-tracking list for one goods item from the "/order/shipping" endpoint and
 * passes the parsed entries, carrier name, tracking number and message to the view. Call
 * setGoodsId before initData or fetchListData, because paramsForApi builds the request parameters
 * from those fields and adds none when goodsId is empty. The network layer calls onWillStart to
 * show loading, then onDidCompleted to parse the JSON and dismiss loading. Both reach the view
 * through a weak reference and do nothing if it is gone. onDestroy cancels and recycles the last
 * request.
 */
package com.obvono.biz.order.express;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.List;
import java.util.Map;

public class ExpresslistPresenter extends ZZBasePresenter<ExpresslistContact.View>
        implements ExpresslistContact.Presenter, ZZNetCallback {

    private String goodsId;
    private int expressType;

    /**
     * Holds only the most recently built request, since each fetchListData replaces it; onDestroy
     * therefore cancels only that one.
     */
    private ZZNet listApi;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running before any fetch was started.
        if (this.listApi != null) {
            this.listApi.cancelRequest();
            this.listApi.recycle();
        }
    }

    @Override
    public void setGoodsId(String goodsId, int expressType) {
        this.goodsId = goodsId;
        this.expressType = expressType;
    }

    @Override
    public void initData() {
        fetchListData();
    }

    @Override
    public void fetchListData() {
        // A new GET request is built on every call, with this presenter as callback, so
        // onWillStart, paramsForApi and onDidCompleted below are driven by it.
        listApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl("/order/shipping"))
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .needLogin(true)
                .build();
        listApi.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet zzNet) {
        ExpresslistContact.View view = getWeakView().get();
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public boolean paramsForApi(ZZNet api, Map<String, String> params) {
        // Without a goodsId no parameters are added and false is returned; otherwise goodsId goes
        // under "ogid" and expressType under "type".
        if (!TextUtils.isEmpty(goodsId)) {
            params.put("ogid", goodsId);
            // The int is turned into text by concatenation, e.g. 2 becomes "2".
            params.put("type", expressType + "");
            return true;
        }
        return false;
    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse response) {
        // All outputs start as null, so a failed or unparsable response still reaches the view,
        // with nulls.
        List<ExpressInfoWrapper> listData = null;
        String logisticsCom = null;
        String logisticsNo = null;
        String msg = null;
        // The body is parsed only for a successful response with non-empty text.
        if (response.errorType == ZZNetErrorType.Success && !TextUtils.isEmpty(response.rawString)) {
            try {
                JSONObject jsonObject = JSON.parseObject(response.rawString);
                if (jsonObject != null) {
                    msg = jsonObject.getString("msg");
                    logisticsCom = jsonObject.getString("company");
                    logisticsNo = jsonObject.getString("no");
                    String strData = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(strData)) {
                        listData = JSON.parseArray(strData, ExpressInfoWrapper.class);
                        if (listData != null) {
                            for (ExpressInfoWrapper obj : listData) {
                                // Each entry is tagged with the express item layout and a single
                                // column, so the adapter renders a one-column list.
                                obj.option.itemType(R.layout.biz_order_item_express).maxColumn(1);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Values read before the exception are kept, so msg or the carrier fields can be
                // set while listData is null.
                e.printStackTrace();
            }
        }
        // Loading is dismissed and the result delivered whatever the outcome, as long as the view
        // still exists.
        ExpresslistContact.View view = getWeakView().get();
        if (view != null) {
            view.dismissLoading();
            view.onFetchListDataCompleted(response.errorType, listData, logisticsCom, logisticsNo, msg);
        }
    }
}
