/*
 * Sends cart changes to the server: changing the SKU of an item or suite already in the cart, or
 * adding an item or suite. Each call builds a ZZNet request with its parameters and a new
 * CartServiceCallBack that records where the flow started. When the response arrives, the callback
 * drives the BuyConfirmActivity it was given. On success it broadcasts a SKU-changed event and
 * then closes or notifies the screen; on failure it clears loading and shows a toast.
 */
package com.obvono.biz.order.buyconfirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.obvono.biz.order.R;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CartService {
    /**
     * Holds the callback of the most recent call; each call replaces it, while the request built
     * in that call keeps its own callback.
     */
    private CartServiceCallBack callBack;

    public void modifyCartItemSku(Context context, final String buyType, Item item, int confirmBuyCount, long uuid) {
        // Modifying passes isFromCart as true, so success closes the screen instead of showing a
        // tip.
        callBack = new CartServiceCallBack(context, true, false, buyType, uuid);
        ZZNet.Builder builder = new ZZNet.Builder();
        ZZNet zzNet = builder
                .url(BaseAPI.getHttpApiUrl("/cart/chagneSku"))
                .requestType(ZZNetRequestType.HttpPost)
                .callback(callBack)
                .build();
        zzNet.getParamsSource().put("gid", String.valueOf(item.id));
        // The sku field is sent only once a SKU has been confirmed; otherwise the server gets just
        // the item id and count.
        if (item.confirmedSku != null) {
            zzNet.getParamsSource().put("sku", item.confirmedSku.options);
        }
        zzNet.getParamsSource().put("skunum", String.valueOf(confirmBuyCount));
        zzNet.sendRequest();
    }

    public void modifyCartSuiteSku(Context context, final String buyType, Item confirmItemEntity, long uuid) {
        callBack = new CartServiceCallBack(context, true, false, buyType, uuid);
        ZZNet.Builder builder = new ZZNet.Builder();
        ZZNet zzNet = builder
                .url(BaseAPI.getHttpApiUrl("/cart/chagneSuiteSku"))
                .requestType(ZZNetRequestType.HttpPost)
                .callback(callBack)
                .build();
        zzNet.getParamsSource().put("gid", String.valueOf(confirmItemEntity.id));
        zzNet.getParamsSource().put("suiteid", String.valueOf(confirmItemEntity.suiteId));
        if (confirmItemEntity.confirmedSku != null) {
            zzNet.getParamsSource().put("sku", confirmItemEntity.confirmedSku.options);
        }
        zzNet.getParamsSource().put("suiteindex", String.valueOf(confirmItemEntity.suiteindex));
        zzNet.sendRequest();
    }

    public void addItemToCart(Context context, int curSkuId, int num, boolean isFromDetail, final String buyType, String gid, long uuid) {
        // Adding passes isFromCart as false; isFromDetail then decides whether success returns a
        // result to the caller or shows a tip.
        callBack = new CartServiceCallBack(context, false, isFromDetail, buyType, uuid);

        ZZNet.Builder builder = new ZZNet.Builder();
        ZZNet zzNet = builder
                .url(BaseAPI.getHttpApiUrl("/cart/add"))
                .requestType(ZZNetRequestType.HttpGet)
                .callback(callBack)
                .build();
        zzNet.getParamsSource().put("gid", gid);
        zzNet.getParamsSource().put("sku", String.valueOf(curSkuId));
        zzNet.getParamsSource().put("num", String.valueOf(num));
        zzNet.sendRequest();
    }

    public void addSuiteToCart(Context context, int suiteId, String skuIds, int count, boolean isFromDetail, final String buyType, String gid, long uuid) {
        callBack = new CartServiceCallBack(context, false, isFromDetail, buyType, uuid);
        ZZNet.Builder builder = new ZZNet.Builder();
        ZZNet zzNet = builder
                .url(BaseAPI.getHttpApiUrl("/cart/addsuite"))
                .requestType(ZZNetRequestType.HttpGet)
                .callback(callBack)
                .build();
        zzNet.getParamsSource().put("gid", gid);
        zzNet.getParamsSource().put("suite", String.valueOf(suiteId));
        // skuIds is sent as given, one string covering the whole suite.
        zzNet.getParamsSource().put("skuIds", skuIds);
        zzNet.getParamsSource().put("num", String.valueOf(count));
        zzNet.sendRequest();
    }

    private static class CartServiceCallBack implements ZZNetCallback {
        /**
         * The context is held weakly so a pending request does not keep a closed activity alive;
         * once it is collected, the response is dropped.
         */
        private WeakReference<Context> refContext;
        private boolean isFromCart;
        private boolean isFromDetail;
        private String buyType;
        private long uuid;

        public CartServiceCallBack(Context context, boolean isFromCart, boolean isFromDetail, final String buyType, long uuid) {
            refContext = new WeakReference<>(context);
            this.isFromCart = isFromCart;
            this.isFromDetail = isFromDetail;
            this.buyType = buyType;
            this.uuid = uuid;
        }


        @Override
        public void onWillStart(ZZNet abstractNet) {

        }

        @Override
        public boolean paramsForApi(ZZNet net, Map<String, String> params) {
            return true;
        }

        @Override
        public void onDidCompleted(ZZNet abstractNet, ZZNetResponse netResponse) {
            // Only ZZNetErrorType.Success counts as success; any other type takes the failure
            // branch.
            boolean success = netResponse.errorType == ZZNetErrorType.Success;
            String errorMsg = netResponse.errorMsg;
            if (refContext != null) {
                Context context = refContext.get();
                if (context != null) {
                    // The context must be a BuyConfirmActivity; any other context makes this cast
                    // throw ClassCastException.
                    final BuyConfirmActivity buyConfirmActivity = (BuyConfirmActivity) context;
                    if (success) {
                        // The SKU-changed event carries the uuid so listeners for that screen can
                        // refresh.
                        HybridEvent.sendAppSkuChangedEvent(uuid);
                        if (buyConfirmActivity != null) {
                            if (isFromCart) {
                                buyConfirmActivity.onModifyCartSuccess();
                                // new Handler() binds to the looper of the thread running this
                                // callback; finish runs 100 ms after the success notice.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        buyConfirmActivity.finish();
                                    }
                                }, 100);
                            } else {
                                buyConfirmActivity.dismissLoading();
                                if (isFromDetail) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Coming from a detail page, the screen returns
                                            // RESULT_OK with the buy type and the chosen count,
                                            // then closes.
                                            Intent intent = new Intent();
                                            intent.putExtra("buy_Type", buyType);
                                            intent.putExtra("item_count", buyConfirmActivity.mBuyConut);
                                            buyConfirmActivity.setResult(Activity.RESULT_OK, intent);
                                            buyConfirmActivity.finish();
                                        }
                                    }, 100);
                                } else {
                                    buyConfirmActivity.tipCartOperationSuccess();
                                }
                            }
                        }
                    } else {
                        if (buyConfirmActivity != null) {
                            buyConfirmActivity.dismissLoading();
                        }
                        if (StringUtils.isEmpty(errorMsg)) {
                            // When the server sends no message, the fallback text matches the
                            // operation: the modify-failure string for cart edits, the add-failure
                            // string for adds.
                            int stringId = isFromCart ? R.string.biz_order_buyconfirm_cart_modify_fail : R.string.biz_order_buyconfirm_cart_add_fail;
                            errorMsg = AppContextUtil.getContext().getResources().getString(stringId);
                        }
                        ToastUtils.showToast(context, errorMsg, false, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }
}
