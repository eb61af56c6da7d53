/*
 * Declares the view and presenter contracts for the order comment screen, each extending the
 * shared base contract. The view receives the shareable and commentable order lists and the
 * share-related data in one callback. It also receives the results of submitting a comment and of
 * requesting a share coupon. The presenter is generic over its parameter type and adds two
 * actions: submitting a comment with star rating, photos and order identifiers, and requesting a
 * share coupon for an item.
 */
package com.obvono.biz.order.ordercomment;

import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.resource.ordercomment.OrderCommentBaseContact;
import com.obvono.lib.multimedia.photopicker.entity.Photo;

import java.util.List;

public interface OrderCommentContact {
    interface View extends OrderCommentBaseContact.View {

        /**
         * Delivers, in one call, the screen info, the share flags and counts, the three order
         * lists with the comment list's top text, the photos and the coupon and share content.
         */
        void onGetCanShareOrderListComplete(boolean isLoadMore,
                                            OrderCommentInfo orderCommentInfo,
                                            boolean isShaidan,
                                            int isShare,
                                            int canShareNum,
                                            List<OrderlistWrapper> canShareOrderList,
                                            String commentOrderListTopInfo,
                                            List<OrderlistWrapper> commentOrderList,
                                            List<OrderlistWrapper> canCommentOrderList,
                                            List<Photo> photoList,
                                            OrderShareCouponInfo orderShareCouponInfo,
                                            OrderCommentShareInfo orderCommentShareInfo,
                                            ShareContentWrapper shareContentWrapper);

        /**
         * 确认评价订单回调
         *
         * @param success   是否成功
         * @param msg       信息提示
         */
        void onConfirmCommentOrderComplete(boolean success, String msg, int shareIfo, String errorCode);

        /**
         * 分享晒单.
         */
        void onShareCouponComplete(int errorCode, String message);
    }

    /**
     * ParamsType is passed straight through to the base presenter contract.
     */
    interface Presenter<ParamsType> extends OrderCommentBaseContact.Presenter<View, ParamsType> {
        /**
         * The star rating is passed as a String; canShareSelectValue and tagId are sent with the
         * order, goods and item identifiers.
         */
        void newConfirmCommentOrderList(String comment, String star, List<Photo> photoList, String orderSn, String goodsId, String ogId, String itemId, int canShareSelectValue, long tagId);

        void getOrderCommentShareCoupon(String itemId, int type);
    }
}
