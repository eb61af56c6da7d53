package com.obvono.biz.pay.common.helper;

import android.app.Activity;

import com.obvono.biz.pay.common.entity.PayInfo;

/**
 * @desc 支付平台的启动
 */
public interface PayHelper {
    /**
     * 执行各种支付方式的操作。
     *
     * @param payInfo
     */
    void pay(Activity activity, PayInfo payInfo);
}
