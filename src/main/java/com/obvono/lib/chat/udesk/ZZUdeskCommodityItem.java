package com.obvono.lib.chat.udesk;

import java.io.Serializable;

/**
 * The goods card sent into a customer-service chat: the item's page, its price, its image and its name.
 */
public class ZZUdeskCommodityItem implements Serializable {

    public String itemUrl;
    public String price;
    public String imageUrl;
    public String name;

    public ZZUdeskCommodityItem(String itemUrl, String price, String imageUrl, String name) {
        this.itemUrl = itemUrl;
        this.price = price;
        this.imageUrl = imageUrl;
        this.name = name;
    }
}
