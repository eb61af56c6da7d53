package com.obvono.android.usercenter.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The user's unread counts (GET /app/user/counters, "data"), shown as badges in the user center
 * header, plus the share-app coupon state of the about page.
 */
public class MeUnread {

    /**
     * 未支付订单数
     */
    public int orderNotPay;
    /**
     * 已支付未完成订单数
     */
    public int orderNotDone;
    /**
     * 其他渠道订单数
     */
    public int orderOthers;
    /**
     * 待晒单的商品数
     */
    public int notCommentedItemsCount;
    /**
     * 未读的回复我的消息数
     */
    public int msgNotReadMe;
    /**
     * 未读的系统消息数
     */
    public int msgNotReadSys;

    @JSONField(name = "userLevel")
    public UserLevel mUserLevel;

    /**
     * 分享app是否可以领取优惠券
     */
    public boolean canGetAppShareCoupon;
    public String getAppSharCouponSlogan;

    public MeUnread() {
    }

    public MeUnread(boolean canGetAppShareCoupon, String getAppSharCouponSlogan) {
        this.canGetAppShareCoupon = canGetAppShareCoupon;
        this.getAppSharCouponSlogan = getAppSharCouponSlogan;
    }

    public String getOrderNotPay() {
        return String.valueOf(orderNotPay);
    }

    public String getOrderNotDone() {
        return String.valueOf(orderNotDone);
    }

    public String getOrderOtherChannel() {
        return String.valueOf(orderOthers);
    }

    public String getShowCenterNum() {
        return String.valueOf(notCommentedItemsCount);
    }

    /**
     * 会员等级
     */
    public static class UserLevel {
        public String levelName;
        public String levelImg;
        public int width;
        public int height;
    }
}
