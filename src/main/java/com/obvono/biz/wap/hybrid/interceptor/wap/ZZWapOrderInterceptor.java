/*
 * Takes over order-flow wap links (address list and edit, order confirm, cart, order lists) and
 * opens native screens instead, but only when the app router config from StartAdHandler exists and
 * both its wap_app_ and app_wap_ entries for that page are empty; otherwise it returns false and
 * the wap page handles the link. Between onCreate and onDestroy it is registered on the default
 * EventBus and reacts to pay, cart, order-comment, coupon and address events. Those handlers check
 * endLoadUrl, the last URL reported by onPageFinished, and reload the view or run page JavaScript
 * when that page is affected. eventId is passed to native address screens and used to ignore
 * HybridEvents from this same page.
 */
package com.obvono.biz.wap.hybrid.interceptor.wap;

import android.net.Uri;

import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.constants.ext.AddressExtConstants;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.event.AddressEvent;
import com.obvono.biz.resource.event.OrderCommentCouponEvent;
import com.obvono.biz.resource.event.OrderCommentNewEvent;
import com.obvono.biz.resource.event.PaySuccessEvent;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.wap.webview.ZZWapContact;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.utils.ThreadUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZZWapOrderInterceptor implements ZZWapInterceptor {

    /**
     * Set by onStop; onStart does not reset it.
     */
    private boolean hasStoped = false;
    private ZZWapContact.Presenter presenter;
    /**
     * Null until the first onPageFinished; the pay and cart handlers then do nothing.
     */
    private String endLoadUrl;
    private Uri startWapLoadUrl;
    /**
     * Address the order page currently shows. It is set when the native list opens and when a
     * selection arrives, and cleared when the add screen opens. A delete event clears the page
     * only if it matches this id.
     */
    private String lastAddressId;
    /**
     * Prevents a second register call if onCreate runs again, since the default EventBus rejects
     * registering the same subscriber twice.
     */
    private boolean registered = false;
    /**
     * Given to AddressEvent and to the add-address screen, and compared with
     * HybridEvent.sourceEventId to drop this page's own events.
     */
    private long eventId;

    @Override
    public void onCreate(ZZWapContact.Presenter presenter, String startUrl, boolean shouldOverrideObvonoWapLink) {
        this.presenter = presenter;
        if (!registered) {
            registered = true;
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public void onStart() {
        //没做处理
    }

    public void onStop() {
        hasStoped = true;
    }

    @Override
    public void onDestroy() {
        // Unregisters and clears the flag so a later onCreate registers again.
        EventBus.getDefault().unregister(this);
        registered = false;
    }

    @Override
    public void updateStartLoadObvonoUrl(Uri obvonoUrl) {
        //没做处理
    }

    @Override
    public void updateStartLoadObvonoWapUrl(Uri obvonoWapUrl) {
        this.startWapLoadUrl = obvonoWapUrl;
    }

    @Override
    public void onPageFinished(String finishUrl) {
        // Every event handler decides whether to act by the page held in this field.
        this.endLoadUrl = finishUrl;
    }

    @Override
    public void onReceivedTitle(String title) {
        //没做处理
    }

    /**
     * Checks run in order; the exact /order/ group path is tested before the prefix rule, so it
     * never reaches hanldeOrderListUrlLoad. The prefix rule also needs findUrlPathEndNumber to
     * return true for the url.
     */
    @Override
    public boolean shouldOverrideUrlLoading(Uri url, String urlString, String urlPath) {
        //地址选择
        if ("/user/address/manage".equals(urlPath)) {
            return handleAddressUrlLoad(urlString);
        }
        //地址编辑
        if ("/user/address/edit".equals(urlPath)) {
            return handleAddressCreateUrlLoad(urlString);
        }
        //orderConfirm
        if ("/order/do".equals(urlPath)) {
            return handleOrderConfirmUrlLoad(urlString);
        }
        //cartList
        if ("/cart".equals(urlPath)) {
            return handleCartListUrlLoad();
        }
        //orderList group
        if ("/order/".equals(urlPath)) {
            return hanldeOrderListGroupUrlLoad(urlString);
        }
        //orderList
        if (urlPath.startsWith("/order/") && StringUtils.findUrlPathEndNumber(url, "/order/")) {
            return hanldeOrderListUrlLoad(urlString, urlPath);
        }
        return false;
    }

    /**
     * Native cart only when the config exists and both cart entries are empty; any filled entry
     * leaves the link to wap.
     */
    private boolean handleCartListUrlLoad() {
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null) {
            boolean handlerCartList = StringUtils.isEmpty(appRouterConfig.wap_app_cart) && StringUtils.isEmpty(appRouterConfig.app_wap_cart);
            if (handlerCartList) {
                ZZUIBusDispatcher.gotoCartlist();
                return true;
            }
        }
        //交给wap处理
        return false;
    }

    private boolean hanldeOrderListGroupUrlLoad(String location) {
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null) {
            boolean handlerOrderList = StringUtils.isEmpty(appRouterConfig.wap_app_orderList_noPay) && StringUtils.isEmpty(appRouterConfig.app_wap_orderList_noPay);
            if (handlerOrderList) {
                // The group opens with state ORDER_TYPE_NOPAY, the same value treated as unpaid in
                // hanldeOrderListUrlLoad.
                ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_NOPAY);
                return true;
            }
        }
        //交给wap处理
        return false;
    }

    /**
     * Computes one flag per state. The outer check passes when any state is native, then the state
     * from the last path segment picks its own flag. Example: with only the no-pay entries empty,
     * a URL ending in ORDER_TYPE_PAYED passes the outer check, but handlerOrderList takes the
     * payed flag, false, so the link goes to wap.
     */
    private boolean hanldeOrderListUrlLoad(String urlString, String urlPath) {
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null) {
            boolean noPayOutSideHandlerOrderList = StringUtils.isEmpty(appRouterConfig.wap_app_orderList_noPay) && StringUtils.isEmpty(appRouterConfig.app_wap_orderList_noPay);
            boolean payedOutSideHandlerOrderList = StringUtils.isEmpty(appRouterConfig.wap_app_orderList_payed) && StringUtils.isEmpty(appRouterConfig.app_wap_orderList_payed);
            boolean completedOutSideHandlerOrderList = StringUtils.isEmpty(appRouterConfig.wap_app_orderList_completed) && StringUtils.isEmpty(appRouterConfig.app_wap_orderList_completed);
            boolean otherOutSideHandlerOrderList = StringUtils.isEmpty(appRouterConfig.wap_app_orderList_others) && StringUtils.isEmpty(appRouterConfig.app_wap_orderList_others);
            if (noPayOutSideHandlerOrderList || payedOutSideHandlerOrderList || completedOutSideHandlerOrderList || otherOutSideHandlerOrderList) {
                // Read from urlString, the full URL text, rather than from urlPath.
                String lastValue = StringUtils.urlPathLastValue(urlString);
                int stateValue = -1;
                try {
                    stateValue = Integer.parseInt(lastValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-numeric last segment keeps -1. Any state other than ORDER_TYPE_NOPAY,
                // ORDER_TYPE_PAYED, ORDER_TYPE_COMPLETED or ORDER_TYPE_OTHER leaves
                // handlerOrderList false and the URL goes to wap.
                if (stateValue != -1) {
                    boolean handlerOrderList = false;
                    switch (stateValue) {
                        case OrderExtConstants.ORDER_TYPE_NOPAY:
                            handlerOrderList = noPayOutSideHandlerOrderList;
                            break;
                        case OrderExtConstants.ORDER_TYPE_PAYED:
                            handlerOrderList = payedOutSideHandlerOrderList;
                            break;
                        case OrderExtConstants.ORDER_TYPE_COMPLETED:
                            handlerOrderList = completedOutSideHandlerOrderList;
                            break;
                        case OrderExtConstants.ORDER_TYPE_OTHER:
                            handlerOrderList = otherOutSideHandlerOrderList;
                            break;
                    }
                    if (handlerOrderList) {
                        ZZUIBusDispatcher.gotoOrderlist(stateValue);
                    }
                    return handlerOrderList;
                }
            }
        }

        return false;
    }

    /**
     * Native only when both order-confirm entries are empty. skuBuy with skuNum opens the
     * single-item buy; otherwise suiteId, suiteNum and skuIds together open the suite buy; with
     * neither set, the generic order-confirm target opens. Example: ?skuBuy=12&skuNum=2 calls
     * openActivityOrderEditBuyItem(12, 2).
     */
    private boolean handleOrderConfirmUrlLoad(String urlString) {
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null) {
            boolean handlerOrderConfirm = StringUtils.isEmpty(appRouterConfig.wap_app_orderConfirm) && StringUtils.isEmpty(appRouterConfig.app_wap_orderConfirm);
            if (handlerOrderConfirm) {
                Map<String, String> queryParams = StringUtils.getQueryParams(urlString);
                String skuBuy = null;
                String skuNum = null;
                String suitId = null;
                String suitNum = null;
                String skuIds = null;
                if (queryParams != null) {
                    skuBuy = queryParams.get("skuBuy");
                    skuNum = queryParams.get("skuNum");
                    suitId = queryParams.get("suiteId");
                    suitNum = queryParams.get("suiteNum");
                    skuIds = queryParams.get("skuIds");
                }
                // If skuBuy is set but skuNum is empty, this branch is skipped and the suite or
                // generic branch is chosen instead.
                if (StringUtils.isNotEmpty(skuBuy) && StringUtils.isNotEmpty(skuNum)) {
                    // -1 marks a failed parse: if either value is not a number, valueOf throws, a
                    // value stays -1 and the method falls through to false, leaving the link to
                    // wap. A literal -1 in the URL is treated the same way.
                    int iSkuId = -1;
                    int iSkuNum = -1;
                    try {
                        iSkuId = Integer.valueOf(skuBuy);
                        iSkuNum = Integer.valueOf(skuNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (iSkuId != -1 && iSkuNum != -1) {
                        ZZUIBusDispatcher.openActivityOrderEditBuyItem(iSkuId, iSkuNum);
                        return true;
                    }
                } else if (StringUtils.isNotEmpty(suitId) && StringUtils.isNotEmpty(suitNum) && StringUtils.isNotEmpty(skuIds)) {
                    int iSuitId = -1;
                    int iSuitNum = -1;
                    try {
                        iSuitId = Integer.valueOf(suitId);
                        iSuitNum = Integer.valueOf(suitNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (iSuitId != -1 && iSuitNum != -1) {
                        ZZUIBusDispatcher.openActivityOrderEditBuySuite(iSuitId, iSuitNum, skuIds);
                        return true;
                    }
                } else {
                    // Reached only when neither the item pair nor the full suite triple is
                    // present.
                    ZZUIBusDispatcher.gotoTarget("activity://biz_order/orderconfirm");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reloads only when the payment succeeded and the last finished page is a wap URL whose path
     * is exactly /order/100; query text does not affect the match, since only getPath is compared.
     */
    @Subscribe
    public void onReceivePaySuccessEvent(PaySuccessEvent event) {
        //收到支付成功通知，刷新当前页
        if (event != null && event.success) {
            if (StringUtils.isNotEmpty(endLoadUrl)) {
                Uri uri = Uri.parse(endLoadUrl);
                if (uri != null && ZZWapConfigUtils.isObvonoWapUrl(uri)) {
                    if ("/order/100".equals(uri.getPath())) {//未付款
                        if (LogUtils.DEBUG) {
                            LogUtils.d("wap未付款订单，支付成功，刷新页面");
                        }
                        ZZWapContact.View view = getView();
                        if (view != null) {
                            view.reload();
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onReceiveHybridEvent(HybridEvent event) {
        if (event != null) {
            // Events whose sourceEventId equals this page's eventId come from this page and are
            // skipped, so a page does not reload for its own change.
            if (event.sourceEventId != this.eventId) {
                if (event.needReloadCart()) {//重新加载购物车数据
                    handleCartReloadEvent();
                }
            } else {
                //是当前页面的事件不处理
                if (LogUtils.DEBUG) {
                    LogUtils.w("是当前页面自己发出的消息不处理");
                }
            }
        }
    }

    /**
     * Reload happens only when the last finished path is exactly /cart, so other pages ignore cart
     * changes.
     */
    private void handleCartReloadEvent() {
        ZZWapContact.View view = getView();
        if (view != null && StringUtils.isNotEmpty(endLoadUrl)) {
            Uri uri = Uri.parse(endLoadUrl);
            if (uri != null && "/cart".equals(uri.getPath())) {//当前的位置是购物车，需要向购物车同步数据
                if (LogUtils.DEBUG) {
                    LogUtils.d("其它地方SKU发生变化或提交订单，WAP购物车刷新数据", "isMainThread: " + ThreadUtils.isMainThread());
                }
                view.reload();
            }
        }
    }

    @Subscribe
    public void onReceiveOrderCommentNewEvent(OrderCommentNewEvent event) {
        // Needs a usable event and a last page that ZZWapConfigUtils accepts as an order list or
        // comment page.
        if (event != null && event.isCanUse()) {
            //wap晒单，晒单成功后刷新
            if (ZZWapConfigUtils.isWapOrderListOrMyOrderCommentForComment(endLoadUrl)) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("晒单成功后刷新");
                }
                ZZWapContact.View view = getView();
                if (view != null) {
                    view.reload();
                }
            }
        }
    }

    @Subscribe
    public void onReceiveOrderCommentCouponEvent(OrderCommentCouponEvent event) {
        // Unlike the comment event, this one is checked only for null before the page test.
        if (event != null) {
            //wap的晒单有礼，领取优惠券后，刷新
            if (ZZWapConfigUtils.isWapMyOrderComment(endLoadUrl)) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("领券成功后刷新");
                }
                ZZWapContact.View view = getView();
                if (view != null) {
                    view.reload();
                }
            }
        }
    }

    /**
     * Opens the native add screen tagged with eventId and clears lastAddressId, so a delete event
     * cannot clear the page until a new selection is received.
     */
    private boolean handleAddressCreateUrlLoad(String location) {
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null) {
            boolean handlerAddressCreate = StringUtils.isEmpty(appRouterConfig.wap_app_address_edit) && StringUtils.isEmpty(appRouterConfig.app_wap_address_edit);
            if (handlerAddressCreate) {
                ZZUIBusDispatcher.gotoAddrAddActivity(eventId, AddressExtConstants.ADDR_TYPE_ORDER);
                lastAddressId = null;
                return true;
            }
        }
        //交给wap处理
        return false;
    }

    private boolean handleAddressUrlLoad(String location) {
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null) {
            boolean handlerAddressList = StringUtils.isEmpty(appRouterConfig.wap_app_address_list) && StringUtils.isEmpty(appRouterConfig.app_wap_address_list);
            if (handlerAddressList) {
                // Whatever findText returns for addressId is sent with eventId and remembered as
                // lastAddressId.
                String addressId = StringUtils.findText(location, "addressId");
                ZZUIBusDispatcher.gotoAddressListActivity(AddressExtConstants.ADDR_TYPE_ORDER, new AddressEvent(eventId, addressId));
                lastAddressId = addressId;
                return true;
            }
        }
        //交给wap处理
        return false;
    }

    @Subscribe
    public void onReviceAddressEvent(AddressEvent event) {
        //监听地址选取事件(只有在订单确认页面才处理，其它地方不处理)
        if (event != null && ZZWapConfigUtils.isWapOrderConfirmUrl(endLoadUrl)) {
            if (LogUtils.DEBUG) {
                LogUtils.d("收到选择完成收货地址通知", "event:" + event);
            }
            if (event.isValid()) {//有效的事件
                if (!event.isDelete) {
                    String consignee;
                    String addressShow;
                    try {
                        // Both texts go through string2Unicode before being put inside single
                        // quotes; if that throws, the raw texts are used.
                        consignee = StringUtils.string2Unicode(event.consignee);
                        addressShow = StringUtils.string2Unicode(event.addressShow);
                    } catch (Exception e) {
                        e.printStackTrace();
                        consignee = event.consignee;
                        addressShow = event.addressShow;
                    }
                    // Builds
                    // javascript:if(onAddressSelectedListener){onAddressSelectedListener('id','name','mobile','address');}
                    // with each value wrapped in single quotes.
                    String javascript = StringUtils.append("javascript:if(onAddressSelectedListener){",
                            "onAddressSelectedListener(",
                            "'" + event.addressId + "'",
                            ",",
                            "'" + consignee + "'",
                            ",",
                            "'" + event.mobile + "'",
                            ",",
                            "'" + addressShow + "'",
                            ");}");
                    evaluateJS(javascript);
                    // Remembered so that a later delete event for the same id clears the page.
                    lastAddressId = event.addressId;
                } else {//删除的是当前的收货地址
                    // Only deletion of the shown address matters; other deletions, or a delete
                    // before any address was remembered, are ignored.
                    if (StringUtils.isNotEmpty(lastAddressId) && lastAddressId.equals(event.addressId)) {
                        if (LogUtils.DEBUG) {
                            LogUtils.d("当前收货地址被删除，清空网页中显示数据");
                        }
                        //清空数据
                        evaluateJS("javascript:if(appReturnNoAddress){appReturnNoAddress();}");
                    }
                }
            }
        }
    }

    /**
     * Runs script by loading a javascript: URL into the view; does nothing without a presenter or
     * view, and any exception from loadUrl is printed and dropped.
     */
    private void evaluateJS(String javascript) {
        if (presenter != null) {
            ZZWapContact.View view = presenter.getWeakView().get();
            if (view != null) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("js:" + javascript);
                }
                try {
                    view.loadUrl(javascript);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null when there is no presenter or the weakly held view has been released.
     */
    private ZZWapContact.View getView() {
        if (presenter != null) {
            return presenter.getWeakView().get();
        }
        return null;
    }
}
