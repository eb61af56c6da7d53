/*
 * Order line item whose display strings initFields builds from the raw fields; the getters return
 * null until it has been called. A suite item can hold its own items in children.
 */
package com.obvono.biz.order.orderconfirm.entity;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.obvono.lib.common.util.FormatUtils;

@Keep
public class OrderConfirmGoods {
    public String image;
    public String title;
    public int amount;
    public double originalSkuPrice;
    public long expressDate;

    public boolean isSuite;                     //套装

    public OrderConfirmGoods[] children;        //子元素
    public boolean isLast;                      //最后一个

    private String imageShow;
    private String titleShow;
    private String originalSkuPriceShow;

    public void initFields() {
        // A null or empty image leaves imageShow unchanged, which is null on a fresh object.
        if (!TextUtils.isEmpty(image)) {
            imageShow = image;
        }

        // A title of "Cup" with amount 2 gives "Cup x 2".
        titleShow = String.format("%s x %s", title, amount);

        originalSkuPriceShow = FormatUtils.formatPrice(originalSkuPrice, true);
    }


    public String getImageShow() {
        return imageShow;
    }

    public String getTitleShow() {
        return titleShow;
    }

    public String getOriginalSkuPriceShow() {
        return originalSkuPriceShow;
    }


    public interface OrderConfirmGoodsProvider {
        OrderConfirmGoods getOrderConfirmGoods();
    }
}
