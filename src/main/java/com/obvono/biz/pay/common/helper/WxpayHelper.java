/*
 * Drives WeChat payments through the WeChat SDK. pay and isAppInstalledAndSupported each create
 * and register an API object for the fixed app id and check that WeChat is installed and supports
 * the API; pay then sends the request built from WxpayInfo. The result arrives later in
 * handlePayResult, which copies the response's error code, message and prepayId into a
 * PayCompletedEvent and posts it on the default EventBus. canHandleWXPayCompleted then matches the
 * event to the pending PayInfo: by orderSn for QR-code payments, by prepayId otherwise.
 */
package com.obvono.biz.pay.common.helper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.biz.pay.common.entity.PayPlatform;
import com.obvono.biz.pay.common.entity.WxpayInfo;
import com.obvono.biz.pay.common.event.PayCompletedEvent;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 微信支付
 */
public class WxpayHelper {

    /**
     * Passed both to createWXAPI and to registerApp on every call.
     */
    private static final String WXPAY_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 微信支付
     */
    public static boolean pay(WxpayInfo wxpayInfo) {

        boolean supported;
        IWXAPI api = WXAPIFactory.createWXAPI(ProxyFactory.getContext(), WXPAY_APP_ID, false);
        api.registerApp(WXPAY_APP_ID);

        // Both checks must pass before a request is sent. The return value tells the caller
        // whether a request went out.
        supported = api.isWXAppInstalled() && api.isWXAppSupportAPI();

        if (supported) {
            api.sendReq(wxpayInfo.createPayReq());
        } else if (LogUtils.DEBUG) {
            LogUtils.w("微信未安装或该版本不支持");
        }

        return supported;
    }

    public static boolean isAppInstalledAndSupported() {
        boolean supported;
        IWXAPI api = WXAPIFactory.createWXAPI(ProxyFactory.getContext(), WXPAY_APP_ID, false);
        api.registerApp(WXPAY_APP_ID);

        supported = api.isWXAppInstalled() && api.isWXAppSupportAPI();

        return supported;
    }

    /**
     * Only a PayResp carries a prepayId. Any other response type posts an event with a null
     * prepayId, which the App-payment check later rejects.
     */
    public static void handlePayResult(BaseResp resp) {
        if (LogUtils.DEBUG) {
            LogUtils.d("微信支付完成", resp.errCode + "", resp.errStr, resp.transaction);
        }

        String prepayId = null;

        // 取出prepayId
        if (resp instanceof PayResp) {
            PayResp payResp = (PayResp) resp;
            prepayId = payResp.prepayId;
        }

        PayCompletedEvent event = new PayCompletedEvent();
        // orderSn and isWxQRCode are never set here, so events from this method always take the
        // prepayId branch of canHandleWXPayCompleted.
        event.payPlatform = PayPlatform.WXPAY;
        // An errCode of 0 is the SDK's success code. Any other code, such as a cancellation, posts
        // success false with errStr as the message.
        event.success = (resp.errCode == 0);
        event.errorMsg = resp.errStr;
        event.prepayId = prepayId;

        if (LogUtils.DEBUG) {
            LogUtils.d("发送支付完成消息", event.toString());
        }

        EventBus.getDefault().post(event);
    }

    /**
     * 针对微信进行拦截
     * isWxQRCode时按orderSn校验，否则按prepayId校验。
     *
     * @param payInfo
     * @param event
     * @return
     */
    public static boolean canHandleWXPayCompleted(PayInfo payInfo, PayCompletedEvent event) {
        //二维码支付，按orderSn校验
        if (event.isWxQRCode) {
            // A QR-code event must carry the same orderSn as the pending PayInfo.
            if (payInfo == null || event.orderSn == null || !event.orderSn.equals(payInfo.orderSn)) {
                if (LogUtils.DEBUG) {
                    LogUtils.e("微信支付orderSn不一致或数据异常，终止后续处理");
                }
                return false;
            }
        } else {
            //App支付，按prepayId校验
            if (payInfo == null) {
                if (LogUtils.DEBUG) {
                    LogUtils.e("微信支付payInfo=null数据异常，终止后续处理");
                }
                return false;
            }

            if (payInfo.wxpayInfo == null) {
                if (LogUtils.DEBUG) {
                    LogUtils.e("微信支付payInfo.wxpayInfo=null数据异常，终止后续处理");
                }
                return false;
            }

            if (event.prepayId == null) {
                if (LogUtils.DEBUG) {
                    LogUtils.e("微信支付event.prepayId=null数据异常，终止后续处理");
                }
                return false;
            }

            // Unlike the earlier rejects, this prepayId mismatch is logged without the DEBUG
            // guard.
            if (!event.prepayId.equals(payInfo.wxpayInfo.prepayid)) {
                LogUtils.e("event.prepayId", event.prepayId);
                LogUtils.e("wxpayInfo.prepayId", payInfo.wxpayInfo.prepayid);
                LogUtils.e("微信支付prepayId不一致或数据异常，终止后续处理");
                return false;
            }
        }
        return true;
    }
}
