/*
 * Turns the JSON reply of the can share order request into the lists and objects the comment
 * screen shows. reformData must be called first. It reads the data object and fills the comment
 * info, coupon and share objects, then expands each order goods entry into one image cell per unit
 * while summing commitPrice, and builds the top image list. Last, it parses the show block into
 * display image cells or editable photos, chosen by the share type given to the constructor. The
 * getters only return what that call stored, so before it they give the constructor's empty lists
 * and blank info, or null.
 */
package com.obvono.biz.order.ordercomment;

import com.alibaba.fastjson.JSONObject;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCommentReformer implements ZZNetDataReformer<OrderlistWrapper> {
    /**
     * imageList 距离左右的间隙
     */
    private final int mListImgsMargin = DisplayUtils.dp2px(ProxyFactory.getContext(), 80.0F);
    /**
     * 评论img 距离左右的间隙
     */
    private final int mCommentImgsMargin = DisplayUtils.dp2px(ProxyFactory.getContext(), 64.0F);

    /**
     * mCommentImgList is filled only in show mode and mPhotoList only in edit mode, so the other
     * one stays as the constructor left it.
     */
    private List<OrderlistWrapper> mCommentImgList;
    private List<OrderlistWrapper> mTopShareImgList;
    private List<Photo> mPhotoList;
    private OrderCommentInfo mOrderCommentInfo;
    private OrderShareCouponInfo mShareCouponInfo;
    private ShareContentWrapper mShareContentWrapper;
    private OrderCommentShareInfo mOrderCommentShareInfo;
    //用户评论
    private String mUserComment;
    //是否为推荐好单
    private boolean mIsFeaturedShaidan;
    //是否可以领取好礼
    private int selectedshaidanCoupon;
    //分享类型（101:初次评价、102：评价分享、103：再次评价）
    private int mShareOrderType;
    //总计晒单返现
    private int mMaxPrice;

    public OrderCommentReformer(int shareOrderType) {
        mShareOrderType = shareOrderType;
        mCommentImgList = new ArrayList<>();
        mTopShareImgList = new ArrayList<>();
        mPhotoList = new ArrayList<>();
        mOrderCommentInfo = new OrderCommentInfo();
    }

    /**
     * 重新构造ZZNetResponse的data字段
     *
     * @param rawData 格式化前的rawData
     * @return T 格式化后的数据, data字段重构后的数据, 实际项目中需要为数据自定义的表现层模型, 实体模型, 视图模型等
     */
    @Override
    public List<OrderlistWrapper> reformData(String rawData) {
        // Every early return hands back this empty list and leaves the getters at their defaults.
        List<OrderlistWrapper> mCheckedParamsList = new ArrayList<>();
        if (TextUtils.isEmpty(rawData)) {
            return mCheckedParamsList;
        }
        JSONObject jsonObject = JSONObject.parseObject(rawData);
        if (jsonObject == null) {
            return mCheckedParamsList;
        }

        JSONObject dataObject = jsonObject.getJSONObject("data");
        if (dataObject == null) {
            return mCheckedParamsList;
        }
        String orderGoods = dataObject.getString("orderGoodsInfoList");
        // Coupon and share data are read before the order goods check, so they are kept even when
        // orderGoodsInfoList is empty.
        mShareCouponInfo = dataObject.getObject("commentSelectedcouponInfo", OrderShareCouponInfo.class);
        //分享好单有好礼模块数据初始化
        if (dataObject.containsKey("share")) {
            mShareContentWrapper = dataObject.getObject("share", ShareContentWrapper.class);
        }

        if (TextUtils.isEmpty(orderGoods)) {
            return mCheckedParamsList;
        }
        String preInputString = getPreInputString(dataObject);
        String doc = dataObject.getString("doc");
        // The "commented" flag is stored as isShaidan in the comment info.
        boolean isCommentAb = dataObject.getBooleanValue("commented");
        String itemId = dataObject.getString("itemId");
        String itemName = dataObject.getString("name");
        String topContent = dataObject.getString("topContent");

        //初始化
        mOrderCommentInfo.isShaidan = isCommentAb;
        mOrderCommentInfo.itemId = itemId;
        mOrderCommentInfo.itemName = itemName;
        mOrderCommentInfo.couponText = doc;
        mOrderCommentInfo.preInputString = preInputString;
        mOrderCommentInfo.topContent = topContent;

        //评论页面是否为推荐晒单
        mIsFeaturedShaidan = dataObject.getBooleanValue("isSelected");
        //是否可以领取好礼券
        selectedshaidanCoupon = dataObject.getIntValue("selectedshaidanCoupon");
        //初始化数据，变成打平的数据结构
        List<OrderCommentParams> orderList = JSONObject.parseArray(orderGoods, OrderCommentParams.class);
        for (OrderCommentParams order : orderList) {
            if (order == null) {
                continue;
            }
            order.imgWidth = DevicesUtils.dip2px(ProxyFactory.getContext(), 77.0F);
            //初始化默认状态（处于选中且可编辑状态与否）
            setCheckAndEditState(order);
            // Each entry yields number identical cells but adds commitPrice only once. For
            // example, number 3 and commitPrice 10 add three cells and 10 to mMaxPrice.
            int itemCount = order.number;
            //初始化平分晒单price
            mMaxPrice += order.commitPrice;
            for (int i = 0; i < itemCount; i++) {
                OrderlistWrapper params = new OrderlistWrapper(order);
                params.option.itemType(R.layout.biz_order_ordercomment_item_order_img)
                        .maxColumn(5)
                        .horizontalMargin(mListImgsMargin);
                mCheckedParamsList.add(params);
            }
        }
        //针对测评，需要将测评封面图添加到前面，且不能进行编辑，默认选中
        if ("300237".equals(itemId)) {
            String planCovers = dataObject.getString("planCovers");
            if (StringUtils.isNotBlank(planCovers)) {
                List<String> stringList = JSONObject.parseArray(planCovers, String.class);
                if (CollectionsUtil.isNotEmpty(stringList)) {
                    OrderCommentParams order;
                    OrderlistWrapper params;
                    for (String s : stringList) {
                        if (StringUtils.isNotBlank(s)) {
                            order = new OrderCommentParams();
                            order.imgWidth = DevicesUtils.dip2px(ProxyFactory.getContext(), 77.0F);
                            order.image = s;
                            order.isSelect = true;
                            order.isEdit = false;
                            params = new OrderlistWrapper(order);
                            params.option.itemType(R.layout.biz_order_ordercomment_item_order_img)
                                    .maxColumn(5)
                                    .horizontalMargin(mListImgsMargin);
                            mTopShareImgList.add(params);
                        }
                    }
                }
            }
        } else {
            // This is the same list object that reformData returns, so a change to either list
            // shows in both.
            mTopShareImgList = mCheckedParamsList;
        }

        //解析晒单简介与图片
        parseCommentAndImg(dataObject);

        return mCheckedParamsList;
    }

    /**
     * 获取预填评论词
     *
     * @param jsonObject jSON数据源
     * @return 预填评论词
     */
    private String getPreInputString(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.containsKey("preInputString") ?
                jsonObject.getString("preInputString") : null;
    }

    /**
     * 解析晒单简介与图片
     * imgList 前面添加一个加号
     */
    private void parseCommentAndImg(JSONObject jsonObject) {
        //解析分享好单评价模块
        if (jsonObject.containsKey("show")) {
            JSONObject showObject = jsonObject.getJSONObject("show");
            // The show block is read twice: as a raw object for its fields and as a typed
            // OrderCommentShareInfo for the share section.
            mOrderCommentShareInfo = jsonObject.getObject("show", OrderCommentShareInfo.class);
            if (showObject != null) {
                //获取评论
                mUserComment = showObject.getString("userComment");
                //获取图片
                String images = showObject.getString("images");
                //分享时初始化数据,再次编辑时翻转数据结构
                if (mShareOrderType == OrderExtConstants.SHARE_ORDER_SHOW) {
                    parseShowCommentImgs(images);
                } else {
                    parseEditCommentImgs(images);
                }
            }
        }

    }

    /**
     * 分享评论解析 图片
     */
    private void parseShowCommentImgs(String images) {
        if (!TextUtils.isEmpty(images)) {
            BaseImg baseImg;
            OrderlistWrapper orderlistWrapper;
            List<BaseImg> baseImgList = JSONObject.parseArray(images, BaseImg.class);
            // Null entries are skipped. Each image becomes a three column cell with the comment
            // margin.
            for (int i = 0; i < baseImgList.size(); i++) {
                baseImg = baseImgList.get(i);
                if (baseImg == null) {
                    continue;
                }
                orderlistWrapper = new OrderlistWrapper(baseImg);
                orderlistWrapper.option.itemType(R.layout.biz_order_ordercomment_comment_list_img)
                        .maxColumn(3)
                        .horizontalMargin(mCommentImgsMargin);

                mCommentImgList.add(orderlistWrapper);
            }
        }
    }


    /**
     * 重新评论图片解析
     */
    private void parseEditCommentImgs(String images) {
        if (!TextUtils.isEmpty(images)) {
            List<Photo> mPhotoListCpy = new ArrayList<>();
            BaseImg baseImg;
            Photo photo;
            List<BaseImg> baseImgList = JSONObject.parseArray(images, BaseImg.class);
            for (int i = 0; i < baseImgList.size(); i++) {
                baseImg = baseImgList.get(i);
                if (baseImg == null) {
                    continue;
                }
                // Each photo is marked as fully uploaded, with progress 100 and uploadComplete
                // true, and the md5 is used as both imageUrl and OSSFileName.
                photo = new Photo(0);
                photo.imageUrl = baseImg.md5;
                photo.width = baseImg.width;
                photo.height = baseImg.height;
                photo.progress = 100;
                photo.uploadComplete = true;
                //重新编辑之后，选中之后不需要重新上传OSS，已经上传成功
                photo.OSSFileName = baseImg.md5;
                mPhotoListCpy.add(photo);
            }

            //图片最多为5张图，添加一个加号
            if (mPhotoListCpy.size() < 5) {
                mPhotoListCpy.add(0, new Photo(-1));
            }


            // Replaced only when images is non empty; otherwise the constructor's empty list
            // stays.
            mPhotoList = mPhotoListCpy;
        }
    }

    public OrderCommentInfo getOrderCommentInfo() {
        return mOrderCommentInfo;
    }

    public OrderShareCouponInfo getOrderCouponInfo() {
        return mShareCouponInfo;
    }

    public boolean isFeaturedShaidan() {
        return mIsFeaturedShaidan;
    }

    public int getSelectedshaidanCoupon() {
        return selectedshaidanCoupon;
    }

    public List<OrderlistWrapper> getCommentImgList() {
        return mCommentImgList;
    }

    public List<OrderlistWrapper> getTopShareImgList() {
        return mTopShareImgList;
    }

    public List<Photo> getPhotoList() {
        return mPhotoList;
    }

    public String getUserComment() {
        return mUserComment;
    }

    public OrderCommentShareInfo getOrderCommentShareInfo() {
        return mOrderCommentShareInfo;
    }

    public ShareContentWrapper getShareContentWrapper() {
        return mShareContentWrapper;
    }

    /**
     * 每一种操作类型，item是否选择,是否编辑
     */
    private void setCheckAndEditState(OrderCommentParams order) {
        if (order != null) {
            // All three known share types mark the entry checked and not editable; any other type
            // leaves the parsed values unchanged.
            switch (mShareOrderType) {
                case OrderExtConstants.SHARE_ORDER_SEND:
                    order.setChecked(true);
                    order.setEdit(false);
                    break;
                case OrderExtConstants.SHARE_ORDER_SHOW:
                    order.setChecked(true);
                    order.setEdit(false);
                    break;
                case OrderExtConstants.SHARE_ORDER_MODIFY:
                    order.setChecked(true);
                    order.setEdit(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sum of commitPrice over all parsed entries, not multiplied by number; 0 if reformData found
     * no order goods.
     */
    public int getMaxPrice() {
        return mMaxPrice;
    }
}
