/*
 * Holds shipping descriptions as rendered HTML text, converted once in the constructor, plus two
 * flags that this class only stores and returns.
 */
package com.obvono.biz.order.orderconfirm.entity;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;

@Keep
public class OrderConfirmExpress {

    /**
     * 开关
     */
    public boolean shippingSwitchClosed = true;

    private CharSequence shippingDescShortHtml;

    private CharSequence shippingDescHtml;

    private boolean noUpdate = false;

    /**
     * A null or empty argument leaves its field null, so callers of the getters must handle null;
     * only non-empty strings go through Html.fromHtml.
     */
    public OrderConfirmExpress(@Nullable String shippingDescHtml, @Nullable String shippingDescShortHtml) {
        if (!TextUtils.isEmpty(shippingDescShortHtml)) {
            this.shippingDescShortHtml = Html.fromHtml(shippingDescShortHtml);
        }
        if (!TextUtils.isEmpty(shippingDescHtml)) {
            this.shippingDescHtml = Html.fromHtml(shippingDescHtml);
        }
    }

    public boolean isNoUpdate() {
        return noUpdate;
    }

    public void setNoUpdate(boolean noUpdate) {
        this.noUpdate = noUpdate;
    }

    public CharSequence getShippingDescShortHtml() {
        return shippingDescShortHtml;
    }

    public CharSequence getShippingDescHtml() {
        return shippingDescHtml;
    }


    public interface OrderConfirmExpressProvider {
        OrderConfirmExpress getOrderConfirmExpress();
    }
}
