/*
 * Image-backed comment alert: a tag name, a text, an md5 and pixel dimensions.
 */
package com.obvono.biz.order.cartlist.entity;

public class CartCommentAlert {
    public String tagName;
    public String doc;
    public String md5;
    public int width;
    public int height;
}
