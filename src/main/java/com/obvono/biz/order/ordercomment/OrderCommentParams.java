/*
 * Holds one order item's data for the comment flow and can be filled by fastjson, from an Intent's
 * extras, or as an image with a width. It implements Checkable over isSelect so that lists can
 * select and toggle items. isSelect, isEdit and imgWidth are marked not to deserialize, so JSON
 * input never sets them and they keep their defaults. The nested types provide a getter contract
 * pairing these params with a grid option, plus groups of integer codes.
 */
package com.obvono.biz.order.ordercomment;

import android.content.Intent;
import android.widget.Checkable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class OrderCommentParams implements Checkable {
    public String orderId;
    public String name;
    public double price;
    public String image;
    public boolean offline;
    public int number;
    public int commitPrice;
    @JSONField(deserialize = false)
    public boolean isSelect = false;
    @JSONField(deserialize = false)
    public boolean isEdit = true;
    @JSONField(deserialize = false)
    public int imgWidth;
    public String orderSn;
    public String itemId;
    public String goodsId;
    public String ogId;


    public OrderCommentParams() {
    }

    /**
     * Builds an image-only entry; every other field keeps its default, e.g. name null and price 0.
     */
    public OrderCommentParams(String img, int imgWidth) {
        this.image = img;
        this.imgWidth = imgWidth;
    }

    /**
     * Reads only four string extras; orderId, ogId, image and the numeric fields stay at their
     * defaults.
     */
    public OrderCommentParams(Intent intent) {
        name = intent.getStringExtra("name");
        orderSn = intent.getStringExtra("orderSn");
        itemId = intent.getStringExtra("itemId");
        goodsId = intent.getStringExtra("goodsId");
    }

    @Override
    public void setChecked(boolean select) {
        this.isSelect = select;
    }

    @Override
    public boolean isChecked() {
        return isSelect;
    }

    @Override
    public void toggle() {
        isSelect = !isSelect;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public String toString() {
        // Lists only the identifiers, name, price and image, leaving out selection and edit state.
        return "OrderCommentParams{" +
                "orderSn='" + orderSn + '\'' +
                ", itemId='" + itemId + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", image='" + image + '\'' +
                '}';
    }

    /**
     * 获取组合的参数内容.
     */
    public interface OrderCommentParamsGetter {
        /**
         * Lets an item supply both its params and its grid layout option to shared comment code.
         */
        OrderCommentParams getOrderCommentParams();

        ZZGridOption getGridOption();
    }

    public class CouponStateType {
        public final static int NORMAL = 0;
        public final static int MIDDLE = 1;
        public final static int FEATURED = 2;
    }

    public static class ShareOrderType {
        public final static int SEND = 101;//发表晒单
        public final static int SHOW = 102;//查看晒单
        public final static int MODIFY = 103;//重新发表晒单
    }
}
