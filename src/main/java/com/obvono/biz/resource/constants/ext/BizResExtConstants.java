/*
 * Intent keys, action names and comment-state codes shared across business modules. The three
 * order-comment states run from 1 to 3: default, shown, then editing.
 */
package com.obvono.biz.resource.constants.ext;

public class BizResExtConstants {
  public static final String BIZ_RES_SENORDATA_PARENT_TITLE = "biz_res_senordata_parent_title";
  public static final String BIZ_RES_SENORDATA_TYPE="biz_res_senordata_type";

  public static final String ACTIION_TYPE_UNBIND = "unbind";
  public static final String ACTIION_TYPE_REPLACE = "replace";

  /*
   *       订单评论详情
   * */
  //默认评论状态
  public final static int ordercomment_def = 1;
  //已评论
  public final static int ordercomment_show = 2;
  //编辑中
  public final static int ordercomment_edit = 3;

}
