/*
 * Carries the outcome of one payment attempt from a platform callback to subscribers on the
 * default EventBus. Each helper fills only the fields its platform reports and leaves the rest
 * null or false. The helpers' canHandle checks compare orderSn or prepayId with the pending
 * PayInfo to decide whether an event belongs to it.
 */
package com.obvono.biz.pay.common.event;

import com.obvono.biz.pay.common.entity.PayPlatform;

/**
 * @desc 当支付流程完成时， 由各个计费的回调定义event，并且使用EventBus发送出来
 */
public class PayCompletedEvent {
    /**
     * 支付平台
     */
    public PayPlatform payPlatform;
    /**
     * 支付状态
     */
    public boolean success;
    /**
     * 如果发生错误，失败信息写入字段
     */
    public String errorMsg;
    /**
     * 支付完成后返回的数据
     */
    public String payResult;
    /**
     * 微信支付时才需要出现此参数
     */
    public String prepayId;
    /**
     * 订单编号
     */
    public String orderSn;
    /**
     * 银联支付流水号
     */
    public String unionPaytn;
    /**
     * 标示是否是微信二维码支付
     */
    public boolean isWxQRCode;

    @Override
    public String toString() {
        // The helpers use this for debug logging before posting. String fields are wrapped in
        // quotes, so a null field prints as 'null'.
        return "PayCompletedEvent{" +
                "payPlatform=" + payPlatform +
                ", success=" + success +
                ", errorMsg='" + errorMsg + '\'' +
                ", payResult='" + payResult + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", unionPaytn='" + unionPaytn + '\'' +
                ", isWxQRCode=" + isWxQRCode +
                '}';
    }
}
