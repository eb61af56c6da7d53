package com.obvono.biz.order.orderconfirm.entity;

/**
 * Constant order fixes ordinal(). Inserting a constant shifts every later ordinal.
 */
public enum OrderConfirmParamsType {
    COMPANY_DISCOUNT,//企业优惠
    TICKET,//代金券
    GIFTCARD,//系统/礼品卡
    ADDRESS,//地址
}
