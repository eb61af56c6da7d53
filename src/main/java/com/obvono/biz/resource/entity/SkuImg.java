package com.obvono.biz.resource.entity;

/**
 * Image of one sku: the sku id next to the image size and md5 of BaseImg. img holds the image key
 * as the server sends it.
 */
public class SkuImg extends BaseImg {

    public int id;
    public String img;

    public SkuImg() {
    }
}
