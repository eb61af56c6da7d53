package com.obvono.biz.resource.buyconfirm.common;

/**
 * These item type values are compared against getDiffItemType in ConfirmOptionWrapper.
 */
public class ItemTypeConstants {

    /**
     * 商品属性 大图样式 item 类型
     */
    public static final int biz_order_confirm_img_group = 100001;

    /**
     * 商品规格 文字 样式 item 类型
     */
    public static final int biz_order_confirm_txt_group = 100002;
}
