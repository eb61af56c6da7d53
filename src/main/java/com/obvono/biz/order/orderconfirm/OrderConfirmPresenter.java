/*
 * Drives the order-confirm screen through three requests. The first loads the list from doV3, and
 * each later price recalculation through calprice replaces that list. Submitting the order sends a
 * POST to do. Both request objects share one ZZNetCallback, and the responses are routed by
 * comparing the calling ZZNet instance with queryListApi or submitOrderApi. The list and info from
 * the last successful query are the shared state. Refresh requests read that state to build
 * paramData, and submission reads it to collect the address, bill, remark, gifts and coupons. Item
 * or suite parameters given through setRequireParams are only read later, when the network layer
 * asks for request parameters.
 */
package com.obvono.biz.order.orderconfirm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmAddress;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmBill;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGift;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGiftCardExpress;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmInfo;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmParams;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmParamsType;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmWrapper;
import com.obvono.biz.order.orderconfirm.viewholder.OrderConfirmCouponParams;
import com.obvono.biz.order.ordercoupon.OrderCoupon;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderConfirmPresenter extends ZZBasePresenter<OrderConfirmContact.View>
        implements OrderConfirmContact.Presenter, ZZNetCallback {

    /**
     * Replaced with a new instance on every fetch or refresh. A late response from an older
     * instance then matches neither field in onDidCompleted and is ignored.
     */
    private ZZNet queryListApi;
    private ZZNet submitOrderApi;

    private List<OrderConfirmWrapper> list;
    private OrderConfirmInfo info;
    private OrderConfirmParams.ItemParams itemParams;
    private OrderConfirmParams.SuiteParams suiteParams;
    /**
     * Passed to each new OrderConfirmReformer. Because it is a set, adding the same action twice
     * keeps one entry, and removing an absent action does nothing.
     */
    private Set<String> cosmoUpSet = new HashSet<>();

    /**
     * Sent with the success event after an order is submitted.
     */
    private long uuid;

    public OrderConfirmPresenter(long uuid) {
        this.uuid = uuid;
    }

    @Override
    public void initData() {
        fetchListData();
    }

    @Override
    public void onDestroy() {
        // Only the list request is cancelled and recycled here.
        if (queryListApi != null) {
            queryListApi.cancelRequest();
            queryListApi.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void addCosmoUp(String action) {
        cosmoUpSet.add(action);
    }

    @Override
    public void removeCosmoUp(String action) {
        cosmoUpSet.remove(action);
    }

    @Override
    public void setRequireParams(OrderConfirmParams.ItemParams itemParams, OrderConfirmParams.SuiteParams suiteParams) {
        this.itemParams = itemParams;
        this.suiteParams = suiteParams;
    }

    /**
     * Dispatches by instance identity. Any net other than the two current ones gets false.
     */
    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> paramsMap) {
        if (queryListApi == null || queryListApi != net) {
            if (submitOrderApi != null && submitOrderApi == net) {
                return paramsForSubmitOrderApi(paramsMap);
            }
        } else {
            return paramsForQueryListApi(paramsMap);
        }
        return false;
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        if (queryListApi == null || queryListApi != net) {
            if (submitOrderApi != null && submitOrderApi == net) {
                onDidCompletedForSubmitOrderApi(response);
            }
        } else {
            onDidCompletedForQueryListApi(response);
        }
    }

    @Override
    public void fetchListData() {
        // The first load uses doV3 with no extra parameters. All later refreshes go to calprice.
        fetchListData("/app/order/doV3", null);
    }

    @Override
    public void refreshDataWithCoupon(OrderConfirmParamsType type, List<OrderCoupon> list, boolean hasRefreshCoupon) {
        refreshData(type, list, hasRefreshCoupon, null);
    }

    @Override
    public void refreshDataWithAddress(OrderConfirmParamsType type, String addressID) {
        refreshData(type, null, false, addressID);
    }

    @Override
    public void refreshData(OrderConfirmParamsType type) {
        refreshData(type, null, false, null);
    }

    /**
     * When appendExtraParams returns false, no request is sent and no loading indicator is shown.
     */
    private void refreshData(OrderConfirmParamsType type, List<OrderCoupon> list, boolean hasRefreshCoupon, String addressId) {
        Map<String, String> params = new HashMap<>();
        if (appendExtraParams(params, type, list, hasRefreshCoupon, addressId)) {
            fetchListData("/app/order/calprice", params);
        }
    }

    private void fetchListData(String api, Map<String, String> params) {
        // Shows loading before the request is built. The matching dismiss happens in
        // onDidCompletedForQueryListApi, but only while the view is still alive.
        showLoading();
        //getList
        queryListApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl(api))
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .needLogin(true)
                .build();

        // These extra parameters are stored up front, and paramsForQueryListApi adds the product
        // fields later through the callback.
        if (params != null && params.size() > 0) {
            queryListApi.getParamsSource().putAll(params);
        }

        queryListApi.sendRequest();
    }

    /**
     * itemParams wins over suiteParams. If neither is set, it returns true with no product fields.
     * With itemParams skuBuy=0 it returns false, even when suiteParams is valid.
     */
    private boolean paramsForQueryListApi(Map<String, String> paramsMap) {
        if (itemParams != null) {
            if (itemParams.skuBuy > 0 && itemParams.skuNum > 0) {
                paramsMap.put("skuBuy", String.valueOf(itemParams.skuBuy));
                paramsMap.put("skuNum", String.valueOf(itemParams.skuNum));
            } else {
                return false;
            }
        } else if (suiteParams != null) {
            if (suiteParams != null && suiteParams.suiteId > 0
                    && !TextUtils.isEmpty(suiteParams.skuIds) & suiteParams.suiteNum > 0) {
                paramsMap.put("suiteId", String.valueOf(suiteParams.suiteId));
                paramsMap.put("skuIds", suiteParams.skuIds);
                paramsMap.put("suiteNum", String.valueOf(suiteParams.suiteNum));
            } else {
                return false;
            }
        }
        return true;
    }

    private void onDidCompletedForQueryListApi(ZZNetResponse response) {
        // The reformer is created even on failure, so the view always receives one.
        OrderConfirmReformer reformer = new OrderConfirmReformer(cosmoUpSet);
        if (response.errorType == ZZNetErrorType.Success) {
            List<OrderConfirmWrapper> newList = reformer.reformData(response.rawString);

            //如果当前页面已经有list,如果需要保存订单云数据则需要同步这部分数据到新数据
            reformer.synchronousData(list, newList);
            // On failure, list and info keep their previous values, so the view is handed the last
            // good list.
            list = newList;

            this.info = reformer.info;
        }

        OrderConfirmContact.View v = getWeakView().get();
        if (v != null) {
            v.dismissLoading();
            v.onQueryListDataCompleted(response.errorType, list, response.errorMsg, reformer);
        }
    }

    /**
     * The order matters. Coupon and discount flags, then the gift card flag, are written into
     * couponParams before it is serialized to paramData, and the address goes straight into params
     * afterwards. Before any successful load, this returns true with an empty map, so calprice is
     * called with no extra parameters.
     */
    private boolean appendExtraParams(Map<String, String> params, OrderConfirmParamsType type, List<OrderCoupon> list, boolean hasRefreshCoupon, String addressID) {
        if (info != null && this.list != null && this.list.size() > 0) {
            OrderConfirmCouponParams couponParams = new OrderConfirmCouponParams();

            if (!appendRefreshCompanyDiscountAndTicketParams(type, couponParams, hasRefreshCoupon, list)) {
                return false;
            }

            if (!appendRefreshGiftCardParams(type, couponParams)) {
                return false;
            }

            params.put("paramData", couponParams.toJson());

            if (!appendRefreshAddressParams(type, addressID, params)) {
                return false;
            }
        }

        return true;
    }

    /**
     * COMPANY_DISCOUNT asks for the role discount only if it is not already selected. If it is
     * already selected, the refresh is skipped. TICKET uses the coupon list passed in. Any other
     * type repeats the current discount and coupon state from info.
     */
    private boolean appendRefreshCompanyDiscountAndTicketParams(OrderConfirmParamsType type, OrderConfirmCouponParams couponParams, boolean hasRefreshCoupon, List<OrderCoupon> list) {
        if (type == OrderConfirmParamsType.COMPANY_DISCOUNT) {
            if (info.companyDiscount != null) {
                if (info.companyDiscount.isSelected()) {
                    return false;
                } else {
                    couponParams.isUseRole = true;
                }
            }
        } else if (type == OrderConfirmParamsType.TICKET) {
            if (info.orderCouponList != null && info.orderCouponList.size() > 0) {
                if (info.useCoupon && hasRefreshCoupon) {//当前已使用优惠券，再次选择优惠券，则不刷新价格  但是更新了优惠券
                    return false;
                }

                // Compares the selected ids in info with those in the new list. If both have only
                // coupon 12 selected, both give "12_" and no refresh happens. A null new list
                // gives null, which never matches.
                if (!hasRefreshCoupon) {
                    String selects = getTicketIds(info.orderCouponList);
                    String selects1 = getTicketIds(list);
                    if (selects != null && selects.equals(selects1)) {
                        if (LogUtils.DEBUG) {
                            LogUtils.d("优惠券没有改变");
                        }
                        return false;
                    }
                }

                // Uses true so the passed list's selection is sent, whatever info.useCoupon
                // currently is.
                appendRefreshTicketParams(couponParams, true, list);
                if (!hasRefreshCoupon) {//如果没有刷新过优惠券 这里需要手动修改couponParams.isUseCoupon状态为true
                    couponParams.isUseCoupon = true;
                }
            }
        } else {
            couponParams.isUseRole = info.companyDiscount != null && info.companyDiscount.isSelected();
            appendRefreshTicketParams(couponParams, info.useCoupon, info.orderCouponList);
        }
        return true;
    }

    /**
     * Joins the ids of the selected coupons, each followed by an underscore. Selected coupons 5
     * and 8 give "5_8_". An empty or null list gives null, and a list with nothing selected gives
     * "".
     */
    private String getTicketIds(List<OrderCoupon> list) {
        if (list != null && list.size() > 0) {
            StringBuilder ids = new StringBuilder();
            for (OrderCoupon bean : list) {
                if (bean.selected) {
                    ids.append(bean.id).append("_");
                }
            }
            return ids.toString();
        }
        return null;
    }

    /**
     * Nothing is written unless coupons are in use and the list is non-empty. If several selected
     * coupons are of the same kind, the last one wins.
     */
    private void appendRefreshTicketParams(OrderConfirmCouponParams couponParams, boolean isUseCoupon, List<OrderCoupon> list) {
        if (isUseCoupon && list != null && list.size() > 0) {
            couponParams.isUseCoupon = isUseCoupon;
            for (OrderCoupon bean : list) {
                if (bean.selected) {
                    if (bean.isYunFeiType()) {
                        couponParams.feeCouponId = String.valueOf(bean.id);
                    } else {
                        couponParams.couponType = String.valueOf(bean.paramCouponType);
                        couponParams.couponId = String.valueOf(bean.id);
                    }
                }
            }
            //如果优惠券列表不为空  而且有一张没有使用运费券，则需要添加一个运费券id = 0 到couponParams中。
            if (!info.isFar && StringUtils.isEmpty(couponParams.feeCouponId)) {
                couponParams.feeCouponId = "0";
            }
        }
    }

    private boolean appendRefreshGiftCardParams(OrderConfirmParamsType type, OrderConfirmCouponParams couponParams) {
        // When the gift card discount is zero, toggling only flips the local flag and redraws,
        // with no request. Otherwise the request carries the toggled value while info keeps the
        // old one until the response replaces info.
        if (type == OrderConfirmParamsType.GIFTCARD && info.giftCardDiscount == 0) {
            info.useGiftCard = !info.useGiftCard;
            OrderConfirmContact.View v = getWeakView().get();
            if (v != null) {
                v.notifyDataSetChanged();
            }
            return false;
        }
        if(type == OrderConfirmParamsType.GIFTCARD)
            couponParams.isUseGiftCards = !info.useGiftCard;
        else
            couponParams.isUseGiftCards = info.useGiftCard;
        return true;
    }

    private boolean appendRefreshAddressParams(OrderConfirmParamsType type, String addressID, Map<String, String> params) {
        // For ADDRESS, the chosen id is sent unless it is "-1". Every other type resends the
        // address currently shown in the list.
        if (type == OrderConfirmParamsType.ADDRESS) {//地址

            if (!"-1".equals(addressID)) {

                params.put("addressId", addressID);
            }
        } else {
            addressID = getCurAddressId();

            if (StringUtils.isNotEmpty(addressID)) {
                params.put("addressId", addressID);
            }
        }
        return true;
    }

    /**
     * Looks only at the first address row. If that row has no id, it stops and returns null rather
     * than searching further.
     */
    private String getCurAddressId() {
        for (OrderConfirmWrapper wrapper : list) {
            if (wrapper.option.getItemType() == R.layout.biz_order_item_orderconfirm_address) {
                OrderConfirmAddress address = wrapper.getOrderConfirmAddress();
                if (address != null && StringUtils.isNotEmpty(address.addressId)) {
                    return address.addressId;
                }
                break;
            }
        }
        return null;
    }

    @Override
    public void submitOrder() {
        showLoading();

        submitOrderApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl("/app/order/do"))
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .needLogin(true)
                .build();

        submitOrderApi.sendRequest();
    }

    /**
     * The checks run in this order: gift SKU selection, address, invoice, gift card delivery
     * agreement. The first one that fails shows its own toast, scrolls to its row and returns
     * false. Only after all checks pass are the remark, goods, coupons, role discount, gift card
     * and gift SKUs added.
     */
    private boolean paramsForSubmitOrderApi(Map<String, String> paramsMap) {
        if (list == null || list.size() == 0 || info == null) {
            return false;
        }
        SubmitData submitData = getSubmitData();
        if (!submitData.orderGiftSelected) {
            return false;
        }
        if (!appendSubmitAddressParams(submitData, paramsMap)) {
            return false;
        }
        if (!appendSubmitBillParams(submitData, paramsMap)) {
            return false;
        }
        if (!checkGiftCardExpressAgree(submitData)) {
            return false;
        }
        if (!TextUtils.isEmpty(submitData.postScript)) {
            paramsMap.put("postScript", submitData.postScript);
        }
        appendSubmitGoodsParams(paramsMap);
        appendSubmitTicketParams(paramsMap);
        boolean companyDiscountSelected = info.companyDiscount != null && info.companyDiscount.isSelected();
        if (companyDiscountSelected) {
            paramsMap.put("useRoleDiscount", "true");
        }
        if (info.useGiftCard) {
            paramsMap.put("isUseGiftCards", "true");
            // Sends the gift card discount amount from the last successful load.
            paramsMap.put("useGiftCardsVal", String.valueOf(info.giftCardDiscount));
        }
        if (submitData.orderGift2Skus != null && submitData.orderGift2Skus.length() > 0) {
            paramsMap.put("orderGift2Skus", submitData.orderGift2Skus.toString());
            submitData.orderGift2Skus.setLength(0);
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("paramsMap:" + paramsMap);
        }
        return true;
    }

    /**
     * The defaults say no coupon and zero value. Selected coupons overwrite them, and a fee coupon
     * sets isUseCoupon but leaves useCouponVal at "0".
     */
    private void appendSubmitTicketParams(Map<String, String> paramsMap) {
        paramsMap.put("isUseCoupon", "false");
        paramsMap.put("useCouponVal", "0");
        if (info.useCoupon && info.orderCouponList != null && info.orderCouponList.size() > 0) {

            for (OrderCoupon bean : info.orderCouponList) {
                if (bean.selected) {
                    if (bean.isYunFeiType()) {
                        paramsMap.put("isUseCoupon", "true");
                        paramsMap.put("isUseFeeCoupon", "true");
                        paramsMap.put("feeCouponId", String.valueOf(bean.id));
                    } else {
                        paramsMap.put("isUseCoupon", "true");
                        paramsMap.put("paramCouponType", String.valueOf(bean.paramCouponType));
                        paramsMap.put("paramCouponId", String.valueOf(bean.id));
                        paramsMap.put("useCouponVal", String.valueOf(bean.useThisTime));
                    }
                }
            }
        }
    }


    /**
     * These are the same values the list query validated, but under different keys: skuBuyNum and
     * suiteBuyNum instead of skuNum and suiteNum.
     */
    private void appendSubmitGoodsParams(Map<String, String> paramsMap) {
        //立即购买
        if (itemParams != null) {
            paramsMap.put("skuBuy", String.valueOf(itemParams.skuBuy));
            paramsMap.put("skuBuyNum", String.valueOf(itemParams.skuNum));
        } else if (suiteParams != null) {
            paramsMap.put("suiteId", String.valueOf(suiteParams.suiteId));
            paramsMap.put("skuIds", suiteParams.skuIds);
            paramsMap.put("suiteBuyNum", String.valueOf(suiteParams.suiteNum));
        }
    }

    private boolean appendSubmitBillParams(SubmitData submitData, Map<String, String> paramsMap) {
        if (submitData.bill != null && submitData.bill.selected) {
            // Invoice type TYPE_COMPANY needs a non-blank payee.
            if (submitData.bill.invType == OrderConfirmBill.TYPE_COMPANY && StringUtils.isBlank(submitData.bill.invPayee)) {
                ToastUtils.showToast(ProxyFactory.getProxy().getContext(), R.string.biz_order_orderconfirm_bill_hint, false, 0);
                smoothScrollToPosition(submitData.billIndex);
                return false;
            } else if (StringUtils.isNotEmpty(submitData.bill.id)) {
                paramsMap.put("invoiceId", String.valueOf(submitData.bill.id));
            }
        }
        return true;
    }

    private boolean checkGiftCardExpressAgree(SubmitData submitData) {
        // The delivery agreement for gift cards is checked only when the order needs no shipping
        // address.
        if (!info.needAddress) {
            if (submitData.giftCardExpress != null && !submitData.giftCardExpress.agree) {
                ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_order_orderconfirm_agree_hint, false);
                smoothScrollToPosition(submitData.giftCardExpressIndex);
                return false;
            }
        }
        return true;
    }

    private boolean appendSubmitAddressParams(SubmitData submitData, Map<String, String> paramsMap) {
        if (!info.needAddress) {
            return true;
        }
        // If there is no address row, addressIndex keeps its default of 0, so the list scrolls to
        // the top.
        if (submitData.address == null || TextUtils.isEmpty(submitData.address.addressId)) {
            ToastUtils.showToast(ProxyFactory.getProxy().getContext(), R.string.biz_order_orderconfirm_address_hint, false, 0);
            smoothScrollToPosition(submitData.addressIndex);
            return false;
        } else {
            //同意收货地址
            if (!submitData.address.agree) {
                ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_order_orderconfirm_agree_hint, false);
                smoothScrollToPosition(submitData.addressIndex);
                return false;
            } else {
                // Sent under the key addressID, while the calprice refresh uses addressId.
                paramsMap.put("addressID", submitData.address.addressId);
            }
        }
        return true;
    }

    /**
     * Scans the rows once. A wrapper counts only as the first type it matches, in this order, and
     * later rows of the same type override earlier ones. A TYPE_NEED_SELECT_SKU gift without
     * confirmSku stops the scan and clears orderGiftSelected. Gifts 7→sku 31 and 9→sku 44 give
     * "7:31,9:44".
     */
    private SubmitData getSubmitData() {
        SubmitData submitData = new SubmitData();
        if (list != null) {
            int index = 0;
            for (OrderConfirmWrapper wrapper : list) {
                if (wrapper.getOrderConfirmAddress() != null) {
                    submitData.address = wrapper.getOrderConfirmAddress();
                    submitData.addressIndex = index;
                } else if (wrapper.getOrderConfirmBill() != null) {
                    submitData.bill = wrapper.getOrderConfirmBill();
                    submitData.billIndex = index;
                } else if (wrapper.getOrderConfirmRemark() != null) {
                    submitData.postScript = wrapper.getOrderConfirmRemark().content;
                } else if (wrapper.getOrderConfirmGift() != null) {
                    OrderConfirmGift gift = wrapper.getOrderConfirmGift();
                    if (gift.giftType == OrderConfirmGift.TYPE_NEED_SELECT_SKU) {
                        if (gift.confirmSku == null) {
                            ToastUtils.showToast(ProxyFactory.getProxy().getContext(),
                                    R.string.biz_order_orderconfirm_gift_confirm_sku, false);
                            smoothScrollToPosition(index);
                            submitData.orderGiftSelected = false;
                            return submitData;
                        } else {
                            if (submitData.orderGift2Skus == null) {
                                submitData.orderGift2Skus = new StringBuilder();
                            } else {
                                submitData.orderGift2Skus.append(",");
                            }
                            submitData.orderGift2Skus.append(gift.id).append(":").append(gift.confirmSku.skuId);
                        }
                    }

                } else if (wrapper.getOrderConfirmGiftCardExpress() != null) {
                    submitData.giftCardExpress = wrapper.getOrderConfirmGiftCardExpress();
                    submitData.giftCardExpressIndex = index;
                }
                // Counted for every row, including rows of no matched type, so the index stays
                // equal to the row's position in the list handed to the view.
                index++;
            }
        }
        return submitData;
    }

    private void smoothScrollToPosition(int index) {
        OrderConfirmContact.View v = getWeakView().get();
        if (v != null) {
            v.smoothScrollToPosition(index);
        }
    }

    /**
     * Ids are read from the data object. A parse error leaves them null, but the success event is
     * still sent and the view is still told the error type.
     */
    private void onDidCompletedForSubmitOrderApi(ZZNetResponse response) {
        String orderSN = null;
        String orderID = null;
        if (response.errorType == ZZNetErrorType.Success && !TextUtils.isEmpty(response.rawString)) {
            try {
                JSONObject root = JSON.parseObject(response.rawString);
                if (root != null) {
                    JSONObject jsonObject = root.getJSONObject("data");
                    if (jsonObject != null) {
                        orderID = jsonObject.getString("orderID");
                        orderSN = jsonObject.getString("orderSN");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent on any successful response with a body, even if orderID could not be read.
            HybridEvent.sendAppCartSubmitOrderSuccessEvent(uuid);
        }
        OrderConfirmContact.View v = getWeakView().get();
        if (v != null) {
            v.onSubmitOrderCompleted(orderID, orderSN, response.errorType, response.errorMsg);
        }
        // Loading is dismissed after the view callback, even if the view is gone.
        dismissLoading();
    }

    /**
     * Holds one submission's scan of the rows. The index fields default to 0 when a row is
     * missing, and orderGiftSelected stays true unless a gift lacks its chosen SKU.
     */
    private static class SubmitData {
        private OrderConfirmAddress address = null;
        private int addressIndex = 0;

        private OrderConfirmBill bill = null;
        private int billIndex = 0;

        private OrderConfirmInfo info = null;

        private String postScript = null;
        private StringBuilder orderGift2Skus = null;
        private boolean orderGiftSelected = true;
        private OrderConfirmGiftCardExpress giftCardExpress = null;
        private int giftCardExpressIndex = 0;
    }

    private boolean isFromCart() {
        if (itemParams != null) {
            if (itemParams.skuBuy > 0 && itemParams.skuNum > 0) {
                return false;
            }
        } else if (suiteParams != null) {
            if (suiteParams != null && suiteParams.suiteId > 0
                    && !TextUtils.isEmpty(suiteParams.skuIds) & suiteParams.suiteNum > 0) {
                return false;
            }
        }
        return true;
    }
}
