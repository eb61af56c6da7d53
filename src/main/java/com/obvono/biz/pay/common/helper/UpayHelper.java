/*
 * Starts a UnionPay payment and turns the result returned by the UnionPay activity into a
 * PayCompletedEvent on the default EventBus. pay hands the order info to the UnionPay SDK. The
 * hosting activity must forward its onActivityResult here; this method reads the pay_result and
 * result_data extras and posts the event. The UPAY event carries no order number, so
 * canHandleUPayCompleted checks only that a PayInfo is pending.
 */
package com.obvono.biz.pay.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.biz.pay.common.entity.PayPlatform;
import com.obvono.biz.pay.common.event.PayCompletedEvent;
import com.obvono.lib.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 银联支付
 */
public class UpayHelper {
    private final static int PLUGIN_NOT_INSTALLED = -1;
    private final static int PLUGIN_NEED_UPGRADE = 2;
    private final static int PLUGIN_VALID = 0;

    public static void pay(Activity activity, String orderInfo) {
        // 支付
        UPPayAssistEx.startPay(activity, null, null, orderInfo, "00");//商户环境
    }

    /**
     * onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no intent there is nothing to report, and no event is posted.
        if (null == data) {
            return;
        }
        boolean success = false;
        // The intent must carry extras with a pay_result string. Only a case-insensitive match
        // with "success" counts as success.
        String result = data.getExtras().getString("pay_result");
        String payRspSign = null;
        if (result.equalsIgnoreCase("success")) // 银联返回结果
        {
            // 取得签名用于后续验证
            if (data.hasExtra("result_data")) {
                payRspSign = data.getExtras().getString("result_data");
                if (LogUtils.DEBUG) {
                    LogUtils.d("银联支付成功后返回的签名", payRspSign);
                }
            }
            success = true;
        }

        PayCompletedEvent event = new PayCompletedEvent();
        event.payPlatform = PayPlatform.UPAY;
        // Success also needs the signed result_data. A success status without it still posts an
        // event with success false and a null payResult.
        event.success = success && !TextUtils.isEmpty(payRspSign);
        event.payResult = payRspSign;

        if (LogUtils.DEBUG) {
            LogUtils.d("发送支付完成消息", event.toString());
        }

        EventBus.getDefault().post(event);
    }

    /**
     * The event is not inspected, so any non-null PayInfo accepts it.
     */
    public static boolean canHandleUPayCompleted(PayInfo payInfo, PayCompletedEvent event) {
        if (payInfo == null) {
            if (LogUtils.DEBUG) {
                LogUtils.d("银联支付payInfo为空或数据异常，终止后续逻辑");
            }
            return false;
        }
        return true;
    }
}
