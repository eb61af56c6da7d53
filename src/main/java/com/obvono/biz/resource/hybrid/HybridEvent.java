/*
 * One event type for web and app signals. Each static helper builds a fresh instance, sets only
 * the flag or payload for its case and posts it on the default EventBus. Subscribers tell the
 * cases apart by which flag is true, and needReloadCart folds the four cart flags into one check.
 * The four cart helpers also store the caller's sourceEventId, while the home refresh and invoice
 * helpers leave it at its default.
 */
package com.obvono.biz.resource.hybrid;

import com.obvono.lib.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class HybridEvent {

    public boolean isTargetAction;
    public ZZHybridTargetAction targetAction;

    public boolean wapCartSubmitOderSuccess;
    public boolean appCartSubmitOderSuccess;
    public boolean wapSkuChanged;
    public boolean appSkuChanged;

    public boolean isConfirmInvoice;
    public String invoiceStr;

    public boolean modifyAccountSafe;
    public boolean modifyMyProfile;

    // 用户领取到享受组合购的新人礼赠品
    public boolean userGuideGiftGeted;

    // 购物车发生改变，需要重新加载数据
    public boolean needReloadCart() {
        // True if any web or app submit-success or SKU-changed flag is set. An event from
        // sendAppSkuChangedEvent returns true, while one from sendConfirmInvoice returns false.
        return wapCartSubmitOderSuccess || wapSkuChanged || appCartSubmitOderSuccess || appSkuChanged;
    }

    // 首页Home Tab刷新，可选滚动到顶部
    public static void sendHomeTabRefresh(boolean scrollToTop) {
        if (LogUtils.DEBUG)
            LogUtils.d("首页Home Tab 刷新");
        HybridEvent event = new HybridEvent();
        event.isTargetAction = true;
        // Targets home with the single refresh action. Passing null params makes the constructor
        // supply an empty map, so receivers can read params without a null check.
        ZZHybridTargetAction hybridTargetAction = new ZZHybridTargetAction(ZZHybridTargetAction.TARGET_HOME, new String[]{ZZHybridTargetAction.ACTION_REFRESH}, null);
        hybridTargetAction.setScrollToTop(scrollToTop);
        event.targetAction = hybridTargetAction;
        EventBus.getDefault().post(event);
    }

    public static void sendConfirmInvoice(String invoiceStr) {
        if (LogUtils.DEBUG)
            LogUtils.d("收到WAP修改发票事件，发送消息广播");
        HybridEvent event = new HybridEvent();
        event.isConfirmInvoice = true;
        event.invoiceStr = invoiceStr;
        EventBus.getDefault().post(event);
    }

    public static void sendSkuChangedEvent(long sourceEventId) {
        if (LogUtils.DEBUG)
            LogUtils.d("收到WAP修改SKU事件，发送消息广播");
        HybridEvent event = new HybridEvent();
        event.wapSkuChanged = true;
        event.sourceEventId = sourceEventId;
        EventBus.getDefault().post(event);
    }

    public static void sendOrderSubmitSuccessEvent(long sourceEventId) {
        if (LogUtils.DEBUG)
            LogUtils.d("收到WAP提交订单成功事件，发送消息广播");
        HybridEvent event = new HybridEvent();
        event.wapCartSubmitOderSuccess = true;
        event.sourceEventId = sourceEventId;
        EventBus.getDefault().post(event);
    }

    /**
     * App购物车SKU修改或新加入购物车，发送事件消息广播
     */
    public static void sendAppSkuChangedEvent(long sourceEventId) {
        if (LogUtils.DEBUG)
            LogUtils.d("App购物车SKU修改或新加入购物车，发送消息广播");
        HybridEvent event = new HybridEvent();
        event.appSkuChanged = true;
        event.sourceEventId = sourceEventId;
        EventBus.getDefault().post(event);
    }

    //App提交订单成功，发送事件消息广播
    public static void sendAppCartSubmitOrderSuccessEvent(long sourceEventId) {
        // Unlike the other helpers, this one posts without a debug log.
        HybridEvent event = new HybridEvent();
        event.appCartSubmitOderSuccess = true;
        event.sourceEventId = sourceEventId;
        EventBus.getDefault().post(event);
    }

    /**
     * Although it is declared after the methods, it is initialised like any field, so an event
     * that no helper tagged reads -100 here.
     */
    public long sourceEventId = -100;
}
