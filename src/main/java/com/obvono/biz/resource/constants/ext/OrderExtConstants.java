/*
 * Holds the request codes, type codes, route strings and intent keys that the order, cart and
 * buy-confirm screens exchange. A caller picks an entity type and a buy action, then passes item,
 * sku and suite ids under these keys. The receiving screen reads them back with the same keys, and
 * the result codes identify which launched screen is returning. Some string values are shared by
 * more than one constant, so keys that look distinct can address the same extra.
 */
package com.obvono.biz.resource.constants.ext;

public class OrderExtConstants {

  //  返回result
  public static final int REQUEST_CODE_ITEM_DETAIL = 30001;
  public static final int REQUEST_CODE_BOX_DETAIL = 30002;
  public static final int REQUEST_CODE_ADD_ON_ITEM_LIST = 30003;

  /*
   *   分享图片订单类型
   * */
  public static final int SHARE_ORDER_SEND = 101;//订单曝光
  public static final int SHARE_ORDER_SHOW = 102;//晒单
  public final static int SHARE_ORDER_MODIFY = 103;//晒单编辑

  /*
   *   订单列表类型
   * */
  public static final int ORDER_TYPE_NOPAY = 100;
  public static final int ORDER_TYPE_PAYED = 200;
  public static final int ORDER_TYPE_COMPLETED = 300;
  public static final int ORDER_TYPE_OTHER = 600;//只用于判断晒单

  /*
   *   晒单列表
   * */
  public static final int BIZ_ORDER_REQUEST_CODE_SHOW_COMMENT_ORDER = 20001;
  public static final int BIZ_ORDER_REQUEST_CODE_DETAIL_COMMENT = 20002;
  public static final int BIZ_ORDER_REQUEST_CODE_SHOW_COUPON_LIST = 20004;
  public static final int BIZ_ORDER_REQUEST_CODE_SEND_COMMENT = 20005;//评论

  public static final String BIZ_ORDER_ITEM_DETAIL_UUID = "fromItemDetailUUID";

  /*
   *   购物车结算页
   * */
  public static final String Biz_Order_BuyConfirmActivity = "activity://biz_order/buyconfirm";
  //订单列表
  public static final String Biz_Order_OrderListActivity = "activity://biz_order/orderlist";
  //订单确认
  public static final String Biz_Order_OrderConfirmActivity = "activity://biz_order/orderconfirm";
  //提交评论
  public static final String Biz_Order_OrderCommentActivity = "activity://biz_order/ordercomment";
  //我的晒单
  public static final String Biz_Order_MyShowCenter = "activity://biz_order/show_center";
  // 我的 - 预售分享
  public static final String Biz_Order_MyShareOrderActivity = "activity://biz_order/my_share_order";
  /**
   * The cart list route lives under biz_cart, even though it sits among the order constants.
   */
  public static final String Biz_ORDER_CartlistActivity = "activity://biz_cart/cartlist";
  /**
   * 购物车列表页，进入的类型
   */
  public static final String BIZ_ORDER_CARTLIST_TITLE_ONLY_BOOL = "titleOnly";
  public static final String BIZ_ORDER_CARTLIST_ISMAINTAB_BOOL = "isMainTab";
  /*
   *
   *   切换浮层
   * */
  public static final String BIZ_ORDER_BUY_CONFIRM_TYPE = "entityType";
  public static final String BIZ_ORDER_BUY_CONFIRM_TYPE_ITEM = "item";
  public static final String BIZ_ORDER_BUY_CONFIRM_TYPE_SUITE = "suite";
  public static final String BIZ_ORDER_BUY_CONFIRM_TYPE_CART = "cart";
  public static final String BIZ_ORDER_BUY_CONFIRM_TYPE_GIFT = "gift";
  public static final String BIZ_ORDER_BUY_CONFIRM_TYPE_BOXLIST = "boxlist";
  public static final String BIZ_ORDER_BUY_CONFIRM_TYPE_BOX_ITEM = "BIZ_ORDER_BUY_CONFIRM_TYPE_BOX_ITEM";
  public static final String BIZ_ORDER_BUY_CONFIRM_TYPE_BOX_SUITE = "BIZ_ORDER_BUY_CONFIRM_TYPE_BOX_SUITE";


  //搭配购
  public static final String Biz_Order_Box_SkuConfirm_Data_Key = "Biz_Order_Box_SkuConfirm_Data_Key";


  /*
   *   按钮行为
   * */
  //商品详情购买
  public static final String BIZ_ORDER_BUY_CONFIRM_BUY_TYPE = "buy_Type";
  /**
   * Buy-type values name the button's action: add to cart, buy now, both together, or both for a
   * designer group.
   */
  public static final String BIZ_ORDER_BUY_CONFIRM_BUY_TYPE_APP_SHOW_AND_BUY_NOW = "add_shop_and_buy_now";
  public static final String BIZ_ORDER_BUY_CONFIRM_BUY_TYPE_APP_SHOW_AND_BUY_NOW_design_group = "add_shop_and_buy_now_designer";
  //加入购物车
  public static final String BIZ_ORDER_BUY_CONFIRM_BUY_TYPE_ADD_SHOP = "add_shop";
  //立即购买
  public static final String BIZ_ORDER_BUY_CONFIRM_BUY_TYPE_BUY_NOW = "buy_now";

  //从哪里过来：item详情页购买 / 购物车页面购买
  public static final String BIZ_ORDER_BUY_CONFIRM_FROM_ITEM_DETAIL = "fromItemDetail";
  // 搭配购专用
  public static final String BIZ_ORDER_BUY_CONFIRM_ITEM_SKUBUY = "skuBuy";//skuId
  public static final String BIZ_ORDER_BUY_CONFIRM_ITEM_ID = "itemID";
  public static final String BIZ_ORDER_BUY_CONFIRM_ITEM_COUNT = "item_count";
  public static final String BIZ_ORDER_BUY_CONFIRM_ITEM_HEADER_SKU_SHOW_IMGS = "headerSkuShowImgs";


  //选中的商品
  public static final String BIZ_ORDER_BUY_CONFIRM_SELECTED_OPTIONKVSTR = "selectedOptionKvStr";
  //去购车结算页
  public static final String BIZ_ORDER_BUY_CONFIRM_FROM_CART = "fromCart";
  // in套装
  public static final String Biz_Order_SkuConfirm_Data_Key = "Biz_Order_SkuConfirm_Data_Key";
  /**
   * The suiteId key is shared with BIZ_ORDER_ORDERCONFIRM_SUITEID_INT, and skuBuy is shared by
   * BIZ_ORDER_BUY_CONFIRM_ITEM_SKUBUY and BIZ_ORDER_ORDERCONFIRM_SKUBUY_INT. Writing either
   * constant of a pair sets the same extra.
   */
  public static final String BIZ_ORDER_BUY_CONFIRM_SUITE_ID = "suiteId";
  public static final String BIZ_ORDER_BUY_CONFIRM_DISABLE_OPTIONKVSTR = "Biz_Order_Buy_Confirm_Disable_OptionKVStr";
  // in搭配购选择套装列表
  public static final String Biz_Order_BuyConfirm_RawData = "Biz_Order_BuyConfirm_RawData";
  public static final String Biz_Order_BuyConfirm_SelectSuiteId = "Biz_Order_BuyConfirm_SelectSuiteId";

  //购物车结算页传值
  public static final String BIZ_ORDER_ORDERCONFIRM_TYPE_BYTE = "buyType";
  public static final byte ORDERCONFIRM_TYPE_CART = 0;//购物车
  public static final byte ORDERCONFIRM_TYPE_ITEM = 1;//商品详情
  public static final byte ORDERCONFIRM_TYPE_SUITE = 2;//套装
  public static final String BIZ_ORDER_ORDERCONFIRM_SUITEID_INT = "suiteId";
  public static final String BIZ_ORDER_ORDERCONFIRM_SKUIDS_STRING = "skuIds";
  public static final String BIZ_ORDER_ORDERCONFIRM_SKUNUM_INT = "skuNum";
  public static final String BIZ_ORDER_ORDERCONFIRM_SUITENUM_INT = "suiteNum";
  public static final String BIZ_ORDER_ORDERCONFIRM_SKUBUY_INT = "skuBuy";

  //订单列表
  public static final String BIZ_ORDER_ORDERLIST_TYPE_INT = "type";

  //订单评论
  public static final String BIZ_ORDER_ORDERCOMMENT_IMAGE_STRING = "image";//物单商品图片
  /**
   * Keys for the order comment screen. The price is stored as a double and the others as strings,
   * matching each name's suffix.
   */
  public static final String BIZ_ORDER_ORDERCOMMENT_SN_STRING = "orderSn";//订单号
  public static final String BIZ_ORDER_ORDERCOMMENT_ITEMID_STRING = "itemId";//商品itemId
  public static final String BIZ_ORDER_ORDERCOMMENT_GOODSID_STRING = "goodsId";//商品skuId
  public static final String BIZ_ORDER_ORDERCOMMENT_NAME_STRING = "name";//物单商品名称
  public static final String BIZ_ORDER_ORDERCOMMENT_FROM_UUID = "from_uuid";//从个人中心的晒单列表过来
  public static final String BIZ_ORDER_ORDERCOMMENT_PRICE_DOUBLE = "price";//物单商品价格
  public static final String BIZ_ORDER_ORDERCOMMENT_SHARE_ORDER_TYPE = "share_order_type";//晒单类型
  public static final String BIZ_ORDER_ORDERCOMMENT_OFFLINE_TYPE = "offline_type";//预售类型
}
