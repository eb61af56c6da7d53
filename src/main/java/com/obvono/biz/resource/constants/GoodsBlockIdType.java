/*
 * Lists the block ids that mark where a goods or recommendation block appears, grouped by page. It
 * also converts a link reference type, given as text, into the block id the server uses.
 */
package com.obvono.biz.resource.constants;

/**
 * 区块类型数据结构标准。
 */
public class GoodsBlockIdType {

  /*
  * ----------------------------------------
  * 首页
  * ----------------------------------------
  * */
  // 每日一单
  public static final int PRESEAT_INDEX_DAIBIAO = 10001;
  // 主题上新
  public static final int PRESEAT_INDEX_NEW = 10002;
  // 品类上新
  public static final int PRESEAT_INDEX_CATEGORY = 10003;
  // 首页banner
  public static final int PRESEAT_BANNER = 10014;

  /*
  * ----------------------------------------
  * 购物车
  * ----------------------------------------
  * */
  public static final int PRESEAT_CART = 10005;

  /*
  * ----------------------------------------
  * 商品详情
  * ----------------------------------------
  * */
  // 商品详情页推荐
  public static final int PRESEAT_ITEM_RECOMMEND = 10006;
  public static final int PRESEAT_ITEM_DESIGNER = 10007;

  // 支付结果页
  public static final int PRESEAT_PAY_RECOMMEND = 10008;

  /*
  * ----------------------------------------
  * 搭配购
  * ----------------------------------------
  * */
  public static final int PRESEAT_GOODS = 10009;  // 盒子搜索结果
  public static final int PRESEAT_DO_ORDER = 10010;  // 同款购买页
  public static final int PRESEAT_SHOW_DETAIL = 10011;  // 盒子详情页
  public static final int PRESEAT_DISCOVER_SUITE = 10012;  // 搭配库

  public static final int PRESEAT_CART_RECOMMEND = 10013;  // 购物车推荐

  /**
   * 服务端类型转换
   *
   * @param type 外联id
   * @return 服务端区块id，无法识别时为0
   */
  public static int getServiceBlockId(String type) {
    // Only two inputs give a nonzero result: "5" (the value of GlobalConstants.REF_ITEM) gives 3,
    // and "1" gives 14. Text that fails to parse, null included, prints a stack trace and leaves
    // refType at 0. That case, and any other number, returns 0; for example, "abc" gives 0.
    int uploadId = 0;
    int refType = 0;

    try {
      refType = Integer.valueOf(type);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

    if (refType == GlobalConstants.REF_ITEM) {
      uploadId = 3;
    } else if (refType == 1) {
      uploadId = 14;
    }
    return uploadId;
  }
}
