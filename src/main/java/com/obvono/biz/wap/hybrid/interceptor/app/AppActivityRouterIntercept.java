/*
 * Decides when app routes are sent to wap pages, based on the AppRouterConfig from StartAdHandler,
 * which is fetched on each call and not stored. handleActivityRoute maps a native route URL to a
 * configured wap URL, building query strings from route extras in the private helpers, and wraps
 * the result with ZZUIBusDispatcher.getWapPageRoute. getLoginRoute uses the same config to choose
 * wap or native login. For wap routes, wapNeedLogin reads the needLogin value of the page URL, and
 * both shouldOverrideUrlLoading methods pass the URL to a ZZWapPresenter that is kept in a field.
 */
package com.obvono.biz.wap.hybrid.interceptor.app;

import android.net.Uri;
import android.os.Bundle;

import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.wap.webview.ZZWapContact;
import com.obvono.biz.wap.webview.ZZWapPresenter;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.sdk.bus.uibus.ActivityRouterIntercept;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

public class AppActivityRouterIntercept implements ActivityRouterIntercept {

    /**
     * Created on the first URL check and reused by later ones. Each check loads the new URL with
     * initData before asking the presenter.
     */
    private ZZWapContact.Presenter wapPresenter;

    @Override
    public ActivityRoute getLoginRoute() {
        // With no config, or with an empty app_wap_login, the native login group route is used.
        // Otherwise the login wap URL is wrapped in a wap page route whose third argument names
        // that native login route.
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig == null || StringUtils.isEmpty(appRouterConfig.app_wap_login)) {
            if (LogUtils.DEBUG) {
                LogUtils.d("使用app登录");
            }
            return ZZUIBus.getRoute("activity://biz_account/login_group");
        } else {
            if (LogUtils.DEBUG) {
                LogUtils.d("使用wap登录");
            }
            return ZZUIBusDispatcher.getWapPageRoute(null, appRouterConfig.app_wap_login, "activity://biz_account/login_group");
        }
    }

    @Override
    public boolean wapNeedLogin(ActivityRoute route) {
        // True only for the wap activity route whose url extra has a needLogin value, as found by
        // StringUtils.findText, of exactly true. Any other route, a missing url or any other value
        // gives false.
        String routeUrl = route.getUrl();
        if (routeUrl != null && "activity://biz_wap/wap".equals(routeUrl)) {
            String url = route.getExtras().getString("url");
            if (url != null && "true".equals(StringUtils.findText(url, "needLogin"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url, boolean exitWebClose) {
        // A null or empty URL returns false without touching the presenter.
        if (StringUtils.isNotEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                boolean isIntercept = false;
                if (wapPresenter == null) {
                    wapPresenter = new ZZWapPresenter();
                }
                // The calls run in a fixed order: attach no view, load this URL and the exit flag,
                // take the presenter's override answer, then call onDestroy. The answer is
                // computed before onDestroy runs.
                wapPresenter.onTakeView(null);
                wapPresenter.initData(url, exitWebClose);
                isIntercept = wapPresenter.shouldOverrideUrlLoadingForObvono(url, uri);
                wapPresenter.onDestroy();
                return isIntercept;
            }
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(ActivityRoute route) {
        // Only wap activity routes are checked. Their url extra goes through the string overload
        // with exitWebClose set to false, and every other route returns false.
        String routeUrl = route.getUrl();
        if (routeUrl != null && "activity://biz_wap/wap".equals(routeUrl)) {
            String url = route.getExtras().getString("url");
            if (url != null) {
                return shouldOverrideUrlLoading(url, false);
            }
        }
        return false;
    }

    @Override
    public ActivityRoute handleActivityRoute(ActivityRoute route) {
        String routeUrl = route.getUrl();
        // Returns null when the route URL or the config is null, when the route matches no case
        // below, or when the chosen wap URL is empty. An empty config field therefore gives null
        // for its route.
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (routeUrl != null && appRouterConfig != null) {
            String wapUrl = null;
            // Routes that depend on extras go through helpers that append ids or counts, and the
            // others use a config field as it stands. The null check above guards this switch,
            // because switching on a null String throws.
            switch (routeUrl) {
                case "activity://biz_show/filter":
                    wapUrl = appRouterConfig.app_wap_goodsShelf;
                    break;
                case "activity://biz_account/login_group":
                    wapUrl = appRouterConfig.app_wap_login;
                    break;
                case "activity://biz_show/goods_detail":
                    wapUrl = handlePresellDetailWapUrl(appRouterConfig, route);
                    break;
                case "activity://biz_show/goods_new":
                    wapUrl = handleItemDetailWapUrl(appRouterConfig, route);
                    break;
                case "activity://biz_pay/payment":
                    wapUrl = handlePaymentWapUrl(appRouterConfig, route);
                    break;
                case "activity://biz_order/orderconfirm":
                    wapUrl = handleOrderConfirmWapUrl(appRouterConfig, route);
                    break;
                case "activity://biz_cart/cartlist":
                    wapUrl = appRouterConfig.app_wap_cart;
                    break;
                case "activity://biz_show/box_detail":
                    wapUrl = handleBoxDetailWapUrl(appRouterConfig, route);
                    break;
                case "activity://biz_account/message_my":
                    wapUrl = appRouterConfig.app_wap_myMsg;
                    break;
                case "activity://app/usercenter":
                    wapUrl = appRouterConfig.app_wap_me;
                    break;
                case "activity://biz_account/collect":
                    wapUrl = appRouterConfig.app_wap_myFav;
                    break;
                case "activity://biz_order/my_share_order":
                    wapUrl = appRouterConfig.app_wap_myShow;
                    break;
                case "activity://biz_order/orderlist":
                    wapUrl = handleOrderListWapUrl(appRouterConfig, route);
                    break;
                case "activity://biz_show/payment_complete":
                    wapUrl = handlePaySuccessWapUrl(appRouterConfig, route);
                    break;
                case "activity://biz_show/coupon":
                    wapUrl = appRouterConfig.app_wap_myCoupon;
                    break;
                case "activity://biz_address/list":
                    wapUrl = appRouterConfig.app_wap_address_list;
                    break;
                case "activity://biz_address/add_modify":
                    wapUrl = handleAddressEditWapUrl(appRouterConfig, route);
                    break;
                case "activity://biz_account/my_profile":
                    wapUrl = appRouterConfig.app_wap_myProfile;
                    break;
                case "activity://biz_account/account_safe":
                    wapUrl = appRouterConfig.app_wap_accountSecurity;
                    break;
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("wapUrl:" + wapUrl);
            }
            if (StringUtils.isNotEmpty(wapUrl)) {
                // The original route URL is passed along with the wap URL, as getLoginRoute does
                // for login.
                return ZZUIBusDispatcher.getWapPageRoute(null, wapUrl, route.getUrl());
            }
        }
        return null;
    }

    /**
     * Builds the address edit URL with an aid parameter, and a missing or empty biz_address_id
     * becomes 0. For example, extras with no id give base, "?aid=", "0" to StringUtils.append, and
     * id 42 gives base, "?aid=", "42". Returns null when app_wap_address_edit is empty.
     */
    private String handleAddressEditWapUrl(AppRouterConfig appRouterConfig, ActivityRoute route) {
        if (StringUtils.isNotEmpty(appRouterConfig.app_wap_address_edit)) {
            Bundle extras = route.getExtras();
            String biz_address_id = extras.getString("biz_address_id");
            if (StringUtils.isEmpty(biz_address_id)) {
                biz_address_id = "0";
            }
            return StringUtils.append(appRouterConfig.app_wap_address_edit, "?aid=", biz_address_id);
        }
        return null;
    }

    /**
     * Appends show_goods_id directly to app_wap_presell without adding a separator. An empty
     * config or an empty id gives null.
     */
    private String handlePresellDetailWapUrl(AppRouterConfig appRouterConfig, ActivityRoute route) {
        if (StringUtils.isNotEmpty(appRouterConfig.app_wap_presell)) {
            Bundle extras = route.getExtras();
            String presellId = extras.getString("show_goods_id");
            if (StringUtils.isNotEmpty(presellId)) {
                return StringUtils.append(appRouterConfig.app_wap_presell, presellId);
            }
        }
        return null;
    }

    /**
     * Follows the same pattern as the presell helper, but for goods_new routes with app_wap_item
     * as the base. Both helpers read the show_goods_id extra.
     */
    private String handleItemDetailWapUrl(AppRouterConfig appRouterConfig, ActivityRoute route) {
        if (StringUtils.isNotEmpty(appRouterConfig.app_wap_item)) {
            Bundle extras = route.getExtras();
            String itemId = extras.getString("show_goods_id");
            if (StringUtils.isNotEmpty(itemId)) {
                return StringUtils.append(appRouterConfig.app_wap_item, itemId);
            }
        }
        return null;
    }

    /**
     * Appends the box_detail_boxid extra directly to app_wap_box, and returns null when either one
     * is empty.
     */
    private String handleBoxDetailWapUrl(AppRouterConfig appRouterConfig, ActivityRoute route) {
        if (StringUtils.isNotEmpty(appRouterConfig.app_wap_box)) {
            Bundle extras = route.getExtras();
            String boxId = extras.getString("box_detail_boxid");
            if (StringUtils.isNotEmpty(boxId)) {
                return StringUtils.append(appRouterConfig.app_wap_box, boxId);
            }
        }
        return null;
    }

    /**
     * Returns null when app_wap_orderConfirm is empty, for any buyType other than 0, 1 or 2, and
     * for buyType 2 without skuIds.
     */
    private String handleOrderConfirmWapUrl(AppRouterConfig appRouterConfig, ActivityRoute route) {
        if (StringUtils.isNotEmpty(appRouterConfig.app_wap_orderConfirm)) {
            Bundle extras = route.getExtras();
            // Bundle.getByte returns 0 for a missing key, so a route with no buyType gets the bare
            // confirm URL.
            byte buyType = extras.getByte("buyType");
            if (buyType == 0) {
                return appRouterConfig.app_wap_orderConfirm;
            } else if (buyType == 1) {
                //skuBuy
                int skuBuy = extras.getInt("skuBuy");
                // Missing ints read as 0, so buyType 1 with skuBuy 5 and no skuNum gives base,
                // "?skuBuy=", "5", "&skuNum=", "0".
                int skuNum = extras.getInt("skuNum");
                return StringUtils.append(
                        appRouterConfig.app_wap_orderConfirm,
                        "?skuBuy=",
                        String.valueOf(skuBuy),
                        "&skuNum=",
                        String.valueOf(skuNum)
                );
            } else if (buyType == 2) {
                int suiteId = extras.getInt("suiteId");
                int suiteNum = extras.getInt("suiteNum");
                String skuIds = extras.getString("skuIds");
                // Suite purchases need a non-empty skuIds string, while suiteId and suiteNum
                // default to 0 when absent.
                if (StringUtils.isNotEmpty(skuIds)) {
                    return StringUtils.append(
                            appRouterConfig.app_wap_orderConfirm,
                            "?suiteId=",
                            String.valueOf(suiteId),
                            "&suiteNum=",
                            String.valueOf(suiteNum),
                            "&skuIds=",
                            skuIds
                    );
                }
            }
        }
        return null;
    }

    /**
     * Needs both orderSn and payPlatform, which become out_trade_no and s. If either one or the
     * config is empty, the result is null.
     */
    private String handlePaySuccessWapUrl(AppRouterConfig appRouterConfig, ActivityRoute route) {
        if (StringUtils.isNotEmpty(appRouterConfig.app_wap_paySuccess)) {
            Bundle extras = route.getExtras();
            String orderSn = extras.getString("orderSn");
            String payPlatform = extras.getString("payPlatform");
            if (StringUtils.isNotEmpty(orderSn) && StringUtils.isNotEmpty(payPlatform)) {
                return StringUtils.append(
                        appRouterConfig.app_wap_paySuccess,
                        "?out_trade_no=",
                        orderSn,
                        "&s=",
                        payPlatform
                );
            }
        }
        return null;
    }

    /**
     * app_wap_presellPay takes precedence. When it is set, only a route with a presellId gives a
     * URL, and an empty presellId returns null even if app_wap_itemPay is set. itemPay is used
     * only when presellPay is empty, and it needs both orderId and orderSn.
     */
    private String handlePaymentWapUrl(AppRouterConfig appRouterConfig, ActivityRoute route) {
        String wapUrl = null;
        if (!StringUtils.isEmpty(appRouterConfig.app_wap_presellPay)) {
            Bundle extras = route.getExtras();
            String presellId = extras.getString("presellId");
            if (StringUtils.isNotEmpty(presellId)) {
                return StringUtils.append(appRouterConfig.app_wap_presellPay, presellId);
            }
        } else if (StringUtils.isNotEmpty(appRouterConfig.app_wap_itemPay)) {
            Bundle extras = route.getExtras();
            String orderId = extras.getString("orderId");
            String orderSn = extras.getString("orderSn");
            if (StringUtils.isNotEmpty(orderId) && StringUtils.isNotEmpty(orderSn)) {
                return StringUtils.append(appRouterConfig.app_wap_itemPay, "?orderID=", orderId, "&orderSN=", orderSn);
            }
        }
        // Still null at this point, because every successful branch returned early.
        return wapUrl;
    }

    /**
     * Unlike the other helpers, this one uses the configured URL as it stands and adds no query.
     */
    private String handleOrderListWapUrl(AppRouterConfig appRouterConfig, ActivityRoute route) {
        Bundle extras = route.getExtras();
        // A missing type reads as 0 and yields null. Only ORDER_TYPE_NOPAY, ORDER_TYPE_PAYED,
        // ORDER_TYPE_COMPLETED and ORDER_TYPE_OTHER map to URLs, and each needs its own config
        // field set. Since the values exclude each other, the separate ifs never overwrite a match.
        int orderListType = extras.getInt("type");
        String wapUrl = null;
        if (orderListType == OrderExtConstants.ORDER_TYPE_NOPAY && StringUtils.isNotEmpty(appRouterConfig.app_wap_orderList_noPay)) {
            wapUrl = appRouterConfig.app_wap_orderList_noPay;
        } else if (orderListType == OrderExtConstants.ORDER_TYPE_PAYED && StringUtils.isNotEmpty(appRouterConfig.app_wap_orderList_payed)) {
            wapUrl = appRouterConfig.app_wap_orderList_payed;
        }
        if (orderListType == OrderExtConstants.ORDER_TYPE_COMPLETED && StringUtils.isNotEmpty(appRouterConfig.app_wap_orderList_completed)) {
            wapUrl = appRouterConfig.app_wap_orderList_completed;
        }
        if (orderListType == OrderExtConstants.ORDER_TYPE_OTHER && StringUtils.isNotEmpty(appRouterConfig.app_wap_orderList_others)) {
            wapUrl = appRouterConfig.app_wap_orderList_others;
        }
        return wapUrl;
    }
}
