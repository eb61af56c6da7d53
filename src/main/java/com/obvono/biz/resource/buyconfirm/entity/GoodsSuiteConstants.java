/*
 * Static fields shared across the process: a raw list of suite wrappers and an item.
 */
package com.obvono.biz.resource.buyconfirm.entity;

import java.util.List;

public class GoodsSuiteConstants {
    public static List suiteWrappers;//展示的套装
    public static Item mItem;//商品
}
