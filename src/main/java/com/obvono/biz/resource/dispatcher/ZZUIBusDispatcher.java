package com.obvono.biz.resource.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.obvono.android.lib_share.ShareActivity;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.buyconfirm.entity.GoodsSuiteConstants;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.AddressExtConstants;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.event.AddressEvent;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.chat.udesk.ZZUdeskCommodityItem;
import com.obvono.lib.chat.utils.ChatUtils;
import com.obvono.lib.multimedia.image.ImageViewerActivity;
import com.obvono.lib.multimedia.image.entity.ImageParams;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.uibus.ZZFragmentBus;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.factory.SenorShareModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转与fragment创建的统一类
 *
 */

public class ZZUIBusDispatcher {

    /**
     * Opens a page by its route key without parameters, and many of the parameterless goto methods
     * below delegate here. An unregistered key, or an open() that reports false, is only logged in
     * debug builds. The caller gets nothing back, so it cannot tell that no page appeared.
     */
    public static void gotoTarget(String bus) {
       ActivityRoute activityRoute = ZZUIBus.getRoute(bus);
       if (activityRoute != null) {
           // open() reports success as a boolean; a false result leads only to the debug log
           // below.
           boolean openSuccess = activityRoute.open();
           if (!openSuccess) {
               if (LogUtils.DEBUG) {
                   LogUtils.e("不能打开Activity:biz_address_add");
               }
           }
       } else {
           if (LogUtils.DEBUG) {
               LogUtils.e("Activity不存在:biz_address_add");
           }
       }
    }

    /**
     * Opens the bind page prepared by createBindActivityRoute, with the bind flag carried as
     * account_bind_bool. Nothing opens when the helper returns null because the page is not
     * registered.
     */
    public static void gotoBindActivity(String type, boolean bind) {
        ActivityRoute route = createBindActivityRoute(type, bind);
        if (route != null) {
            route.open();
        }
    }

    /**
     * Shares the route setup with gotoBindActivity, then sets the caller's number under
     * account_unbind_phone_str. For type "phone" the helper has already put the first stored
     * mobile under this key, and this call sets the caller's number under it again afterwards.
     */
    public static void gotoUnBindActivity(String type, String unbindPhoneNum, boolean unbind) {
        ActivityRoute route = createBindActivityRoute(type, unbind);
        if (route != null) {
            route.withParams("account_unbind_phone_str", unbindPhoneNum); // 要解绑的手机号
            route.open();
        }
    }

    /**
     * Picks the WeChat bind page only for type "wechat" and the generic bind page for every other
     * type, null included, because "wechat".equals(null) is false. It returns null when the chosen
     * page is not registered, so both public callers null-check before opening.
     */
    private static ActivityRoute createBindActivityRoute(String type, boolean bind) {
        ActivityRoute route;
        if ("wechat".equals(type)) {
            route = ZZUIBus.getRoute("activity://biz_account/bind_wechat");
        } else {
            route = ZZUIBus.getRoute("activity://biz_account/bind");
        }
        if (route != null) {
            route.withParams("account_type_str", type); // 账号类型 --邮箱、手机、微信...
            route.withParams("account_bind_bool", bind); // true---绑定/换绑，false---解绑
            // For a phone account, the first entry of the account's mobile list is pre-filled as
            // the number to unbind when it is not blank. A list whose first entry comes back blank
            // leaves the key unset.
            if ("phone".equals(type)) {
                List<String> mobileList = ProxyFactory.getAccountManager().getMobileList();
                String phone = CollectionsUtil.getItem(mobileList, 0);
                if (StringUtils.isNotBlank(phone)) {
                    route.withParams("account_unbind_phone_str", phone); // 要解绑的手机号
                }
            }
        }
        return route;
    }

    /**
     * Opens order confirmation for one SKU. The literal 1 is cast to byte, so buyType is stored as
     * a byte parameter rather than an int. The suite method below uses byte 2 on the same page,
     * and the two values separate single-SKU and suite purchases.
     */
    public static void openActivityOrderEditBuyItem(int skuId, int skuNum) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_order/orderconfirm");
        activityRoute.withParams("buyType", (byte) 1);
        activityRoute.withParams("skuBuy", skuId);
        activityRoute.withParams("skuNum", skuNum);
        activityRoute.open();
    }

    /**
     * Suite purchase on the same confirmation page, with buyType byte 2. skuIds is handed over as
     * one string in whatever format the caller built.
     */
    public static void openActivityOrderEditBuySuite(int suiteId, int suiteNum, String skuIds) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_order/orderconfirm");
        activityRoute.withParams("buyType", (byte) 2);
        activityRoute.withParams("suiteId", suiteId);
        activityRoute.withParams("suiteNum", suiteNum);
        activityRoute.withParams("skuIds", skuIds);
        activityRoute.open();
    }

    /**
     * The data key joins box id, block type and item id with underscores, e.g. boxId 12, "a", "34"
     * gives "12_a_34". Request code REQUEST_CODE_BOX_DETAIL is shared with openSuiteConfirmFromBox,
     * so the result alone cannot tell the two apart.
     */
    public static void openItemConfirmFromBox(Activity act, long boxId, String blockType, String itemId, String skuId, String buyType, ArrayList<SkuImg> imgs) {
        String key = String.valueOf(boxId) + "_" + blockType + "_" + itemId;
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_order/buyconfirm");
        // entityType picks the box-item variant of the buy confirm page. openSuiteConfirmFromBox
        // sends the box-suite value, and openBuyConfirmWithItem sends "item".
        activityRoute.withParams("entityType", "BIZ_ORDER_BUY_CONFIRM_TYPE_BOX_ITEM");
        activityRoute.withParams("itemID", itemId);
        activityRoute.withParams("skuBuy", skuId);
        activityRoute.withParams("headerSkuShowImgs", imgs);
        activityRoute.withParams("Biz_Order_Box_SkuConfirm_Data_Key", key);
        activityRoute.withParams("buy_Type", buyType);
        // This must be called before open(). It switches the route to a start-for-result launch
        // from act with the box-detail request code.
        activityRoute.withOpenMethodStartForResult(act, OrderExtConstants.REQUEST_CODE_BOX_DETAIL);
        activityRoute.open();
    }

    /**
     * Suite variant of openItemConfirmFromBox. The key joins boxId, blockType and suiteId the same
     * way: 12, "a", "56" gives "12_a_56". No skuBuy or header image list is sent.
     */
    public static void openSuiteConfirmFromBox(Activity act, long boxId, String blockType, String suiteId, String buyType) {
        String key = String.valueOf(boxId) + "_" + blockType + "_" + suiteId;
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_order/buyconfirm");
        activityRoute.withParams("entityType", "BIZ_ORDER_BUY_CONFIRM_TYPE_BOX_SUITE");
        activityRoute.withParams("suiteId", suiteId);
        activityRoute.withParams("Biz_Order_Box_SkuConfirm_Data_Key", key);
        activityRoute.withParams("buy_Type", buyType);
        activityRoute.withOpenMethodStartForResult(act, OrderExtConstants.REQUEST_CODE_BOX_DETAIL);
        activityRoute.open();
    }

    /**
     * Single-argument entry point. It passes an empty SKU id and, through the private overload, an
     * empty suite id, so skuBuy and suiteId reach the page as empty strings instead of being left
     * unset.
     */
    public static void openBuyConfirmWithItem(String simpleItemId) {
        openBuyConfirmWithItem(simpleItemId, "");
    }


    /**
     * Middle step of the overload chain; it adds the empty suiteId.
     */
    private static void openBuyConfirmWithItem(String goodsId, String simpleSkuId) {
        openBuyConfirmWithItem(goodsId, simpleSkuId, "");
    }

    /**
     * Opens buy confirmation with entityType "item". All three ids are always written, and the
     * shorter overloads pass empty strings for the ones they lack.
     */
    public static void openBuyConfirmWithItem(String goodsId, String simpleSkuId, String suiteId) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_order/buyconfirm");
        activityRoute.withParams("entityType", "item");
        activityRoute.withParams("itemID", goodsId);
        activityRoute.withParams("skuBuy", simpleSkuId);
        activityRoute.withParams("suiteId", suiteId);
        activityRoute.open();
    }

    /**
     * Contact entry point with no commodity attached; the item passed on is null.
     */
    public static void gotoContactPage(Context context) {
        gotoContactPage(context, null);
    }

    /**
     * 跳转到聊天
     *
     * @param context
     * @param item
     */
    public static void gotoContactPage(Context context, ZZUdeskCommodityItem item) {
        //先判断有无配置下发wap地址（如果配置了下发地址直接跳转到wap）
        AppRouterConfig routerConfig = StartAdHandler.getAppRouterConfig();
        // A non-empty server-configured contact URL wins and opens as an untitled wap page; on
        // that path context and item are not passed anywhere. Otherwise the chat opens with the
        // given item, which is null when reached from the one-argument overload.
        if (routerConfig != null && StringUtils.isNotEmpty(routerConfig.app_wap_contactService)) {
            gotoWapPage(null, routerConfig.app_wap_contactService);
        } else {
            ChatUtils.toChat(context, item);
        }
    }

    /**
     * 从策展跳转到商品详情
     *
     * @param type
     * @param refId
     * @param skuId
     * @param boxId
     * @param title
     * @param blockType
     * @param blockId
     */
    public static void gotoGoodsDetailFromBox(int type, String refId, long skuId, String boxId, String title, String blockType, String blockId) {
        // Builds the detail route with the default switch type, then adds the box context: title,
        // block type, block id and show_goods_from_wap set to true. skuId arrives as a long and
        // boxId as a string. An empty refId, or a type other than presell or item, opens nothing.
        ActivityRoute activityRoute = getGoodsDetailRoute(type, refId, skuId, boxId, ShowExtConstants.GOODS_TYPE_DEF);
        if (activityRoute != null) {
            activityRoute.withParams("show_goods_title", title);
            activityRoute.withParams("show_goods_block_type", blockType);
            activityRoute.withParams("show_goods_blockid", blockId);
            activityRoute.withParams("show_goods_from_wap", true);
            activityRoute.open();
        }
    }

    /**
     * Shared builder for goods detail routes. Only two types give a route: REF_PRESELL maps to
     * goods_detail and REF_ITEM to goods_new. Any other type, an empty or null refId, or an
     * unregistered page returns null. The returned route carries type, id, switch type, SKU id and
     * box id, and callers add their own extras and call open themselves.
     */
    public static ActivityRoute getGoodsDetailRoute(int type, String refId, long skuId, String boxId, int typeCode) {
        if (TextUtils.isEmpty(refId)) {
            if (LogUtils.DEBUG) {
                LogUtils.e("refId不能为空");
            }
            return null;
        }
        ActivityRoute activityRoute = null;
        if (GlobalConstants.REF_PRESELL == type) {
            activityRoute = ZZUIBus.getRoute("activity://biz_show/goods_detail");
        } else if (GlobalConstants.REF_ITEM == type) {
            activityRoute = ZZUIBus.getRoute("activity://biz_show/goods_new");
        }
        if (activityRoute != null) {
            // These five keys are present on every route this builder returns, including a 0 SKU
            // id and a null box id from the short overloads.
            activityRoute.withParams("show_type", type);
            activityRoute.withParams("show_goods_id", refId);
            activityRoute.withParams("show_goods_switch_type", typeCode);
            activityRoute.withParams("show_goods_sku_id", skuId);
            activityRoute.withParams("show_goods_box_id", boxId);
        }
        return activityRoute;
    }

    /**
     * Shortest goods-detail form: SKU id 0, a null box id and the default switch type. It goes
     * through the five-argument overload, which opens the route only when it is non-null.
     */
    public static void gotoGoodsDetail(int type, String refId) {
        gotoGoodsDetail(type, refId, 0L, null, ShowExtConstants.GOODS_TYPE_DEF);
    }

    /**
     * Same defaults as gotoGoodsDetail(type, refId), plus a title. It returns early when
     * getGoodsDetailRoute gives null.
     */
    public static void gotoGoodsDetail(int type, String refId, String title) {
        ActivityRoute activityRoute = getGoodsDetailRoute(type, refId, 0L, null, ShowExtConstants.GOODS_TYPE_DEF);
        if (activityRoute == null) {
            return;
        }
        activityRoute.withParams("show_goods_title", title);
        activityRoute.open();
    }

    /**
     * Adds the block type. handleMsgRediectFrom calls this with an empty title and its fromType as
     * the block type.
     */
    public static void gotoGoodsDetail(int type, String refId, String title, String blockType) {
        ActivityRoute activityRoute = getGoodsDetailRoute(type, refId, 0L, null, ShowExtConstants.GOODS_TYPE_DEF);
        if (activityRoute == null) {
            return;
        }
        activityRoute.withParams("show_goods_title", title);
        activityRoute.withParams("show_goods_block_type", blockType);
        activityRoute.open();
    }

    /**
     * The three-argument title form plus block type and block id. Unlike gotoGoodsDetailFromBox,
     * it sends SKU id 0, no box id and no show_goods_from_wap flag.
     */
    public static void gotoGoodsDetailSendMsg(int type, String refId, String title, String blockType, String blockId) {
        ActivityRoute activityRoute = getGoodsDetailRoute(type, refId, 0L, null, ShowExtConstants.GOODS_TYPE_DEF);
        if (activityRoute == null) {
            return;
        }
        activityRoute.withParams("show_goods_title", title);
        activityRoute.withParams("show_goods_block_type", blockType);
        activityRoute.withParams("show_goods_blockid", blockId);
        activityRoute.open();
    }

    /**
     * Fixes the type to REF_ITEM, so this can only reach the goods_new page, and forwards the
     * caller's SKU id.
     */
    public static void gotoGoodsDetail(String refId, long skuId, String title, String blockType) {
        ActivityRoute activityRoute = getGoodsDetailRoute(GlobalConstants.REF_ITEM, refId, skuId, null, ShowExtConstants.GOODS_TYPE_DEF);
        if (activityRoute == null) {
            return;
        }
        activityRoute.withParams("show_goods_title", title);
        activityRoute.withParams("show_goods_block_type", blockType);
        activityRoute.open();
    }


    /**
     * Opens the route exactly as getGoodsDetailRoute built it, with no extras. gotoDetail uses
     * this for REF_ITEM with the caller's switch code.
     */
    public static void gotoGoodsDetail(int type, String refId, long skuId, String boxId, int typeCode) {
        ActivityRoute activityRoute = getGoodsDetailRoute(type, refId, skuId, boxId, typeCode);
        if (activityRoute != null) {
            activityRoute.open();
        }
    }

    /**
     * 跳转到晒单传递参数shareOrderType
     * @param type
     * @param refId
     * @param typeCode
     * @param shareOrderType
     */
    public static void gotoGoodsDetail(int type, String refId, int typeCode, int shareOrderType) {
        // Repeats the type-to-page mapping of getGoodsDetailRoute instead of calling it, so a
        // change to that mapping has to be made in both places. It sends SKU id 0, sets no box id
        // key, and adds show_goods_switch_share_order_type.
        if (TextUtils.isEmpty(refId)) {
            if (LogUtils.DEBUG) {
                LogUtils.e("refId不能为空");
            }
            return;
        }
        ActivityRoute activityRoute = null;
        if (GlobalConstants.REF_PRESELL == type) {
            activityRoute = ZZUIBus.getRoute("activity://biz_show/goods_detail");
        } else if (GlobalConstants.REF_ITEM == type) {
            activityRoute = ZZUIBus.getRoute("activity://biz_show/goods_new");
        }
        if (activityRoute != null) {
            activityRoute.withParams("show_type", type);
            activityRoute.withParams("show_goods_id", refId);
            activityRoute.withParams("show_goods_switch_type", typeCode);
            activityRoute.withParams("show_goods_sku_id", 0L);
            activityRoute.withParams("show_goods_switch_share_order_type", shareOrderType);
            activityRoute.open();
        }
    }


    /**
     * Returns the box detail route with the box id attached, or null for an empty refId or an
     * unregistered page. The empty-id log here is written in all builds, not only when
     * LogUtils.DEBUG is set as in getGoodsDetailRoute.
     */
    public static ActivityRoute getBoxDetailRoute(String refId) {
        if (TextUtils.isEmpty(refId)) {
            LogUtils.e("refId不能为空");
            return null;
        }
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_show/box_detail");
        if (activityRoute != null) {
            activityRoute.withParams("box_detail_boxid", refId);
        }
        return activityRoute;
    }

    /**
     * Same route and id as getBoxDetailRoute, plus the ShareSetup object passed as given, null
     * included.
     */
    public static void gotoBoxDetail(String refId, ShareSetup shareSetup) {
        if (TextUtils.isEmpty(refId)) {
            LogUtils.e("refId不能为空");
            return;
        }
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_show/box_detail");
        if (activityRoute != null) {
            activityRoute.withParams("box_detail_boxid", refId);
            //加入分享
            activityRoute.withParams("biz_show_box_share_setup_obj", shareSetup);
            activityRoute.open();
        }
    }

    /**
     * Builds the wap page route. An empty url returns null before any lookup. title and rawUrl may
     * be null; both gotoWapPage overloads pass null for rawUrl.
     */
    public static ActivityRoute getWapPageRoute(String title, String url, String rawUrl) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.e("url不能为空");
            return null;
        }
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_wap/wap");
        if (activityRoute != null) {
            activityRoute.withParams("title", title);
            activityRoute.withParams("url", url);
            // A null rawUrl is still written under router_raw_url, so the key is present with no
            // value.
            activityRoute.withParams("router_raw_url", rawUrl);//app下发的原始url
            return activityRoute;
        }
        return null;
    }

    /**
     * Opens a wap page with no raw url. Nothing happens for an empty url or a missing route. Many
     * entries in this class end here.
     */
    public static void gotoWapPage(String title, String url) {
        ActivityRoute activityRoute = getWapPageRoute(title, url, null);
        if (activityRoute != null) {
            activityRoute.open();
        }
    }

    /**
     * Same as the two-argument form, with animType passed through unchanged under anim_type.
     */
    public static void gotoWapPage(String title, String url, int animType) {
        ActivityRoute activityRoute = getWapPageRoute(title, url, null);
        if (activityRoute != null) {
            activityRoute.withParams("anim_type", animType);
            activityRoute.open();
        }
    }

    /**
     * Builds the member center URL from BaseAPI's wap base and opens it untitled; the URL does not
     * come from the server config.
     */
    public static void gotoVip() {
        String url = BaseAPI.getWapUrl("/memberCenter");
        gotoWapPage(null, url);
    }

    /**
     * A non-blank coupon URL from the router config takes precedence. A missing config, or a blank
     * value, falls back to the built-in wap path.
     */
    public static void gotoMyCoupon() {
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        String url = appRouterConfig != null ? appRouterConfig.config_user_coupon : null;
        if (StringUtils.isNotBlank(url)) {
            gotoWapPage(null, url);
        } else {
            url = BaseAPI.getWapUrl("/me/userinfo_coupon_new");
            gotoWapPage(null, url);
        }
    }

    /**
     * Same precedence as gotoMyCoupon, using the gift card config field and its own fallback path.
     */
    public static void gotoMyGiftCard() {
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        String url = appRouterConfig != null ? appRouterConfig.config_user_giftCard : null;
        if (StringUtils.isNotBlank(url)) {
            gotoWapPage(null, url);
        } else {
            url = BaseAPI.getWapUrl("/me/userinfo_giftcards");
            gotoWapPage(null, url);
        }
    }

    /**
     * An empty id returns after a log. The exact id "10200" opens the teamworks wap path; every
     * other id is passed with the designer path to the two-argument getWapUrl.
     */
    public static void gotoDesignerDetail(String refId) {
        if (TextUtils.isEmpty(refId)) {
            LogUtils.e("designerId不能为空");
            return;
        }
        if ("10200".equals(refId)) {
            String url = BaseAPI.getWapUrl("/teamworks");
            gotoWapPage(null, url);
        } else {
            String url = BaseAPI.getWapUrl("/designer/", refId);
            gotoWapPage(null, url);
        }
    }

    /**
     * 个人中心订单列表
     *
     * @param type
     */
    public static void gotoOrderlist(int type) {
        // type is passed straight through. handleMsgRediectFrom uses the OrderExtConstants order
        // types here.
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_order/orderlist");
        if (activityRoute != null) {
            activityRoute.withParams("type", type);
            activityRoute.open();
        }
    }

    /**
     * 支付成功页面
     *
     * @param orderSn   订单号
     * @param price     支付价格
     * @param isPresell 是否预售商品
     * @param payPlatform
     */
    public static void gotoPayCompleteRecommend(String orderSn, double price, boolean isPresell,String payPlatform,boolean isGiftCard) {
        // All five values are passed as given; price stays a double and the flags stay booleans.
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_show/payment_complete");
        if (activityRoute != null) {
            activityRoute.withParams("orderSn", orderSn);
            activityRoute.withParams("price", price);
            activityRoute.withParams("isPresell", isPresell);
            activityRoute.withParams("payPlatform", payPlatform);
            activityRoute.withParams("isGiftCard", isGiftCard);
            activityRoute.open();
        }
    }

    /**
     * handleMsgRediectFrom passes 0 here for MSG_SYS and 1 for MSG_USER.
     */
    public static void gotoMyMessage(int type) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_account/message_my");
        activityRoute.withParams("message_type_int", type); // 0：系统消息；1：用户交流信息
        activityRoute.open();
    }

    /**
     * handleMsgRediectFrom passes 0, 1 and 2 for its FAV_ITEM, FAV_DESIGNER and FAV_BOX types.
     */
    public static void gotoMyFav(int type) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_account/collect");
        if (activityRoute != null) {
            activityRoute.withParams("collect_type_int", type); // 0：商品；1：设计师；2：策展
            activityRoute.open();
        }
    }

    /**
     * Opens the coupon page normally. gotoCouponForResult opens the same route for a result
     * instead.
     */
    public static void gotoCoupon() {
        gotoTarget("activity://biz_show/coupon");
    }

    /**
     * Looks up the route itself instead of using gotoTarget, because the start-for-result mode has
     * to be set on the route before open().
     */
    public static void gotoCouponForResult(Activity context) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_show/coupon");
        if (activityRoute != null) {
            // The caller handles the coupon result under request code
            // BIZ_ORDER_REQUEST_CODE_SHOW_COUPON_LIST.
            activityRoute.withOpenMethodStartForResult(context, OrderExtConstants.BIZ_ORDER_REQUEST_CODE_SHOW_COUPON_LIST);
            activityRoute.open();
        }
    }

    /**
     * Parameterless route opened through gotoTarget, so a missing page only produces a debug log.
     */
    public static void gotoMyShareOrder() {
        gotoTarget("activity://biz_order/my_share_order");
    }

    /**
     * Reached from handleMsgRediectFrom for the SHOWCENTER type.
     */
    public static void gotoShowCenter() {
        gotoTarget("activity://biz_order/show_center");
    }
    /**
     * Opens the show page as wap. A non-empty config_shareOrder_url is preferred over the built-in
     * "/show" path.
     */
    public static void gotoWapAllShareorder() {
        // 从wap晒单页看晒单模块下发跳转wap
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        String url;
        // The config URL is tested with isNotEmpty here, where gotoMyCoupon and gotoMyGiftCard use
        // isNotBlank.
        if(null != appRouterConfig && StringUtils.isNotEmpty(appRouterConfig.config_shareOrder_url)){
            url = appRouterConfig.config_shareOrder_url;
        }else {
            url = BaseAPI.getWapUrl("/show");
        }
        gotoWapPage(null, url);
    }

    public static void gotoMyProfile() {
        gotoTarget("activity://biz_account/my_profile");
    }

    public static void gotoAccountSafe() {
        gotoTarget("activity://biz_account/account_safe");
    }

    /**
     * Opens the main tab page. handleMsgRediectFrom reaches the same route by calling gotoTarget
     * directly for INDEX.
     */
    public static void gotoMain() {
        gotoTarget("activity://biz_show/maintab_new");
    }

    public static void gotoLoginGroup() {
        gotoTarget("activity://biz_account/login_group");
    }

    /**
     * Delegates to gotoLoginGroup without adding any parameter.
     */
    public static void gotoLoginGroupV2() {
        gotoLoginGroup();
    }

    /**
     * Looks up the login group route itself so it can set biz_account_login_group_is_from_register
     * to true. gotoRegisterGroupV2 sets the same flag.
     */
    public static void gotoLoginGroupV2FromRegisterGroup() {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_account/login_group");
        activityRoute.withParams("biz_account_login_group_is_from_register", true);
        activityRoute.open();
    }

    /**
     * The phone number travels as biz_account_login_phone_str.
     */
    public static void gotoPwdSetV2(String phone) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_account/pwd_set_v2");
        activityRoute.withParams("biz_account_login_phone_str", phone);
        activityRoute.open();
    }

    /**
     * Passes the register flag and the third-party token. thirdAccountPhoto is written under
     * biz_account_login_phone_str.
     */
    public static void gotoRegisterAndBindPhoneV2(boolean isRegisterAction, String thirdAccountToken, String thirdAccountPhoto) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_account/register_bindphone_v2");
        activityRoute.withParams("biz_account_login_group_is_register_bool", isRegisterAction);
        activityRoute.withParams("biz_account_login_third_tag_token_str", thirdAccountToken);
        activityRoute.withParams("biz_account_login_phone_str", thirdAccountPhoto);
        activityRoute.open();
    }

    /**
     * When welfareUrl is non-empty, the register page gets a follow-up route key for the wap page
     * and a Bundle holding the URL under "url", the same key getWapPageRoute uses. An empty or
     * null welfareUrl leaves both unset. The register and from-register flags are set in every
     * case.
     */
    public static void gotoRegisterGroupV2(boolean isRegisterAction, String welfareUrl) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_account/register_group_v2");
        if (!TextUtils.isEmpty(welfareUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", welfareUrl);
            activityRoute.withParams("router_redirected_url_bundle", bundle);  // 路由跳转参数bundle
            activityRoute.withParams("router_redirected_url", "activity://biz_wap/wap");
        }
        activityRoute.withParams("biz_account_login_group_is_register_bool", isRegisterAction);
        activityRoute.withParams("biz_account_login_group_is_from_register", true);
        activityRoute.open();
    }

    /**
     * handleMsgRediectFrom calls this with addrId 0 and showList true to open the account address
     * list.
     */
    public static void gotoAddressPage(long addrId, boolean showList) {
        // Both paths pass ADDR_TYPE_ACCOUNT as the from-type. The list page gets addrId inside an
        // AddressEvent with a null second field.
        if (showList) {
            gotoAddressListActivity(AddressExtConstants.ADDR_TYPE_ACCOUNT,
                    new AddressEvent(addrId, null));
        } else {
            gotoAddrAddActivity(addrId, AddressExtConstants.ADDR_TYPE_ACCOUNT);
        }
    }

    /**
     * The address id goes under common_activity_id, the same key gotoAddrAddActivity uses, and the
     * name and address display strings are sent empty.
     */
    public static void gotoAddressListActivity(long addressId, int fromType,
                                               int showType) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_address/list");
        activityRoute.withParams("common_activity_id", addressId);
        activityRoute.withParams("biz_address_from_type_int", fromType);
        activityRoute.withParams("biz_address_id", showType);
        activityRoute.withParams("biz_address_name_show_str", "");
        activityRoute.withParams("biz_address_addr_show_str", "");
        activityRoute.open();
    }

    /**
     * Hands the whole AddressEvent to the list page as one parameter instead of separate id
     * fields.
     */
    public static void gotoAddressListActivity(int fromType, AddressEvent addressEvent) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_address/list");
        activityRoute.withParams("biz_address_from_type_int", fromType);
        activityRoute.withParams("biz_address_addr_event", addressEvent);
        activityRoute.open();
    }

    /**
     * Opens the add or modify page only when its route is registered; the address id and fromType
     * are passed through unchanged.
     */
    public static void gotoAddrAddActivity(long addressId, int fromType) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_address/add_modify");
        if (activityRoute != null) {
            activityRoute.withParams("biz_address_from_type_int", fromType);
            activityRoute.withParams("common_activity_id", addressId);
            activityRoute.open();
        }
    }

    /**
     * Dispatches a reference type to its detail page. Designers and REF_TEAM go to wap pages,
     * boxes to the box route, and presell and item goods to the pages chosen by
     * getGoodsDetailRoute.
     */
    public static void gotoDetail(int type, String refId, int switchTypeCode) {
        // An empty refId returns before the switch, even for REF_TEAM, which does not use refId.
        // Unknown types do nothing.
        if (TextUtils.isEmpty(refId)) {
            return;
        }
        switch (type) {
            case GlobalConstants.REF_DESIGNER: // 设计师
                gotoDesignerDetail(refId);
                break;
            case GlobalConstants.REF_PRESELL: // 预售商品
                // Type REF_PRESELL ignores switchTypeCode and always uses GOODS_TYPE_DEF, while
                // type REF_ITEM below passes it through.
                gotoGoodsDetail(type, refId); // 预售商品
                break;
            case GlobalConstants.REF_BOX: // 策展列表
                // A null from getBoxDetailRoute, caused by an unregistered page, opens nothing.
                ActivityRoute activityRoute = getBoxDetailRoute(refId);
                if (activityRoute != null) {
                    activityRoute.open();
                }
                break;
            case GlobalConstants.REF_ITEM: // 集合商品
                gotoGoodsDetail(type, refId, 0L, null, switchTypeCode);
                break;
            case GlobalConstants.REF_TEAM: // Inhouse
                // Opens the teamworks wap path with a fixed title. gotoDesignerDetail opens the
                // same path for id "10200", but without a title.
                gotoWapPage("Z-Inhouse", BaseAPI.getWapUrl("/teamworks"));
                break;
            default:
                break;
        }
    }

    public static void gotoDetail(int type, String refId) {
        // GOODS_TYPE_DEF is the same default switch type used by the other goods-detail overloads.
        gotoDetail(type, refId, ShowExtConstants.GOODS_TYPE_DEF);
    }

    /**
     * Starts ShareActivity with a direct Intent instead of the route bus. FLAG_ACTIVITY_NEW_TASK
     * lets the start work from a non-Activity context, such as the application context.
     */
    public static void gotoShareActivity(Context context, ShareContentWrapper shareContentWrapper, long sourcePageRefId) {
        Intent i = new Intent(context, ShareActivity.class);
        i.putExtra("extra_share_content_wrapper", shareContentWrapper);
        i.putExtra("extra_share_target", sourcePageRefId);
        // setFlags replaces any flags set earlier on this Intent, leaving only NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 跳转到ar
     * @param context
     */
    public static void gotoScanQrActivity(Context context) {
        gotoTarget("activity://biz_show/scan_ar");
    }

    /**
     * Same as the three-argument gotoShareActivity, plus senorShareModel under
     * extra_share_content_senor_data.
     */
    public static void gotoShareActivity(Context context, ShareContentWrapper shareContentWrapper, SenorShareModel senorShareModel, long sourcePageRefId) {
        Intent i = new Intent(context, ShareActivity.class);
        i.putExtra("extra_share_content_wrapper", shareContentWrapper);
        i.putExtra("extra_share_target", sourcePageRefId);
        i.putExtra("extra_share_content_senor_data", senorShareModel);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * @param activity
     * @param baseImgs
     * @param curPos   起初位置
     * @param bgWhite
     */
    public static void gotoImageViewActivity(Activity activity, List<BaseImg> baseImgs, int curPos, boolean bgWhite) {
        // Opens the viewer with no location rect and no zoom animation.
        gotoImageViewActivity(activity, baseImgs, curPos, bgWhite, null, false);
    }

    /**
     * @param activity
     * @param baseImgs
     * @param curPos   起初位置
     * @param bgWhite
     * @param locRect
     * @param isUseZoomAnim
     */
    public static void gotoImageViewActivity(Activity activity, List<BaseImg> baseImgs, int curPos, boolean bgWhite, Rect locRect, boolean isUseZoomAnim) {
        // Converts each non-null BaseImg into ImageParams holding md5, size, title, description
        // and subtitle; an empty list opens nothing. Null entries are skipped, so a position
        // shifts down by one for each null before it: [a, null, b] becomes [a, b], and b moves
        // from position 2 to 1.
        if (CollectionsUtil.isNotEmpty(baseImgs)) {
            ArrayList<ImageParams> tempBundlePhotos = new ArrayList<>();
            for (BaseImg img : baseImgs) {
                if (img != null) {
                    ImageParams imgParams = new ImageParams(img.md5, img.width, img.height);
                    imgParams.setTitleAndDesc(img.title, img.desc);
                    imgParams.setSubTitle(img.subTitle);
                    tempBundlePhotos.add(imgParams);
                    // Every image gets the same locRect, the rect of the clicked image. Setting it
                    // after add still reaches the list element, because the list holds this same
                    // object.
                    imgParams.setLocRect(locRect);
                }
            }
            gotoImageViewActivity(activity, tempBundlePhotos, curPos, bgWhite, locRect, isUseZoomAnim);
        }
    }

    /**
     * @param activity
     * @param tempBundlePhotos
     * @param curPos
     * @param bgWhite
     * @param locRect          动画缩放需要传入点击图片的位置信息
     * @param isUseZoomAnim    为true则使用缩放动画
     */
    private static void gotoImageViewActivity(Activity activity, ArrayList<ImageParams> tempBundlePhotos, int curPos, boolean bgWhite, Rect locRect, boolean isUseZoomAnim) {
        // The photo list goes to the viewer through the static field
        // ImageViewerActivity.tempBundlePhotos, not through the Intent. It is set just before
        // startActivity, and a later call replaces it. Only the index and the two flags travel as
        // extras; locRect reaches the viewer only inside each ImageParams.
        if (tempBundlePhotos != null && !tempBundlePhotos.isEmpty()) {
            Intent intent = new Intent(activity, ImageViewerActivity.class);
            ImageViewerActivity.tempBundlePhotos = tempBundlePhotos;
            intent.putExtra("index", curPos);
            intent.putExtra("bg_is_white", bgWhite); // true 背景为白色
            intent.putExtra("is_use_zoom_anim", isUseZoomAnim);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the payment page with price under orderAmount, the same key gotoPayPresell uses for
     * its price.
     */
    public static void gotoPayOrder(String orderId, String orderAmount, double price) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_pay/payment");
        if (activityRoute != null) {
            activityRoute.withParams("orderSn", orderId);
            activityRoute.withParams("orderId", orderAmount);
            activityRoute.withParams("orderAmount", price);
            activityRoute.open();
        }
    }

    /**
     * Presell payment on the same payment page; the id goes under presellId, and no orderSn is
     * set.
     */
    public static void gotoPayPresell(String presellName, String orderId, double price) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_pay/payment");
        if (activityRoute != null) {
            activityRoute.withParams("presellName", presellName);
            activityRoute.withParams("presellId", orderId);
            activityRoute.withParams("orderAmount", price);
            activityRoute.open();
        }
    }


    /**
     * 订单评论
     *
     * @param orderId
     * @param itemId
     * @param receiveOfflineTimeType 0:用户选择 1:15天内  2:15天外
     * @param shareOrderType         0:快速晒单 1:图文晒单 2:视频晒单 103:图文晒单编辑，101:视频晒单编辑
     */
    public static void gotoOrderComment(Activity activity, String orderId, String itemId, int receiveOfflineTimeType, int shareOrderType) {
        // Picks the launch mode from shareOrderType. SHARE_ORDER_MODIFY starts for a result with
        // the show-comment request code, SHARE_ORDER_SEND with the send-comment code, and any
        // other type opens normally with no result expected.
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_order/ordercomment");
        if (activityRoute != null) {
            activityRoute.withParams("orderSn", orderId);
            activityRoute.withParams("goodsId", itemId);
            activityRoute.withParams("share_order_type", shareOrderType);
            activityRoute.withParams("offline_type", receiveOfflineTimeType);
            //图文晒单编辑
            if (OrderExtConstants.SHARE_ORDER_MODIFY == shareOrderType) {
                activityRoute.withOpenMethodStartForResult(activity, OrderExtConstants.BIZ_ORDER_REQUEST_CODE_SHOW_COMMENT_ORDER);
            }
            //视频晒单编辑
            if (OrderExtConstants.SHARE_ORDER_SEND == shareOrderType) {
                activityRoute.withOpenMethodStartForResult(activity, OrderExtConstants.BIZ_ORDER_REQUEST_CODE_SEND_COMMENT);
            }
            activityRoute.open();
        }
    }

    /**
     * Always opens for a result with the caller's requestCode and sends subRefId as from_uuid.
     * Unlike the five-argument overload, it does not derive the request code from shareOrderType.
     */
    public static void gotoOrderComment(Activity activity, String orderId, String itemId, int receiveOfflineTimeType, int shareOrderType, int requestCode,long subRefId) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_order/ordercomment");
        if (activityRoute != null) {
            activityRoute.withParams("orderSn", orderId);
            activityRoute.withParams("goodsId", itemId);
            activityRoute.withParams("offline_type", receiveOfflineTimeType);
            activityRoute.withParams("share_order_type", shareOrderType);
            activityRoute.withParams("from_uuid", subRefId);
            activityRoute.withOpenMethodStartForResult(activity, requestCode);
            activityRoute.open();
        }
    }

    /**
     * Without an Activity it cannot start for a result, so it opens normally. Its single id is
     * sent under goodsId, and no orderSn key is set.
     */
    public static void gotoOrderComment(String orderId, int receiveOfflineTimeType, int shareOrderType) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_order/ordercomment");
        if (activityRoute != null) {
            activityRoute.withParams("goodsId", orderId);
            activityRoute.withParams("offline_type", receiveOfflineTimeType);
            activityRoute.withParams("share_order_type", shareOrderType);
            activityRoute.open();
        }
    }

    public static void gotoCartlist() {
        gotoTarget("activity://biz_cart/cartlist");
    }

    public static void gotoFilterActivity() {
        gotoTarget("activity://biz_show/filter");
    }

    /**
     * tagId goes under oneLevel_tagId, the same key the string form of gotoFilterSecondNewActivity
     * uses.
     */
    public static void gotoFilterV2Activity(String tagId) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_show/filter_v2");
        activityRoute.withParams("oneLevel_tagId", tagId);
        activityRoute.open();
    }

    public static void gotoSearchActivity(int fromType) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_show/search");
        activityRoute.withParams("search_from_int", fromType);
        activityRoute.open();
    }

    /**
     * Opens the lib_sdk test page only when that route is registered; otherwise it does nothing.
     */
    public static void gotoTestActivity() {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://lib_sdk/testmain");
        if (activityRoute != null) {
            activityRoute.open();
        }
    }

    public static void gotoAboutUs(boolean isShowShare) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://app/about_us");
        activityRoute.withParams("aboutus_is_show_share", isShowShare);
        activityRoute.open();
    }

    /**
     * 消息中心跳转使用
     *
     * @param msgRefType
     * @param refId
     * @param wurl
     * @return
     */
    public static boolean handleMsgRediect(int msgRefType, String refId, String wurl) {
        // Delegates with a null fromType, so an ITEM message opens goods detail with a null block
        // type.
        return handleMsgRediectFrom(msgRefType, refId, wurl, null);
    }

    /**
     * 消息中心跳转使用
     *
     * @param msgRefType
     * @param refId
     * @param wurl
     * @return
     */
    public static boolean handleMsgRediectFrom(int msgRefType, String refId, String wurl, String fromType) {
        // A WEBVIEW message with a non-blank wurl opens that URL and returns true first. A WEBVIEW
        // message with a blank wurl falls through to the type chain below.
        if (StringUtils.isNotBlank(wurl) && msgRefType == PushMsgType.WEBVIEW.getMsgRefType()) {
            gotoWapPage(null, wurl);
            return true;
        }
        // Each matched type returns true once navigation is started, even when the target route is
        // missing and nothing opens. ITEM, PRESELL, BOX and DESIGNER also need a non-blank refId;
        // with a blank one they leave the chain and return false.
        if (msgRefType == PushMsgType.INDEX.getMsgRefType()) {
            gotoTarget("activity://biz_show/maintab_new");
            return true;
        } else if (msgRefType == PushMsgType.ITEM.getMsgRefType()) {
            if (StringUtils.isNotBlank(refId)) {
                // Title is empty and the block type carries fromType.
                ZZUIBusDispatcher.gotoGoodsDetail(GlobalConstants.REF_ITEM, refId, "",fromType); // 普通商品
                return true;
            }
        } else if (msgRefType == PushMsgType.PRESELL.getMsgRefType()) {
            if (StringUtils.isNotBlank(refId)) {
                ZZUIBusDispatcher.gotoGoodsDetail(GlobalConstants.REF_PRESELL, refId);
                return true;
            }
        } else if (msgRefType == PushMsgType.BOX.getMsgRefType()) {
            if (StringUtils.isNotBlank(refId)) {
                ActivityRoute activityRoute = getBoxDetailRoute(refId);
                if (activityRoute != null) {
                    activityRoute.open();
                }
                return true;
            }
        } else if (msgRefType == PushMsgType.DESIGNER.getMsgRefType()) {
            if (StringUtils.isNotBlank(refId)) {
                ZZUIBusDispatcher.gotoDesignerDetail(refId);
                return true;
            }
        } else if (msgRefType == PushMsgType.ORDER_LIST.getMsgRefType()) {
            // ORDER_LIST and ORDER_LIST_UNPAY both open the list with ORDER_TYPE_NOPAY.
            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_NOPAY);
            return true;
        } else if (msgRefType == PushMsgType.ORDER_LIST_UNPAY.getMsgRefType()) {
            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_NOPAY);
            return true;
        } else if (msgRefType == PushMsgType.ORDER_LIST_UNDONE.getMsgRefType()) {
            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_PAYED);
            return true;
        } else if (msgRefType == PushMsgType.ORDER_LIST_DONE.getMsgRefType()) {
            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_COMPLETED);
            return true;
        } else if (msgRefType == PushMsgType.FILTER_TAG.getMsgRefType()) {
            gotoFilterActivity();
            return true;
        } else if (msgRefType == PushMsgType.UCENTER.getMsgRefType()) {
            ZZUIBusDispatcher.gotoTarget("activity://app/usercenter");
            return true;
        } else if (msgRefType == PushMsgType.FAV_ITEM.getMsgRefType()) {
            ZZUIBusDispatcher.gotoMyFav(0);
            return true;
        } else if (msgRefType == PushMsgType.FAV_DESIGNER.getMsgRefType()) {
            ZZUIBusDispatcher.gotoMyFav(1);
            return true;
        } else if (msgRefType == PushMsgType.FAV_BOX.getMsgRefType()) {
            ZZUIBusDispatcher.gotoMyFav(2);
            return true;
        } else if (msgRefType == PushMsgType.PROFILE.getMsgRefType()) {
            ZZUIBusDispatcher.gotoMyProfile();
            return true;
        } else if (msgRefType == PushMsgType.MSG_SYS.getMsgRefType()) {
            ZZUIBusDispatcher.gotoMyMessage(0);
            return true;
        } else if (msgRefType == PushMsgType.MSG_USER.getMsgRefType()) {
            ZZUIBusDispatcher.gotoMyMessage(1);
            return true;
        } else if (msgRefType == PushMsgType.COUPON.getMsgRefType()) {
            ZZUIBusDispatcher.gotoMyCoupon();
            return true;
        } else if (msgRefType == PushMsgType.SETTINGS.getMsgRefType()) {
            ZZUIBusDispatcher.gotoTarget("activity://app/settings");
            return true;
        } else if (msgRefType == PushMsgType.SHOPCART.getMsgRefType()) {
            ZZUIBusDispatcher.gotoCartlist();
            return true;
        } else if (msgRefType == PushMsgType.MEMBERCENTER.getMsgRefType()) {
            ZZUIBusDispatcher.gotoVip();
            return true;
        } else if (msgRefType == PushMsgType.ADDRESS.getMsgRefType()) {
            // Address id 0 with showList true opens the account address list through
            // gotoAddressListActivity.
            ZZUIBusDispatcher.gotoAddressPage(0L, true);
            return true;
        } else if (msgRefType == PushMsgType.ACCOUNTSECURITY.getMsgRefType()) {
            ZZUIBusDispatcher.gotoAccountSafe();
            return true;
        } else if (msgRefType == PushMsgType.ORDEROTHER.getMsgRefType()) {
            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_OTHER);
            return true;
        } else if (msgRefType == PushMsgType.SHOWCENTER.getMsgRefType()) {
            ZZUIBusDispatcher.gotoShowCenter();
            return true;
        }
        // Unmatched types, and blank ids for the id-based types, return false without navigating.
        return false;
    }

    /**
     * Passes type, code and the background value as route parameters and opens normally, not for a
     * result.
     */
    public static void openRegisterActivity(Activity act, int type, int code, int bgTransBoolean) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_account/register");
        activityRoute.withParams("register_type_int", type);
        activityRoute.withParams("register_type_code_int", code);
        activityRoute.withParams("biz_account_login_bg_int", bgTransBoolean);
        activityRoute.open();
    }


    /**
     * 主页用的wap fragment
     *
     * @param url
     * @return
     */
    public static Fragment getMainTabWapFragment(String url) {
        // Builds a fresh wap fragment for a main tab from the same route key the wap activity
        // uses. Its arguments turn off close, force a new page, force wap login and mark it as a
        // main tab. setArguments is called before the fragment is returned, because Fragment
        // arguments can only be set before the fragment is added to a manager.
        Fragment wapFragment = ZZFragmentBus.getFragmentWithPresenter("activity://biz_wap/wap");
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("disableClose", true);// 禁用关闭
        bundle.putBoolean("forceNewPage", true);// 不复用
        bundle.putBoolean("forceUseWapLogin", true);
        bundle.putBoolean("maintab", true); // 主页标示
        wapFragment.setArguments(bundle);
        return wapFragment;
    }

    /**
     * The string tag-id form opens filter_second; the int overload below opens a different route,
     * twolevel_v2.
     */
    public static void gotoFilterSecondNewActivity(String oneLevelTagId, String twoLevelTagId) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_show/filter_second");
        if (activityRoute != null) {
            activityRoute.withParams("oneLevel_tagId", oneLevelTagId);
            activityRoute.withParams("twoLevel_tagId", twoLevelTagId);
            activityRoute.open();
        }
    }

    /**
     * detailId and id are passed as ints to the twolevel_v2 page.
     */
    public static void gotoFilterSecondNewActivity(int detailId, int id) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_show/twolevel_v2");
        if (activityRoute != null) {
            activityRoute.withParams("detailId", detailId);
            activityRoute.withParams("id", id);
            activityRoute.open();
        }
    }

    /**
     * navType is cast to byte 2, so it is stored as a byte parameter, like buyType in the order
     * confirm methods.
     */
    public static void gotoTopic(String refId, int subRefId, String title) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_show/topic");
        if (activityRoute != null) {
            activityRoute.withParams("refId", refId);
            activityRoute.withParams("subRefId", subRefId);
            activityRoute.withParams("title", title);
            activityRoute.withParams("navType", (byte) 2);
            activityRoute.open();
        }
    }

    /**
     * Copies the suite data for goodsId from GlobalConstants.itemSuiteDataMap, and the item, into
     * the static GoodsSuiteConstants fields just before opening. The suites page therefore sees
     * the data from the most recent call, and each call overwrites both fields.
     */
    public static void gotoGoodsSuitesActivity(String goodsId, Item item, long uuid) {
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_show/goods_suites");
        activityRoute.withParams("show_goods_id", goodsId);
        activityRoute.withParams("show_goods_uuid", uuid);
        if (activityRoute != null) {
            GoodsSuiteConstants.suiteWrappers = GlobalConstants.itemSuiteDataMap.get(goodsId);
            GoodsSuiteConstants.mItem = item;
            activityRoute.open();
        }
    }
}
