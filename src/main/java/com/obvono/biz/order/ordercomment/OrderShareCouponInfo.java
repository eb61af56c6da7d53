/*
 * Holds the share and coupon offer for an order comment as fastjson-mapped data, with int constant
 * groups for offer states and button types. OrderCommentShareLayout reads buttons and fills in
 * each ShareButton's couponType.
 */
package com.obvono.biz.order.ordercomment;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class OrderShareCouponInfo {

    public int state = -1;
    public List<ShareButton> buttons = new ArrayList<>();
    public int amountWithShare;
    public int amountOnlyShare;
    public int amountWithOutShare;

    public static class ShareButton {

        public int type;
        public int coupon;
        public String doc;

        /**
         * Never filled from JSON. OrderCommentShareLayout sets it on the client to 1, 2 or 3
         * depending on which buttons are present.
         */
        @JSONField(deserialize = false)
        public int couponType;

        public ShareButton(int type, int coupon, String doc) {
            this.type = type;
            this.coupon = coupon;
            this.doc = doc;
        }

        public ShareButton(int type) {
            this.type = type;
        }

        public ShareButton() {
        }
    }

    /**
     * Values for state, which starts at FEATURED_NO (-1).
     */
    public static class OrderShareState {
        public static final int FEATURED_NO = -1;
        public static final int FEATURED_PRECENT5_ZERO = 0;
        public static final int FEATURED_PRECENT2_ZERO = 1;
        public static final int FEATURED_PRECENT25 = 2;
        public static final int FEATURED_SHARE_ZERO = 3;
        public static final int FEATURED_SHARE = 4;
        public static final int FEATURED_SUPER = 5;
    }

    /**
     * Values for ShareButton.type. Other values are ignored when buttons are scanned.
     */
    public static class ShareButtonType {
        public static final int ONLY_COUPON = 1;
        public static final int COUPON_SHARE = 2;
    }
}
