/*
 * Loads buy-confirm data for a single item or a suite and hands it to the view. A request method
 * records its ids and the request type, then sends an HTTP GET with this presenter as the
 * callback. On completion, those stored fields select how the raw response is reformed into
 * BuyConfirmWrapper lists, each carrying the SKU and suite lookup maps. Cart entries arrive
 * instead as EventBus events, acted on only when their target equals this presenter's uuid.
 */
package com.obvono.biz.order.buyconfirm;

import com.obvono.biz.order.buyconfirm.event.ConfirmFromCartEvent;
import com.obvono.biz.order.buyconfirm.reformer.BuyConfirmReformer;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.entity.SuiteSkuIndex;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyConfirmPresenter extends ZZBasePresenter<BuyConfirmContact.View> implements BuyConfirmContact.Presenter, ZZNetCallback {

    /**
     * Ids from the latest request, kept so onDidCompleted can pass them on to
     * updateViewWithServerData.
     */
    private String itemId;
    private String suiteId;
    private String itemBuySkuId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering, then cancelling and recycling the request, keeps a destroyed screen from
        // reacting to later events or responses.
        EventBus.getDefault().unregister(this);
        if (zzNet != null) {
            zzNet.cancelRequest();
            zzNet.recycle();
        }
    }

    public enum BuyConfirmRequestType {
        item,
        suite
    }

    private ZZNet zzNet;
    /**
     * Set by the request methods and read when the response arrives; it decides whether the item
     * or the suite parser runs.
     */
    private BuyConfirmRequestType requestType;
    private String itemNeedSelectSuiteId;
    /**
     * Incoming ConfirmFromCartEvent targets must equal this id for the presenter to act on them.
     */
    private long uuid;

    public BuyConfirmPresenter(long uuid) {
        this.uuid = uuid;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onWillStart(ZZNet abstractNet) {

    }

    @Override
    public void onDidCompleted(ZZNet abstractNet, ZZNetResponse netResponse) {
        updateViewWithServerData(netResponse.rawString,requestType,itemId,suiteId,itemBuySkuId,itemNeedSelectSuiteId);
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        return true;
    }

    @Override
    public void updateViewWithServerData(String requestResult, BuyConfirmRequestType requestType,String itemId,String suiteId, String itemBuySkuId,String itemNeedSelectSuiteId) {

        // skuMap starts empty rather than null, so on the suite path every wrapper still gets an
        // empty SKU map.
        HashMap<String, Sku> skuMap = new HashMap<>();
        Map<String, Sku> suiteSkuMap;
        HashMap<String, List<SuiteSkuIndex>> suiteSkuMapIndex;
        List<BuyConfirmWrapper> list = null;
        Sku preSelecteSku = null;
        BuyConfirmReformer confirmReformer = new BuyConfirmReformer();

        if (requestType == BuyConfirmRequestType.item) {
            skuMap = confirmReformer.reformSkuMap(requestResult);
            suiteSkuMap = confirmReformer.reformSuiteSkuMap(requestResult);
            // The suite index is built from the suite map parsed just before, so these two calls
            // must keep this order.
            suiteSkuMapIndex = confirmReformer.reformSuiteSkuMapIndex(requestResult, suiteSkuMap);
            // A pre-selected SKU is looked up only when a buy SKU id is given; Integer.valueOf
            // throws NumberFormatException if that id is not numeric.
            if (StringUtils.isNotBlank(itemBuySkuId) && skuMap != null) {
                preSelecteSku = Sku.getSkuFromMapById(skuMap, Integer.valueOf(itemBuySkuId));
            }
            list = confirmReformer.reformItemRawData(requestResult, itemId, preSelecteSku);
        } else {
            suiteSkuMap = confirmReformer.reformSuiteSkuMap(requestResult);
            suiteSkuMapIndex = confirmReformer.reformSuiteSkuMapIndex(requestResult, suiteSkuMap);
            list = confirmReformer.reformSuiteRawData(requestResult,suiteId);
        }

        // The view is held weakly, so nothing is rendered once it has been collected.
        BuyConfirmContact.View view = getWeakView().get();
        if (view != null) {
            if (list != null && list.size() > 0) {

                // Every wrapper is given references to the same three maps.
                for (BuyConfirmWrapper wrapper : list) {
                    wrapper.skuMap = skuMap;
                    wrapper.suiteMap = suiteSkuMap;
                    wrapper.suiteMapIndex = suiteSkuMapIndex;
                }
                view.renderViewWithDataFromApi(list,itemNeedSelectSuiteId);
            }
            // Loading is dismissed even when the list is null or empty, so a response that parses
            // to nothing still clears the loading state.
            view.dismissLoading();
        }
    }

    @Override
    public void requestConfirmItemData(String itemId, String subrefId,String itemNeedSelectSuiteId) {
        this.itemId = itemId;
        this.itemNeedSelectSuiteId = itemNeedSelectSuiteId;
        requestType = BuyConfirmRequestType.item;
        // The item query passes ref=5 with the item id, a fixed subref of 20, and the caller's
        // subrefId.
        String url = BaseAPI.getHttpApiUrl(
                "/box/buy?ref=5&refId=",
                itemId,
                "&subref=",
                String.valueOf(20),
                "&subrefId=",
                subrefId);

        zzNet = new ZZNet.Builder().url(url)
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this).build();
        zzNet.sendRequest();
    }

    @Override
    public void requestConfirmSuiteData(String suiteId) {
        String url = BaseAPI.getHttpApiUrl(
                "/box/buy?ref=26&refId=",
                suiteId,
                "&subref=0&subrefId=0");
        // The earlier request is cancelled before requestType and suiteId change, so its response
        // is not parsed with the suite settings.
        if (zzNet != null) {
            zzNet.cancelRequest();
        }
        requestType = BuyConfirmRequestType.suite;
        this.suiteId = suiteId;
        zzNet = new ZZNet.Builder().url(url)
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this).build();
        zzNet.sendRequest();
    }

    @Subscribe
    public void onReciveSendCommentEvent(ConfirmFromCartEvent event) {
        // Events with no target, a non-positive target, or another screen's uuid are ignored.
        if(event == null || event.target <= 0 || event.target != uuid){
            return;
        }
        BuyConfirmContact.View view = getWeakView().get();
        if (view != null && event.isDataValid()) {
            // When the event holds a suite, the suite is rendered rather than the item.
            if (event.suite != null) {
                view.renderViewWithDataFromCart(new BuyConfirmWrapper(event.suite));
            } else {
                view.renderViewWithDataFromCart(new BuyConfirmWrapper(event.item));
            }
        }
    }
}
