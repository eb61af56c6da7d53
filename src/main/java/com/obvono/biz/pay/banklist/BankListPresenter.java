/*
 * Fetches the bank list for one order and hands it to the view. initData calls queryBankList,
 * which shows loading and sends a GET marked as needing login. Through the ZZNetCallback hooks,
 * paramsForApi adds the order number as sn, and onDidCompleted parses the response with
 * BankListReformer, hides loading and delivers the list. The request object is kept so that
 * onDestroy can cancel and recycle it.
 */
package com.obvono.biz.pay.banklist;

import android.text.TextUtils;

import com.obvono.biz.pay.common.constants.PayApi;
import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.List;
import java.util.Map;

public class BankListPresenter extends ZZBasePresenter<BankListContact.View> implements BankListContact.Presenter, ZZNetCallback {
    /**
     * Set only through newInstance; when it is null, paramsForApi adds nothing and returns false.
     */
    private PayInfo payInfo;
    /**
     * Request built by queryBankList; null until a query is sent.
     */
    private ZZNet queryBankListApi;

    public static BankListPresenter newInstance(PayInfo payInfo) {
        BankListPresenter presenter = new BankListPresenter();
        presenter.payInfo = payInfo;
        return presenter;
    }

    @Override
    public void onDestroy() {
        // Cancels before recycling, then lets the base class finish teardown.
        if (queryBankListApi != null) {
            queryBankListApi.cancelRequest();
            queryBankListApi.recycle();
        }

        super.onDestroy();
    }

    @Override
    public void initData() {
        queryBankList();
    }

    /**
     * 查询银行列表
     */
    private void queryBankList() {
        // The view is held weakly and may already be gone, so loading is shown only while it is
        // alive.
        BankListContact.View view = getWeakView().get();
        if (view != null) {
            view.showLoading();
        }

        queryBankListApi = new ZZNet.Builder()
                .url(PayApi.getHttpApiUrl("/app/order/fenqiBankList"))
                .requestType(ZZNetRequestType.HttpGet)
                .needLogin(true)
                .refreshType(ZZRefreshType.Loading)
                .callback(this)
                .build();
        queryBankListApi.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    /**
     * 查询银行列表，请求参数
     *
     * @param params
     */
    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // A presell order is sent by presellId and any other order by orderSn, both under the same
        // sn key.
        if (payInfo != null) {
            if (payInfo.isPresell) {
                params.put("sn", payInfo.presellId);
            } else {
                params.put("sn", payInfo.orderSn);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查询银行列表的返回结果
     *
     * @param response
     */
    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // datas stays null for any non-success error type or empty body, yet the view is still
        // called so that loading is cleared.
        List<BankWrapper> datas = null;
        if (response.errorType == ZZNetErrorType.Success) {
            if (!TextUtils.isEmpty(response.rawString)) {
                BankListReformer reformer = new BankListReformer();
                datas = reformer.reformData(response.rawString);
            }
        }

        // Loading is hidden before the list is delivered, on success and on failure alike.
        BankListContact.View view = getWeakView().get();
        if (view != null) {
            view.dismissLoading();
            view.onGetBankListCompleted(datas);
        }
    }
}
