/*
 * Collects relative path strings for the cart, order, comment, invoice, express and show order
 * endpoints and pages of the order module as public constants; nothing here builds a request. Some
 * values end in a query key or a slash, so callers append a value to them: CART_COSMO_GET_PLANID
 * ends in "?mirrorId=" and ORDER_LIST ends in "/". PATH_BILL_GIFT already carries its query flags,
 * so nothing should be appended to it. CART_MODIFY_NUM_ITEM and API_CART_MODIFY_ITEM hold the same
 * path, so both names reach the same endpoint.
 */
package com.obvono.biz.order.common.constant;

import com.obvono.biz.resource.constants.BaseAPI;

/**
 * Extends BaseAPI, so any static constants declared there can also be reached through this class
 * name.
 */
public class OrderApi extends BaseAPI {

    /**
     * 赠送卡 route path
     */
    public static final String PATH_GIFT_CARD = "/giftCards/giftCardsActivityPage";

    /**
     * 购物车列表
     */
    public static final String CART_LIST = "/cart/v4load";
    /**
     * 购物车删除商品
     */
    public static final String CART_DEL = "/cart/batchRemove";
    /**
     * 购物车改变商品选中
     */
    public static final String CART_SELECT_CHANGE = "/cart/changeCheck";
    /**
     * 购物车全选
     */
    public static final String CART_SELECT_CHANGE_ALL = "/cart/changeCheckAll";
    /**
     * 修改购物车商品数量
     */
    public static final String CART_MODIFY_NUM_ITEM = "/cart/chagneSku";
    /**
     * Holds a path separate from the single item quantity path above, so suite entries and plain
     * items change through different endpoints.
     */
    public static final String CART_MODIFY_NUM_SUITE = "/cart/modifySuite";
    /**
     * 购物车套装全选
     */
    public static final String CART_COSMO_SELECT_ALL = "/cart/checkAllCosmo";
    /**
     * 修改购物车商品数量
     */
    public static final String CART_MODIFY_NUM_COSMO = "/cart/changeCosmoNum";
    /**
     * 获取植屿PlanId
     **/
    public static final String CART_COSMO_GET_PLANID = "/cosmo/mirrorValiddate?mirrorId=";

    /**
     * 修改套装规格
     **/
    public static final String API_CART_MODIFY_SUITE = "/cart/chagneSuiteSku";
    /**
     * 修改购物车商品规格
     */
    public static final String API_CART_MODIFY_ITEM = "/cart/chagneSku";
    /**
     * 获取套装规格和库存
     */
    public static final String CART_SKU_DATA = "/cart/skumap";
    /**
     * 接口用来判断购物车 商品选中个数
     */
    public static final String CART_CANBUY = "/cart/checkAll";


    /**
     * 快递信息
     */
    public static final String EXPRESS_LIST = "/order/shipping";

    /**
     * 商品评论
     */
    public static final String ORDER_COMMENT = "/order/comment";


    /**
     * 订单-确认收货
     */
    public static final String ORDER_CONFIRM_GOODS = "/order/confirm";


    /**
     * 订单-确认其他渠道收货
     */
    public static final String ORDER_CONFIRM_OTHER_GOODS = "/order/confirmOther";
    /**
     * 订单列表
     */
    public static final String ORDER_LIST = "/app/order/idDesc/";

    /**
     * 订单-取消订单
     */
    public static final String ORDER_CANCEL = "/order/cancle";

    /**
     * 接口-创建订单
     */
    public static final String API_ORDER_INFO_CREATE = "/app/order/do";
    /**
     * 接口-计算最新的价格
     */
    public static final String API_ORDER_INFO_CONFIRM_PRICE = "/app/order/calprice";
    /**
     * 接口-确认订单
     */
    public static final String API_ORDER_INFO_CONFIRM = "/app/order/doV3";
    /**
     * 提交评论
     */
    public static final String ORDER_COMMENT_SHARE_COUPON = "/comment/saveLog";

    /**
     * 跳转到发票页面
     */
    public static final String PATH_BILL = "/order/invoice/edit";
    /**
     * 礼品卡跳转到发票页面
     */
    public static final String PATH_BILL_GIFT = "/order/invoice/edit?appDisableClose=true&isGiftCard=true";

    /**
     * 加价购列表
     */
    public static final String ADD_ON_ITEM_LIST = "/cart/makeorder/list";

    /**
     * 快递页面接口
     */
    public static final String PATH_EXPRESS = "/app/order/shipping";

    /**
     * 订单列表-其他渠道
     */
    public static final String ORDER_LIST_OTHER = "/app/order/otherChannelOrder";
    /**
     * 晒单中心接口
     */
    public static final String GET_SHOW_CENTER = "/show/comment/center";

    /**
     * Sits under the same /show prefix as GET_SHOW_CENTER and GET_CAN_SHARE_ORDER; these three are
     * the show order paths in this class.
     */
    public static final String GET_MY_SHARE_ORDER = "/show/app/me";
    /**
     * 可以晒单的order item
     */
    public static final String GET_CAN_SHARE_ORDER = "/show/og/app";

    /**
     * The single item add path and the suite add path below are two separate endpoints, so the
     * caller must choose the one that fits the entry.
     */
    public static final String API_CART_ADD_ITEM = "/cart/add";
    //加入购物车，套装接口
    public static final String API_CART_ADD_SUITE = "/cart/addsuite";
}
