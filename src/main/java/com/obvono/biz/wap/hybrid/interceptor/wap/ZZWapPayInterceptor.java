/*
 * Intercepts payment-related URLs in the hybrid web view and opens native screens for them instead
 * of letting the page load. shouldOverrideUrlLoading matches the path or the whole URL, and each
 * handler takes over only when a router config exists and both of its paired config fields are
 * empty. Otherwise it returns false, so the web view loads the URL itself. After a native item-pay
 * launch, the web view loads a new URL, resets to the source page, steps back or closes. A back
 * step sets backNeedReload, which onPageFinished consumes on a later finished page. onCreate must
 * run first, because presenter and sourceUrl are needed to reach the view.
 */
package com.obvono.biz.wap.hybrid.interceptor.wap;

import android.app.Activity;
import android.net.Uri;

import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.wap.webview.ZZWapContact;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.Map;

/**
 * 支付
 */

public class ZZWapPayInterceptor implements ZZWapInterceptor {

    // 是否需要重新加载返回
    private boolean backNeedReload;

    /**
     * Gives access to the view through a weak reference. It is null until onCreate, and then
     * getView returns null and all view actions are skipped.
     */
    private ZZWapContact.Presenter presenter;

    /**
     * The URL the screen was opened with. gotoFirstPage reloads it, and the fallback close in
     * handlePayItemUrlLoadCompleted is skipped when it is a wap order list.
     */
    private String sourceUrl;

    @Override
    public void onCreate(ZZWapContact.Presenter presenter, String sourceUrl, boolean isOpenTab) {
        this.presenter = presenter;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void updateStartLoadObvonoUrl(Uri uri) {

    }

    @Override
    public void updateStartLoadObvonoWapUrl(Uri uri) {

    }

    @Override
    public void onPageFinished(String url) {
        // Set only after a native pay launch stepped the web view back. The flag stays armed
        // through finished loads of the /order/do path, so the reload lands on a later page rather
        // than on that path.
        if (backNeedReload) {
            Uri uri = Uri.parse(url);
            if (uri != null && !"/order/do".equals(uri.getPath())) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("url加载完成后重新reload，一般适用于后退操作");
                }
                // Cleared before reload so that the reload's own onPageFinished does not trigger a
                // second reload.
                backNeedReload = false;
                ZZWapContact.View view = getView();
                if (view != null) {
                    // Going back to /cosmo/surelist closes the screen instead of reloading it.
                    if ("/cosmo/surelist".equals(uri.getPath())) {
                        view.finishActivity();
                    } else {
                        view.reload();
                    }
                }
            }
        }
    }

    /**
     * Returns true when the URL was handled natively and must not load. The first matching branch
     * wins, and if its handler returns false no later branch is tried, so the web view loads the
     * URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(Uri uri, String url, String path) {
        //支付
        if ("/order/pay".equals(path)) {
            return handlePayItemUrlLoad(url);
        } else if (path.startsWith("/presell/buy") && StringUtils.findUrlPathEndNumber(uri, "/presell/buy")) {
            return handlePayPresellUrlLoad(url);
        } else if ("/orderpay/itempay".equals(path)) {
            return handlePaySuccessUrlLoad(url);
        } else if ("https://shop.example/goods?backbuy=itembuy".equals(url) ||
                "https://m.shop.example/goods?backbuy=itembuy".equals(url) ||
                ZZWapConfigUtils.continueBuyUrl3.equals(url)) {
            return handleContinueBuyUrlLoad();
        } else if ("https://shop.example/?goHome=true".equals(url)
                || "https://m.shop.example/?goHome=true".equals(url)
                || ZZWapConfigUtils.goHomeUrl3.equals(url)) {
            return handleGoMain();
        }
        return false;
    }

    private boolean handleGoMain() {
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        // A null config, or either main-route field being set, leaves the URL to the web view.
        // GOHOME_CATEGORY is set before gotoMain is called.
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_main) && StringUtils.isEmpty(appRouterConfig.app_wap_main)) {//本地处理
            GlobalConstants.GOHOME_CATEGORY = true;
            ZZUIBusDispatcher.gotoMain();
            return true;
        }
        return false;
    }

    private boolean handleContinueBuyUrlLoad() {
        // Needs both a registered payCompleteHandler and a current activity. Without either, false
        // lets the page load normally.
        if (ShowExtConstants.payCompleteHandler != null) {
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity != null) {
                ShowExtConstants.payCompleteHandler.handleContinueBuy(activity);
                return true;
            }
        }
        return false;
    }

    private boolean handlePaySuccessUrlLoad(String url) {
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        // Local handling needs a config in which both paySuccess fields are empty.
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_paySuccess) && StringUtils.isEmpty(appRouterConfig.app_wap_paySuccess)) {//本地处理
            Map<String, String> params = StringUtils.getQueryParams(url);
            String out_trade_no = null;
            String s = null;
            // -1 marks a missing or unparseable price. For example, price=abc leaves it at -1 and
            // the URL goes to the web view. A literal price of -1 is rejected the same way.
            double price = -1;
            boolean isGiftCard = false;
            if (params != null) {
                out_trade_no = params.get("out_trade_no");
                s = params.get("s");
                String priceStr = params.get("price");
                // Only the exact lowercase string true sets the gift-card flag.
                isGiftCard = "true".equals(params.get("isGiftCards"));
                if (priceStr != null) {
                    try {
                        price = Double.parseDouble(priceStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Both an order number and a parsed price are required. s may be null and is passed on
            // unchanged.
            if (StringUtils.isNotEmpty(out_trade_no) && price != -1) {
                ZZUIBusDispatcher.gotoPayCompleteRecommend(out_trade_no, price, false, s, isGiftCard);
                return true;
            }
        }
        return false;
    }

    /**
     * Set through setEventId and sent with the order-submit event. It stays 0 if setEventId is
     * never called.
     */
    private long eventId;

    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public void onReceivedTitle(String title) {

    }

    private boolean handlePayItemUrlLoad(String url) {
        //判断是否是从购物车发起的提交订单
        if ("true".equals(StringUtils.findText(url, "is_from_cart"))) {
            if (LogUtils.DEBUG) {
                LogUtils.d("来自WAP购物车发起的提交订单成功，发送消息");
            }
            HybridEvent.sendOrderSubmitSuccessEvent(eventId);
        }
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_itemPay) && StringUtils.isEmpty(appRouterConfig.app_wap_itemPay)) {//本地处理
            Map<String, String> params = StringUtils.getQueryParams(url);
            String orderID = null;
            String orderSN = null;
            String orderAmount = null;
            if (params != null) {
                orderID = params.get("orderID");
                orderSN = params.get("orderSN");
                orderAmount = params.get("orderAmount");
            }
            if (StringUtils.isNotEmpty(orderID) && StringUtils.isNotEmpty(orderSN) && StringUtils.isNotEmpty(orderAmount)) {
                double totalMoney = NumberUtils.toDouble(orderAmount);
                if (totalMoney != -1) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d("跳转支付页面");
                    }
                    ZZUIBusDispatcher.gotoPayOrder(orderSN, orderID, totalMoney);
                    // Reached only after gotoPayOrder has been called. It decides what the web
                    // view does next.
                    handlePayItemUrlLoadCompleted(url);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理支付页面，完成相关操作，可选操作
     *
     * @param url
     */
    private void handlePayItemUrlLoadCompleted(String url) {
        String appNewUrl = null;
        String appBackFirstPage = null;

        // The options are tried in priority order: appNewUrl first, then appBackFirstPage=true,
        // then a back step if one is possible, and finally closing the screen.
        Map<String, String> params = StringUtils.getQueryParams(url);
        if (params != null) {
            appNewUrl = params.get("appNewUrl");
            appBackFirstPage = params.get("appBackFirstPage");
        }

        ZZWapContact.View view = getView();
        if (view != null) {
            if (StringUtils.isNotEmpty(appNewUrl)) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("加载新的url");
                }
                view.loadUrlWithInterceptor(appNewUrl);
            } else if ("true".equals(appBackFirstPage)) {//回到第一页
                if (LogUtils.DEBUG) {
                    LogUtils.d("回到第一页，会强制清空后退栈");
                }
                gotoFirstPage();
            } else if (view.canGoBack()) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("默认直接后退，并刷新后退的页面");
                }
                // Set before goBack so that onPageFinished reloads the page reached by going back.
                backNeedReload = true;
                view.goBack();//后退
            } else {
                if (LogUtils.DEBUG) {
                    LogUtils.d("关闭当前，例如：单个网页是订单确认页面");
                }

                // When the source URL is a wap order list, the screen stays open even though
                // nothing else is done.
                if (!ZZWapConfigUtils.isWapOrderList(sourceUrl)) {
                    view.finishActivity();
                }
            }
        }
    }

    private ZZWapContact.View getView() {
        if (presenter != null) {
            // Returns null once the weakly held view has been released, and callers check for
            // that.
            return presenter.getWeakView().get();
        }
        return null;
    }

    /**
     * 移除原有的返回堆栈信息，清除App原生后退，同时避免回退。
     */
    private void gotoFirstPage() {
        // Does nothing with an empty sourceUrl. For example, /list becomes
        // /list?appDisableBack=true and /list?a=1 becomes /list?a=1&appDisableBack=true. A URL
        // that already contains appDisableBack anywhere is loaded unchanged.
        if (StringUtils.isNotEmpty(sourceUrl)) {
            String newUrl;
            if (sourceUrl.contains("appDisableBack")) {
                newUrl = sourceUrl;
            } else {
                if (sourceUrl.contains("?")) {
                    newUrl = StringUtils.append(sourceUrl, "&appDisableBack=true");
                } else {
                    newUrl = StringUtils.append(sourceUrl, "?appDisableBack=true");
                }
            }
            ZZWapContact.View view = getView();
            if (view != null) {
                view.loadUrl(newUrl);
            }
        }
    }

    private boolean handlePayPresellUrlLoad(String url) {
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        // Local handling needs a config in which both presellPay fields are empty.
        if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_presellPay) && StringUtils.isEmpty(appRouterConfig.app_wap_presellPay)) {//本地处理
            Map<String, String> params = StringUtils.getQueryParams(url);
            if (params != null) {
                String presellName = params.get("presellName");
                String presellId = params.get("presellId");
                String orderAmount = params.get("orderAmount");
                // presellName, presellId and orderAmount must all be non-empty, and the amount
                // must not convert to -1. A null params map also returns false.
                if (StringUtils.isNotEmpty(presellName) && StringUtils.isNotEmpty(presellId) && StringUtils.isNotEmpty(orderAmount)) {
                    double totalMoney = NumberUtils.toDouble(orderAmount);
                    if (totalMoney != -1) {
                        ZZUIBusDispatcher.gotoPayPresell(presellName, presellId, totalMoney);
                        return true;
                    }
                }
            }
        }
        return false;
    }


}
