/*
 * Carries an order number and a success flag, both fixed by the constructor. toString prints both
 * for logging.
 */
package com.obvono.biz.resource.event;

/**
 * 支付成功的消息，用来重新刷新交易流转按钮等一些数据
 */
public class PaySuccessEvent {
    public boolean success;
    public String orderSn;

    public PaySuccessEvent(String orderSn, boolean success) {
        this.orderSn = orderSn;
        this.success = success;
    }

    @Override
    public String toString() {
        return "PaySuccessEvent{" +
                "success=" + success +
                ", orderSn='" + orderSn + '\'' +
                '}';
    }
}
