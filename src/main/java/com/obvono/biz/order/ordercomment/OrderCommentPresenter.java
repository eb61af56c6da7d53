/*
 * Drives the order comment screen through four network requests that share one callback. Each
 * public request method stores its inputs in fields, builds a new ZZNet with this presenter as
 * callback and sends it. The network layer then calls paramsForApi, which tells the requests apart
 * by comparing the ZZNet reference with the stored fields and copies the saved fields into the
 * request parameters. It later calls onDidCompleted, which hides the loading indicator, parses the
 * raw reply and reports to the view held weakly by the helper base class; successful comment
 * submissions are also posted on the default EventBus. Because inputs live in fields, calling a
 * method again before its parameters are read replaces the earlier call's data.
 */
package com.obvono.biz.order.ordercomment;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.common.event.OrderCommentEvent;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.event.OrderCommentNewEvent;
import com.obvono.biz.resource.event.SendCommentEvent;
import com.obvono.biz.resource.ordercomment.OrderCommentPresenterHelper;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderCommentPresenter extends OrderCommentPresenterHelper<OrderCommentContact.View, OrderCommentParams>
        implements OrderCommentContact.Presenter<OrderCommentParams>, ZZNetCallback {
    /**
     * Set by confirmCommentOrder. Its orderSn, itemId and goodsId are sent as parameters and
     * copied into the OrderCommentEvent on success, so the object must stay the same until the
     * reply arrives.
     */
    private OrderCommentParams commentParams;
    private String commentContent;
    /**
     * JSON built by convertPhotosToJson in the helper base class. Both submission requests share
     * it with commentContent, and each is set to null once it is copied into params.
     */
    private String commentImgs;
    /**
     * Comma separated lists of online and offline order numbers and order goods ids. On success
     * they are split on commas into the OrderCommentNewEvent.
     */
    private String mOrderSns;
    private String mOffOrderSns;
    private String mOgIds;
    private String mOffOgIds;
    private int mShareOrderType;
    /**
     * Copied into target on both the start and the completion SendCommentEvent.
     */
    private long mUuid;
    /**
     * Zero counts as not set: paramsForApi refuses the coupon request while this is 0 or commentId
     * is null.
     */
    private int couponType;
    private String commentId;

    /**
     * Filled from the submission reply by getShareOrderCoupon, which resets them to 0 and null on
     * every call, and then handed to the view.
     */
    private int mShareOrderCoupon;
    private String mOrderCommentSuccTip;

    /**
     * Used only by getCanShareOrder: the id is a URL path segment and mOffline is sent as the
     * offline parameter.
     */
    private String mOgId;
    private int mOffline;
    private String mItemId;

    /**
     * 确认晒单评价，请求api
     */
    private ZZNet confirmCommentOrderApi;
    /**
     * Same endpoint as confirmCommentOrderApi but a separate reference, so paramsForApi and
     * onDidCompleted select the multi order parameter set and result handling for it.
     */
    private ZZNet newComfirmCommentOrderListApi;
    /**
     * 获取免费领取优惠券，请求api
     */
    private ZZNet orderCommentShareCouponApi;
    /**
     * 获取订单列表以及初始化页面数据
     */
    private ZZNet getCanShareOrderApi;

    public OrderCommentPresenter() {
        super(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void confirmCommentOrder(OrderCommentParams _commentParams, String _inputComment, List<Photo> imgList) {
        commentParams = _commentParams;
        commentContent = _inputComment;
        commentImgs = convertPhotosToJson(imgList);
        // A fresh ZZNet per call replaces the field, so a reply to an earlier request of this kind
        // no longer matches by reference in onDidCompleted.
        confirmCommentOrderApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl("/order/comment"))
                .requestType(ZZNetRequestType.HttpPost)
                .needLogin(true)
                .callback(this)
                .build();
        confirmCommentOrderApi.sendRequest();
    }

    @Override
    public void newConfirmCommentOrderList(String itemId, String commentContent, List<Photo> imgList, String ogIds, String orderSns, String offOgIds, String offOrderSns, int shareOrderType, long uuid) {
        mUuid = uuid;
        mOffOgIds = offOgIds;
        mOffOrderSns = offOrderSns;
        mOgIds = ogIds;
        mOrderSns = orderSns;
        this.commentContent = commentContent;
        commentImgs = convertPhotosToJson(imgList);
        mShareOrderType = shareOrderType;
        mItemId = itemId;

        // Posted before the request is built and sent, so listeners get isStartSend true ahead of
        // any result.
        sendCommentStartEvent();

        newComfirmCommentOrderListApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl("/order/comment"))
                .requestType(ZZNetRequestType.HttpPost)
                .needLogin(true)
                .callback(this)
                .build();
        newComfirmCommentOrderListApi.sendRequest();
    }

    @Override
    public void getOrderCommentShareCoupon(String commentId, int type) {
        this.commentId = commentId;
        this.couponType = type;
        orderCommentShareCouponApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl("/comment/saveLog"))
                .requestType(ZZNetRequestType.HttpPost)
                .needLogin(true)
                .callback(this)
                .build();
        orderCommentShareCouponApi.sendRequest();
    }

    @Override
    public void getCanShareOrder(String orderGoodId, int offline, int shareOrderType) {
        mOgId = orderGoodId;
        mOffline = offline;
        mShareOrderType = shareOrderType;
        // The order goods id goes into the path, for example "/show/og/app/123"; paramsForApi adds
        // only the offline flag.
        getCanShareOrderApi = new ZZNet.Builder()
                .url(OrderApi.getHttpApiUrl("/show/og/app") + "/" + orderGoodId)
                .requestType(ZZNetRequestType.HttpGet)
                .needLogin(true)
                .callback(this)
                .build();
        getCanShareOrderApi.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet network) {
        // The view is weakly held and may already be gone, so every use is null checked.
        OrderCommentContact.View view = getWeakView().get();
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public boolean paramsForApi(ZZNet network, Map<String, String> params) {
        // Returns false when required fields are missing and true after filling params; a ZZNet
        // that matches no field also gets false.
        if (network != null && network == getCanShareOrderApi) {
            if (TextUtils.isEmpty(mOgId)) {
                return false;
            }
            params.put("offline", mOffline + "");
            return true;
        }
        if (network != null && network == newComfirmCommentOrderListApi) {
            // Accepts the request when either the online pair or the offline pair is complete. For
            // example, empty ogIds with both offline values set passes, while ogIds set but
            // orderSns empty and no offline pair fails. All four keys are still put, so an
            // incomplete pair is sent as its stored value.
            if (TextUtils.isEmpty(mOgIds) || TextUtils.isEmpty(mOrderSns)) {
                if (TextUtils.isEmpty(mOffOgIds) || TextUtils.isEmpty(mOffOrderSns)) {
                    return false;
                }
            }
            params.put("ogids", mOgIds);
            params.put("orders", mOrderSns);
            params.put("ogidsoffline", mOffOgIds);
            params.put("ordersOffLine", mOffOrderSns);
            params.put("canUpdate", String.valueOf(true));
            if (!TextUtils.isEmpty(commentImgs)) {
                params.put("imgs", commentImgs);
                // Cleared after copying so a later request built without new input does not send
                // the same images or text again.
                commentImgs = null;
            }
            if (!TextUtils.isEmpty(commentContent)) {
                params.put("content", commentContent);
                commentContent = null;
            }
            return true;
        }
        if (network != null && network == confirmCommentOrderApi) {
            // All three identifiers are required; any one empty rejects the single order
            // submission.
            if (commentParams == null || TextUtils.isEmpty(commentParams.orderSn)
                    || TextUtils.isEmpty(commentParams.itemId) || TextUtils.isEmpty(commentParams.goodsId)) {
                return false;
            }
            params.put("order", commentParams.orderSn);
            params.put("ogid", commentParams.goodsId);
            params.put("item", commentParams.itemId);
            if (!TextUtils.isEmpty(commentImgs)) {
                params.put("imgs", commentImgs);
                commentImgs = null;
            }
            if (!TextUtils.isEmpty(commentContent)) {
                params.put("content", commentContent);
                commentContent = null;
            }
            return true;
        }
        if (network != null && network == orderCommentShareCouponApi) {
            if (commentId == null || couponType == 0) {
                return false;
            }
            params.put("commentId", String.valueOf(commentId));
            params.put("type", String.valueOf(couponType));
            return true;
        }

        return false;
    }

    @Override
    public void onDidCompleted(ZZNet network, ZZNetResponse response) {
        OrderCommentContact.View view = getWeakView().get();
        if (view != null) {
            view.dismissLoading();
        }
        // Only ZZNetErrorType.Success counts; every other error type takes the failure branch.
        boolean success = response.errorType == ZZNetErrorType.Success ? true : false;
        if (confirmCommentOrderApi != null && confirmCommentOrderApi == network) {
            String errorMsg = null;
            if (success) {
                OrderCommentEvent event = new OrderCommentEvent();
                event.orderSn = commentParams.orderSn;
                event.itemId = commentParams.itemId;
                event.goodsId = commentParams.goodsId;
                if (LogUtils.DEBUG) LogUtils.d("晒单成功发送消息通知:" + event.toString());
                EventBus.getDefault().post(event);

            } else {
                errorMsg = response.errorMsg;
                if (TextUtils.isEmpty(errorMsg)) {
                    Context context = ProxyFactory.getProxy().getContext();
                    // Falls back to a localized message when the server gave none.
                    errorMsg = context.getString(R.string.biz_order_ordercomment_error);
                }
            }
            if (view != null) {
                // The single order path never reports coupons, so it passes 0 and an empty tip.
                view.onConfirmCommentOrderComplete(success, errorMsg, 0, "");
            }
        } else if (getCanShareOrderApi != null && getCanShareOrderApi == network) {
            String jsonString = response.rawString;
            //解析数据
            OrderCommentReformer orderCommentReformer = new OrderCommentReformer(mShareOrderType);
            List<OrderlistWrapper> orderlistWrappers = orderCommentReformer.reformData(jsonString);
            List<OrderlistWrapper> commentImgList = orderCommentReformer.getCommentImgList();
            List<OrderlistWrapper> topShareImgList = orderCommentReformer.getTopShareImgList();
            List<Photo> photoList = orderCommentReformer.getPhotoList();
            String userComment = orderCommentReformer.getUserComment();
            boolean featuredShaidan = orderCommentReformer.isFeaturedShaidan();
            //是否有好礼
            int selectedshaidanCoupon = orderCommentReformer.getSelectedshaidanCoupon();
            OrderCommentInfo orderCommentInfo = orderCommentReformer.getOrderCommentInfo();
            OrderShareCouponInfo orderCouponInfo = orderCommentReformer.getOrderCouponInfo();
            OrderCommentShareInfo orderCommentShareInfo = orderCommentReformer.getOrderCommentShareInfo();
            ShareContentWrapper shareContentWrapper = orderCommentReformer.getShareContentWrapper();
            //总计返现的金额
            int maxPrice = orderCommentReformer.getMaxPrice();

            if (view != null) {
                view.onGetCanShareOrderListComplete(success, orderCommentInfo, featuredShaidan,
                        selectedshaidanCoupon, maxPrice, orderlistWrappers, userComment, commentImgList, topShareImgList, photoList, orderCouponInfo, orderCommentShareInfo, shareContentWrapper);
            }
        } else if (newComfirmCommentOrderListApi != null && newComfirmCommentOrderListApi == network) {
            String jsonData = response.rawString;
            String errorMsg = null;
            int couponByNum = 0;
            String msg = null;
            if (success) {
                List<String> ogsList;
                List<String> ordersList;
                //获取好礼券
                getShareOrderCoupon(jsonData);
                couponByNum = mShareOrderCoupon;
                msg = mOrderCommentSuccTip;
                OrderCommentNewEvent event = new OrderCommentNewEvent();
                event.itemId = mItemId;
                if (!TextUtils.isEmpty(mOrderSns)) {
                    // For example "A,B" becomes [A, B]. Online values are added before offline
                    // ones.
                    ordersList = Arrays.asList(mOrderSns.split(","));
                    event.addOrderSnList(ordersList);
                }
                if (!TextUtils.isEmpty(mOffOrderSns)) {
                    ordersList = Arrays.asList(mOffOrderSns.split(","));
                    event.addOrderSnList(ordersList);
                }
                if (!TextUtils.isEmpty(mOgIds)) {
                    ogsList = Arrays.asList(mOgIds.split(","));
                    event.addOrderIdList(ogsList);
                }
                if (!TextUtils.isEmpty(mOffOgIds)) {
                    ogsList = Arrays.asList(mOffOgIds.split(","));
                    event.addOrderIdList(ogsList);
                }
                if (LogUtils.DEBUG) LogUtils.d("晒单成功发送消息通知:" + event.toString());
                //发通知刷新评论状态
                EventBus.getDefault().post(event);

                // Null when the reply has no addShowCover key, in which case no completion event
                // is posted.
                Comment commentSuccInfo = getCommentSuccInfo(jsonData);
                if (commentSuccInfo != null) {
                    //评论发送成功通知
                    sendCommentCompleteEvent(commentSuccInfo);
                }
            } else {
                errorMsg = response.errorMsg;
                if (TextUtils.isEmpty(errorMsg)) {
                    Context context = ProxyFactory.getProxy().getContext();
                    errorMsg = context.getString(R.string.biz_order_ordercomment_error);
                }
            }
            if (view != null) {
                view.onConfirmCommentOrderComplete(success, errorMsg, couponByNum, msg);
            }
        } else if (orderCommentShareCouponApi != null && orderCommentShareCouponApi == network) {
            String jsonString = response.rawString;
            // A non empty "msg" in the reply overwrites response.errorMsg before it reaches the
            // view.
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = JSONObject.parseObject(jsonString);
                if (jsonObject != null) {
                    String msg = jsonObject.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        response.errorMsg = msg;
                    }
                }
            }
            if (view != null) {
                // couponType is passed back with the message, which may be null when neither the
                // network layer nor the reply supplied one.
                view.onShareCouponComplete(couponType, response.errorMsg);
            }
        }
    }

    /**
     * 评论发送开始事件
     */
    private void sendCommentStartEvent() {
        SendCommentEvent event = new SendCommentEvent();
        event.target = mUuid;
        event.comment = null;
        event.isStartSend = true;
        EventBus.getDefault().post(event);
    }

    /**
     * 评论发送完成事件
     */
    private void sendCommentCompleteEvent(Comment comment) {
        SendCommentEvent event = new SendCommentEvent();
        event.target = mUuid;
        event.comment = comment;
        event.isStartSend = false;
        EventBus.getDefault().post(event);
    }

    /**
     * Reads the addShowCover object of the reply as a Comment and calls initFields on it before
     * returning it.
     */
    private Comment getCommentSuccInfo(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = JSONObject.parseObject(result);
            if (jsonObject.containsKey("addShowCover")) {
                Comment addShowCover = jsonObject.getObject("addShowCover", Comment.class);
                addShowCover.initFields();
                return addShowCover;
            }
        }
        return null;
    }

    /**
     * 保存晒单获取好礼券
     */
    private void getShareOrderCoupon(String result) {
        // Reset first, so an empty reply, a missing key or a shaidanCouponState of 0 leaves 0 and
        // null, because fastjson's getIntValue gives 0 for a missing key.
        mShareOrderCoupon = 0;
        mOrderCommentSuccTip = null;
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = JSONObject.parseObject(result);
            if (jsonObject != null && jsonObject.getIntValue("shaidanCouponState") != 0) {
                mShareOrderCoupon = jsonObject.getIntValue("coupon");
                mOrderCommentSuccTip = jsonObject.getString("wenan");
            }
        }
    }
}
