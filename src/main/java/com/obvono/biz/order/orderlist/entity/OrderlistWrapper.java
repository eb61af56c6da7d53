/*
 * Carries one row of the order list grid. Each single-argument constructor stores one payload and
 * leaves the rest null, and since every field is private and set only in a constructor, a wrapper
 * holds at most one payload. Item views read their payload through the getter interface for their
 * type, and the is* checks let callers tell which kind of row this is. Grid layout data comes from
 * the option field inherited from ZZGridEntity.
 */
package com.obvono.biz.order.orderlist.entity;

import com.obvono.biz.order.ordercomment.OrderCommentParams;
import com.obvono.biz.order.ordercomment.me.ShareOrderInfo;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class OrderlistWrapper extends ZZGridEntity
        implements OrderGoods.OrderGoodsGetter, OrderlistHeader.OrderlistHeaderGetter, OrderlistSuite.OrderlistSuiteGetter, OrderCommentParams.OrderCommentParamsGetter, BaseImg.BaseImgGetter, OrderDiscountInfo.OrderDiscountInfoGetter, OrderlistTitle.OrderlistTitleGetter, ShareOrderInfo.ShareOrderInfoGetter {

    private OrderGoods goods;
    private OrderlistHeader header;
    private OrderlistSuite suite;
    private OrderCommentParams mOrderCommentParams;
    private BaseImg mBaseImg;
    private OrderDiscountInfo mOrderDiscountInfo;
    private OrderlistTitle mTitle;
    private ShareOrderInfo mShareOrderInfo;

    /**
     * No payload is set, so every getter returns null and every is* check is false.
     */
    public OrderlistWrapper() {
        super();
    }

    public OrderlistWrapper(OrderGoods goods) {
        super();
        this.goods = goods;
    }

    public OrderlistWrapper(OrderlistSuite suite) {
        super();
        this.suite = suite;
    }

    public OrderlistWrapper(OrderlistHeader header) {
        super();
        this.header = header;
    }

    public OrderlistWrapper(OrderCommentParams params) {
        super();
        mOrderCommentParams = params;
    }

    public OrderlistWrapper(BaseImg img) {
        super();
        mBaseImg = img;
    }

    public OrderlistWrapper(OrderDiscountInfo discount) {
        super();
        mOrderDiscountInfo = discount;
    }

    public OrderlistWrapper(OrderlistTitle title) {
        super();
        mTitle = title;
    }

    public OrderlistWrapper(ShareOrderInfo orderInfo) {
        super();
        mShareOrderInfo = orderInfo;
    }

    @Override
    public OrderGoods getOrderGoods() {
        return goods;
    }

    @Override
    public OrderlistHeader getOrderlistHeader() {
        return header;
    }

    @Override
    public OrderlistSuite getOrderlistSuite() {
        return suite;
    }

    @Override
    public OrderCommentParams getOrderCommentParams() {
        return mOrderCommentParams;
    }

    /**
     * Only header, comment params, image, discount and share-order payloads have such a check;
     * goods, suite and title rows can only be told apart by their getter returning non-null.
     */
    public boolean isOrderCommentParams() {
        return mOrderCommentParams != null;
    }

    public boolean isBaseImg() {
        return mBaseImg != null;
    }

    @Override
    public BaseImg getBaseImg() {
        return mBaseImg;
    }

    public boolean isOrderDiscountInfo() {
        return mOrderDiscountInfo != null;
    }

    public boolean isOrderlistHeader() {
        return header != null;
    }

    public boolean isShareOrderInfo() {
        return mShareOrderInfo != null;
    }

    @Override
    public OrderDiscountInfo getOrderDiscountInfo() {
        return mOrderDiscountInfo;
    }

    @Override
    public OrderlistTitle getOrderlistTitle() {
        return mTitle;
    }

    @Override
    public ShareOrderInfo getShareOrderInfo() {
        return mShareOrderInfo;
    }

    /**
     * Returns the option field inherited from ZZGridEntity; MyShareOrderImgItem and
     * OrderCommentContentImgItem read the column count and horizontal margin from it.
     */
    @Override
    public ZZGridOption getGridOption() {
        return option;
    }
}
