/*
 * Holds values shared across the whole process: codes that tag what an outbound link points at,
 * intent keys, and static maps and flags that one screen fills and another reads. The maps are
 * plain HashMaps that live as long as the process does. Their entries stay until some code removes
 * them.
 */
package com.obvono.biz.resource.constants;

import com.obvono.biz.resource.bridge.ItemBridge;

import java.util.HashMap;
import java.util.List;

/**
 * 全局常量<br>
 */
public class GlobalConstants {
  /**
   * This is a static reference assigned from outside this class. It is null until someone sets it,
   * so readers must check it before use.
   */
  public static ItemBridge itemBridge;


  /**
   * 是否显示nav_bar。
   */
  public static final String IS_SHOW_NAVBAR = "is_show_navbar";

  /**
   * 外联类型
   */
  public static final int REF_TAG = 1000;
  public static final int REF_DESIGNER = 1;
  public static final int REF_COMMENT = 2;
  public static final int REF_FEED = 4;
  public static final int REF_ITEM = 5;
  public static final int REF_TEAM = 6;
  //    STEP  的类型
  public static final int REF_STEP = 9;
  public static final int REF_SKU = 20;

  public static final int REF_ORDER = 15;   // 订单详情
  public static final int REF_PRESELL = 17;   // 预售详情
  public static final int REF_COUPON = 27;   // 优惠券选择页
  public static final int REF_BOX = 25;   // 搭配购盒子
  public static final int REF_SUITE = 26;   // 中台的套装

  /**
   * SkuConfirm 回传数据的key
   */
  public static HashMap<Long, Object> SkuConfirmDataMap = new HashMap<Long, Object>();
  /**
   * This map is keyed by String, while SkuConfirmDataMap uses Long keys. Code must use the key
   * type that matches the map it reads.
   */
  public static HashMap<String, Object> BoxConfirmDataMap = new HashMap<String, Object>();

  public static HashMap<String, List> itemSuiteDataMap = new HashMap<String, List>();

  /**
   * 是否是去首页的分类tab
   */
  public static boolean GOHOME_CATEGORY = false;

  /**
   * 公共的UUID的key
   */
  public static final String COMMON_ACTIVITY_UUID = "common_activity_id";


}
