/*
 * Loads the user's coupons through the base refresh presenter and redeems gift codes. List
 * requests require login, and each response is turned into rows by a new CouponListReformer built
 * for that refresh type. doGetGift sends a POST. onDidCompleted receives every response and picks
 * out the gift response by comparing it with the stored getGiftApi reference. On success the view
 * clears its input and the list is reloaded; on failure a toast shows the error.
 */
package com.obvono.biz.show.coupon;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.biz.show.R;
import com.obvono.biz.show.coupon.entity.Coupon;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.Map;

public class CouponListPresenter extends ZZBaseRefreshPresenter<Coupon, CouponListReformer, CouponListContact.View>
        implements CouponListContact.Presenter {

    /**
     * Holds the latest gift request so its callback can be matched by reference. Each doGetGift
     * call replaces it.
     */
    private ZZNet getGiftApi;

    @Override
    protected String getListUrl() {
        return BaseAPI.getHttpApiUrl("/app/user/coupons");
    }

    @Override
    protected CouponListReformer getDataReformer(ZZRefreshType refreshType, ZZNetErrorType errorType) {
        // A new reformer is built for each fetch, because it collects rows in its own list and
        // uses the refresh type to decide on the code-entry row.
        return new CouponListReformer(refreshType);
    }

    @Override
    protected void updateListApiZZNetBuilder(ZZNet.Builder builder) {
        super.updateListApiZZNetBuilder(builder);
        builder.needLogin(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean paramsForApi(ZZNet api, Map<String, String> requestParam) {
        if (api == null) {
            return super.paramsForApi(api, requestParam);
        }
        // The gift request adds no body parameters; the code is carried in its URL.
        if (api == getGiftApi) {
            return true;
        }
        return super.paramsForApi(api, requestParam);
    }

    /**
     * 所有网络接口的回调
     */
    @Override
    public void onDidCompleted(ZZNet api, ZZNetResponse response) {
        // The base class handles the list responses first.
        super.onDidCompleted(api, response);
        if (api == null) {
            return;
        }
        if (api == getGiftApi) {
            onDidCompletedForGetGiftApi(response);
        }
    }

    /**
     * 领取优惠券
     */
    @Override
    public void doGetGift(String giftCode) {
        showLoading();
        String url = BaseAPI.getHttpApiUrl("/giftcode/", giftCode);
        getGiftApi = new ZZNet.Builder().url(url).requestType(ZZNetRequestType.HttpPost).needLogin(true).callback(this).build();
        getGiftApi.sendRequest();
    }

    /**
     * 领取优惠券-完成回调
     */
    private void onDidCompletedForGetGiftApi(ZZNetResponse response) {
        // The view is held by a weak reference. If it is gone, the result is dropped.
        CouponListContact.View view = getWeakView().get();
        if (view != null) {
            view.dismissLoading();
            if (response.errorType == ZZNetErrorType.Success) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("领取优惠券成功，刷新页面，显示新的优惠券");
                }
                view.doGetGiftSuccess();
                // Reloads with Loading so the code-entry row is created again and the new coupon
                // appears.
                fetchListData(ZZRefreshType.Loading);
            } else {
                if (StringUtils.isEmpty(response.errorMsg)) {
                    // Falls back to a local message when the server sends no error text.
                    response.errorMsg = ProxyFactory.getContext().getString(R.string.biz_show_coupon_get_error);
                }
                ToastUtils.showToast(ProxyFactory.getContext(), response.errorMsg, false);
            }
        }
    }
}
