/*
 * Holds the alert image of a bundle: its URL, md5 and pixel size.
 */
package com.obvono.biz.order.cartlist.entity;

public class CartCosmoAlerts {
    public String url;
    public String md5;
    public int width;
    public int height;
}
