/*
 * Loads the share-order list from the /show/app/me API for MyShareOrderListActivity on top of
 * ZZBaseRefreshPresenter, and marks the request as needing login. Each load gets a new
 * MyShareOrderListReformer built for the current temp page, and the presenter keeps a reference to
 * it. When the request completes, the total and featured counts that reformer parsed are copied
 * into fields.
 */
package com.obvono.biz.order.ordercomment.me;

import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.util.Map;

public class MyShareOrderListPresenter extends ZZBaseRefreshPresenter<OrderlistWrapper, MyShareOrderListReformer, MyShareOrderContact.View>
        implements MyShareOrderContact.Presenter {

    private int mShaidanCount;
    private int mFeaturedCount;

    private MyShareOrderListReformer mReformer;

    private String mUrl;

    @Override
    protected String getListUrl() {
        // The URL is rebuilt on each call and cached in mUrl.
        mUrl = BaseAPI.getHttpApiUrl("/show/app/me");
        return mUrl;
    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
        return super.paramsForApi(zzNet, params);
    }

    @Override
    protected MyShareOrderListReformer getDataReformer(ZZRefreshType zzRefreshType, ZZNetErrorType zzNetErrorType) {
        // A new reformer is made for each request because it holds page-specific state. With
        // getTempPage() equal to 1 it puts the count title first and marks the first show.
        MyShareOrderListReformer reformer = new MyShareOrderListReformer(getTempPage());
        this.mReformer = reformer;
        return reformer;
    }

    @Override
    protected void updateListApiZZNetBuilder(ZZNet.Builder builder) {
        super.updateListApiZZNetBuilder(builder);
        // needLogin is set after the base builder setup, so it is added on top of what super
        // configures.
        builder.needLogin(true);
    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {
        super.onDidCompleted(zzNet, zzNetResponse);
        // mReformer stays null until getDataReformer has run. The counts are read from the most
        // recently created reformer.
        if (mReformer != null) {
            // get shaidan data SelectedCount etc.
            this.mShaidanCount = mReformer.getShaidanCount();
            this.mFeaturedCount = mReformer.getFeaturedCount();
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public void doGetGift(String orderGoodsId) {
        showLoading();
    }



}
