/*
 * Delegates gotoOrderComment to ZZUIBusDispatcher.gotoOrderComment, passing the activity, order
 * number, item id, type and source type on exactly as received.
 */
package com.obvono.biz.order.common;

import android.app.Activity;

import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;

public class OrderClickDispatcher {

    /**
     * 跳转到 商品评论 页面
     */
    public static void gotoOrderComment(Activity fragmentActivity, String orderSn, String itemId, int type,
                                        int showSourceType) {
        ZZUIBusDispatcher.gotoOrderComment(fragmentActivity, orderSn, itemId, type, showSourceType);
    }
}
