/*
 * Integer action codes for the address edit page: fetching areas, adding, updating, deleting,
 * posting and region lookups, plus an empty source-only annotation. All seven codes are distinct
 * and fall between 2001 and 3005, so they can be told apart.
 */
package com.obvono.biz.address.common.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 地址常量
 */

public class AddrInnerConstants {
  /**
   * 地址编辑页面常量配置
   */
  public static final int AddrAdd_GetArea = 2002;//获取省份城市
  public static final int AddrAdd_AddAddr = 3001;//添加地址
  public static final int AddrAdd_UpdateAddr = 3002;//修改地址
  public static final int AddrAdd_DelAddr = 3003;//删除地址
  public static final int ADDRADD_LOCA_ID = 3004;//获取地址id


  /**
   * 地址编辑页面常量配置
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AddrEditType {
  }

  /**
   * Declared after the annotation but part of the same set of codes; 2001 sits just below
   * AddrAdd_GetArea's 2002.
   */
  public static final int AddrAdd_PostAddr = 2001;//提交
  public static final int AddrAdd_NewGetArea = 3005;//获取所有省市区

}
