package com.obvono.biz.resource.pay;

import android.app.Activity;

/**
 *  用户对于支付完成后的操作
 */

public interface PayCompleteHandler {

    /**
     * 继续购买处理
     */
    void handleContinueBuy(Activity instance);
}
