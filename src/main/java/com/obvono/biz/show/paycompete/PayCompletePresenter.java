/*
 * Fetches the recommended items shown after payment and turns them into grid rows for the view.
 * getOrderRecommend stores the order data, sends a logged-in GET request with this class as its
 * callback, and shows loading. paramsForApi supplies the query parameters. onDidCompleted parses
 * the response's "data" object, builds a title row followed by one goods row per item, dismisses
 * loading, and passes the rows and the first-order flag to the view. A failed request or a parse
 * error still produces a title-only list.
 */
package com.obvono.biz.show.paycompete;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayCompletePresenter extends ZZBasePresenter<PayCompleteContact.View> implements PayCompleteContact.Presenter, ZZNetCallback {
    private String mOrderSn;
    private ZZNet mZZNet;
    private double price;
    private boolean isGiftCard;

    @Override
    public void initData() {

    }

    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    @Override
    public void getOrderRecommend(String orderSn, double price, boolean isGiftCard) {
        mOrderSn = orderSn;
        this.price = price;
        this.isGiftCard = isGiftCard;
        String url = BaseAPI.getHttpApiUrl("/item/recommends");
        mZZNet = new ZZNet.Builder().url(url)
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this)
                .needLogin(true)
                .build();
        mZZNet.sendRequest();
        // Loading is shown after the request is sent; it is dismissed in onDidCompleted once the
        // view is still available.
        showLoading();
    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse response) {
        // Responses from any request other than the latest one are ignored, so a repeated
        // getOrderRecommend discards the earlier result.
        if (zzNet != mZZNet || response == null) {
            return;
        }
        List<Box> boxList = null;
        boolean isFirstOrder = false;
        // Any error type other than Success leaves boxList null and isFirstOrder false.
        if (response.errorType == ZZNetErrorType.Success) {
            try {
                JSONObject jsonRoot = JSON.parseObject(response.rawString);
                if (jsonRoot != null) {
                    JSONObject data = jsonRoot.getJSONObject("data");
                    if (data != null) {
                        // The recommendations are read as a raw string and then parsed as a Box
                        // array.
                        String recommends = data.getString("recommends");
                        isFirstOrder = data.getBooleanValue("firstOrder");
                        if (recommends != null) {
                            boxList = JSON.parseArray(recommends, Box.class);
                        }
                    }
                }
            } catch (Exception e) {
                // Parse errors are only printed. Anything parsed before the failure, such as
                // isFirstOrder, is kept, and the list falls back to an empty one below.
                e.printStackTrace();
            }
        }

        if (boxList == null) {
            boxList = new ArrayList<>();
        }

        List<PayCompleteWrapper> payCompleteWrappers = createWrapper(boxList);
        // The view is held weakly; if it has been released, the result is dropped and loading is
        // not dismissed.
        PayCompleteContact.View view = getWeakView().get();
        if (view != null) {
            view.dismissLoading();
            if (payCompleteWrappers != null) {
                view.onRecommendComplete(isFirstOrder, payCompleteWrappers);
            }
        }
    }

    private List<PayCompleteWrapper> createWrapper(List<Box> boxList) {
        List<PayCompleteWrapper> databases = new ArrayList<>();

        // The title row always comes first and carries the order number, price and gift-card flag.
        Title title = new Title(mOrderSn);
        title.price = price;
        title.isGiftCard = isGiftCard;
        PayCompleteWrapper titleWrapper = new PayCompleteWrapper(title);
        titleWrapper.option.itemType(R.layout.biz_show_item_pay_complete_title).maxColumn(1);
        databases.add(titleWrapper);

        if (boxList == null || boxList.isEmpty()) {
            return databases;
        }

        // The flag is set whenever the list is non-empty, even if every entry turns out to be null
        // and no goods rows follow.
        title.flag = true;

        for (Box box : boxList) {
            if (box == null) {
                continue;
            }
            // Each box is set to this display type and initialised before it is wrapped.
            box.setIsShowViewType(7);
            box.initFields();
            PayCompleteWrapper itemWapper = new PayCompleteWrapper(box);
            itemWapper.option.itemType(R.layout.biz_show_item_home_shelf_goods).maxColumn(2);
            databases.add(itemWapper);
        }
        return databases;
    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> parameters) {
        // Parameters are added only for a non-empty order number; otherwise this returns false.
        if (!TextUtils.isEmpty(mOrderSn)) {
            parameters.put("oid", mOrderSn);
            parameters.put("pf", "2");
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        // Any pending request is cancelled and recycled before base teardown, so no callback
        // arrives after destruction.
        if (mZZNet != null) {
            mZZNet.cancelRequest();
            mZZNet.recycle();
        }
        super.onDestroy();
    }


}
