/*
 * Runs an Alipay payment off the main thread and reports the result as a PayCompletedEvent on the
 * default EventBus. pay wraps the activity in the SDK PayTask and starts an AlipayTask. That
 * task's doInBackground blocks on the SDK call with the signed order. Its onPostExecute parses the
 * returned string, builds the event with the order number from the PayInfo, and posts it.
 * canHandleAlipayPayCompleted lets a receiver check that an event belongs to its own order before
 * acting.
 */
package com.obvono.biz.pay.common.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.biz.pay.common.entity.PayPlatform;
import com.obvono.biz.pay.common.event.PayCompletedEvent;
import com.obvono.lib.task.PriorityAsyncTask;
import com.obvono.lib.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 支付宝支付
 */
public class AlipayHelper implements PayHelper {

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        PayTask alipay = new PayTask(activity);
        AlipayTask alipayTask = new AlipayTask(alipay, payInfo);
        alipayTask.execute();
    }

    private static class AlipayTask extends PriorityAsyncTask<Void, Void, String> {

        private PayTask alipay;
        private PayInfo payInfo;

        public AlipayTask(PayTask alipay, PayInfo payInfo) {
            this.alipay = alipay;
            this.payInfo = payInfo;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The SDK call blocks until the Alipay flow returns, so it has to stay off the main
            // thread.
            String result = alipay.pay(payInfo.siginedOrder, true);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            String payResult = null;
            String resultStatus = null;
            // A null or empty result leaves both status and result null, and the event below then
            // reports failure.
            if (!TextUtils.isEmpty(result)) {
                AlipayPayResult alipayPayResult = new AlipayPayResult(result);
                payResult = alipayPayResult.getResult();
                resultStatus = alipayPayResult.getResultStatus();
            }

            // 判断resultStatus 为9000则代表支付成功
            if (LogUtils.DEBUG) {
                LogUtils.d("支付宝支付状态resultStatus:", resultStatus);
                LogUtils.d("支付宝支付结果resultInfo:", payResult);
            }

            PayCompletedEvent event = new PayCompletedEvent();
            event.payPlatform = PayPlatform.ALIPAY;
            // Success needs the status to be exactly 9000 and a non-empty result. A 9000 status
            // with an empty result, or any other status, gives false.
            event.success = (resultStatus != null) && (resultStatus.equals("9000")) && !TextUtils.isEmpty(payResult);
            event.payResult = payResult;
            // The order number is copied from the request so that canHandleAlipayPayCompleted can
            // match the event to the pending order.
            event.orderSn = payInfo.orderSn;

            if (LogUtils.DEBUG) {
                LogUtils.d("发送支付完成消息", event.toString());
            }

            EventBus.getDefault().post(event);
        }
    }


    /**
     * Rejects the event when no PayInfo is pending, when the event has no order number, or when
     * the order numbers differ. The event itself must not be null, because its field is read
     * unguarded.
     */
    public static boolean canHandleAlipayPayCompleted(PayInfo payInfo, PayCompletedEvent event) {
        if (payInfo == null || event.orderSn == null || !event.orderSn.equals(payInfo.orderSn)) {
            if (LogUtils.DEBUG) {
                LogUtils.e("支付宝支付orderSn不一致或数据异常，终止后续处理");
            }
            return false;
        }

        return true;
    }
}
