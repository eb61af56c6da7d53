package com.obvono.biz.order.ordergift;

/**
 * Header row of the gift list: a group title and an optional description.
 */
public class OrderGiftTitle {

    public interface OrderGiftTitleGetter {
        boolean isTitle();

        OrderGiftTitle getOrderGiftTitle();
    }

    public CharSequence title;
    public CharSequence desc;

    public OrderGiftTitle(CharSequence title, CharSequence desc) {
        this.title = title;
        this.desc = desc;
    }
}
