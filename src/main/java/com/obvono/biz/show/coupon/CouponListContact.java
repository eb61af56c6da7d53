/*
 * Defines the coupon screen contract: on top of the base refresh list, the presenter redeems a
 * gift code and the view is told when that succeeds.
 */
package com.obvono.biz.show.coupon;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;
import com.obvono.biz.show.coupon.entity.Coupon;

/**
 * 优惠券契约类
 */
public class CouponListContact {

    public interface Presenter extends ZZRefreshContact.Presenter<View> {

        /**
         * 领取优惠券
         *
         * @param giftCode 礼品码
         */
        void doGetGift(String giftCode);
    }

    public interface View extends ZZRefreshContact.View<Coupon> {

        /**
         * 领取优惠券 成功回调
         */
        void doGetGiftSuccess();
    }
}
