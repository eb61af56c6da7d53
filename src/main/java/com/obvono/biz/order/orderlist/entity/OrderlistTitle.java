/*
 * Holds one list row's heading text and an optional info string, set either directly or from a
 * formatted string resource for the share-order count heading; MyShareOrderCountTitleItem reads it
 * through OrderlistTitleGetter.
 */
package com.obvono.biz.order.orderlist.entity;

import android.text.Html;

import com.obvono.biz.order.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;

public class OrderlistTitle {

    public interface OrderlistTitleGetter {
        OrderlistTitle getOrderlistTitle();
    }

    private CharSequence title;
    private String info;

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Both numbers are turned into strings with "" + before formatting, e.g. total 12 and count 3
     * become "12" and "3". Html.fromHtml then turns markup in the resource into styled spans, so
     * title holds a Spanned rather than a plain String.
     */
    public void initShareOrderCountTitle(int total, int count) {
        String formatTitle = ResUtils.format(ProxyFactory.getContext(),R.string.biz_order_ordercomment_my_order_title_count,"" + total,"" + count);
        title = Html.fromHtml(formatTitle);
    }

    public void initInfo(String info) {
        this.info = info;
    }

    public OrderlistTitle() {
        super();
    }

    public OrderlistTitle(CharSequence title) {
        super();
        this.title = title;
    }
}
