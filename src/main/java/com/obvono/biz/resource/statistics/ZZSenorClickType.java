package com.obvono.biz.resource.statistics;

/**
 * Each click type is a plain int constant, so the compiler does not stop two names from sharing a
 * value; keep every value distinct.
 */
public class ZZSenorClickType {
    /**
     * 其他
     */
    public static final int TYPE_OTHER = 10000;
    /**
     * app首页 顶部bar区域
     */
    public static final int TYPE_main_blister = 10001;
    /**
     * app首页 APP筛选
     */
    public static final int TYPE_main_app_serach = 10003;
    /**
     * app首页 APP扫一扫码
     */
    public static final int TYPE_main_app_scan = 10004;
    /**
     * app首页 APP品牌直降区域
     */
    public static final int TYPE_main_brandarea = 10005;
    /**
     * app首页美物区域更多...
     */
    public static final int TYPE_main_meau_area_more = 10006;
    /**
     * app首页更多居室套餐...
     */
    public static final int TYPE_main_room_suite_more = 10007;
    /**
     * 全部商品一级分类 搜索
     */
    public static final int TYPE_mobilesort_first_class_search = 10009;
    /**
     * app首页 APP筛选
     */
    public static final int TYPE_appsearch_filter = 100301;
    /**
     * app首页 APP筛选
     */
    public static final int TYPE_appsearch = 100302;
    /**
     * app首页 APP筛选
     */
    public static final int TYPE_appsearch_button = 100303;
    /**
     * app首页 APP筛选
     */
    public static final int TYPE_appsearch_edit = 100304;

    /**
     *app 搜索结果显示-->查看全部商品
     */
    public static final  int TYPE_appsearch_result_show_all = 1003011;
    /**
     * APP新人指南
     */
    public static final int TYPE_user_app_first = 10033;
    /**
     * APP商品详情
     * 立刻购买(购买一个商品)
     */
    public static final int TYPE_detail_soon_buy = 10011;
    /**
     * APP商品详情
     * 添加到购物车
     */
    public static final int TYPE_detail_addto_cart = 10012;
    /**
     * APP商品详情
     * 置顶app
     */
    public static final int TYPE_detail_app_top = 10013;
    /**
     * APP商品详情
     * 套装购买
     */
    public static final int TYPE_detail_suite_buy = 10014;
    /**
     * APP商品详情
     * 满额赠
     */
    public static final int TYPE_detail_full_gift = 10015;
    /**
     * APP商品详情
     * 一次性购买
     * 商品开售中,设计组支付成功
     */
    public static final int TYPE_detail_first_addto_cart = 10016;
    /**
     * APP商品详情
     * 一次性购买
     * 商品开售中,设计组支付成功
     */
    public static final int TYPE_detail_first_addto_cart_designer_group = 100166;
    /**
     * 商品详情
     * 尺寸颜色
     */
    public static final int TYPE_detail_size_colour = 10017;
    /**
     * 商品详情
     * 购物车
     */
    public static final int TYPE_detail_cart = 10018;
    /**
     * 商品详情
     *套装-->马上购买按钮
     */
    public static final int TYPE_detail_suitepopud_cart = 10019;
    /**
     * 商品详情
     * 马上购买浮层上的ctr 立刻购买
     * 【套装弹层】
     */
    public static final int TYPE_detail_suitepopud_soonbuy = 10020;
    /**
     * 商品详情 立即购买 【套装】
     */
    public static final int TYPE_detail_suitepopud_soonbuy_suite = 100200;
    /**
     * 商品详情 立即购买 【套装】
     */
    public static final int TYPE_detail_suitepopud_soonbuy_suite_design_group = 1002000;
    /**
     * 商品详情 马上购买 套装
     */
    public static final int TYPE_detail_suitepopud_cart_suite = 100199;
    /**
     * 商品详情 马上购买 套装
     */
    public static final int TYPE_detail_suitepopud_cart_suite_design_group = 1001990;
    /**
     * 商品详情
     * 马上购买浮层上的ctr 加入购物车
     * 【套装弹层】
     */
    public static final int TYPE_detail_suitepopud_confirm_add = 100201;
    /**
     * 商品详情
     * 马上购买浮层上的ctr 加入购物车
     * 【套装】
     */
    public static final int TYPE_detail_suitepopud_confirm_add_suite = 100202;
    /**
     * 商品详情
     * 马上购买浮层上的ctr 立即购买
     * 【套装弹层】
     */
    public static final int TYPE_detail_suitepopud_confirm_buy = 100203;
    /**
     * 商品详情
     * 马上购买浮层上的ctr 立即购买
     * 【套装】
     */
    public static final int TYPE_detail_suitepopud_confirm_buy_suite = 100204;

    /**
     * 商品详情 专属客服联系
     */
    public static final int TYPE_detail_suitepopud_contact = 100205;
    /**
     * 商品详情 购物车
     */
    public static final int TYPE_detail_suitepopud_shopcart = 100206;
    /**
     * 登录注册
     * 手机号码一键登录
     */
    public static final int TYPE_LOGIN = 10040;
    /**
     * 登录注册
     * 注册成功
     */
    public static final int TYPE_REGISTER = 10041;
    /**
     * 支付
     * 完成下单
     */
    public static final int TYPE_ORDER_CONFIRM = 10042;
    /**
     * 支付
     * 支付成功
     */
    public static final int TYPE_PAY = 10043;
    /**
     * 支付
     * 支付失败
     */
    public static final int TYPE_PAY_FAILED = 10044;
    /**
     * app首页美物区域>>>
     * 购物车
     */
    public static final int TYPE_CART_LIST = 10045;

    /**
     * app首页美物区域>>>
     * 免运费
     */
    public static final int TYPE_NO_POST = 10050;
    /**
     * 满额赠送
     * 购物车 免费赠品提示区域
     */
    public static final int TYPE_cart_full_gitf_hint = 10031;
    /**
     * 购物车 满减金额提示区域>>>跳到套装页
     */
    public static final int TYPE_cart_full_minus_hint = 10032;

    /**
     * 购物车 满减金额提示区域>>>跳到套装页
     */
    public static final int TYPE_cart_full_every_minus_hint= 100320;
    /**
     * app首页美物区域>>>
     * 商品详情内容
     * 微信好友
     */
    public static final int TYPE_detail_app_share_method = 10022;
    /**
     * 商品详情
     * 评论数量
     */
    public static final int TYPE_detail_comment = 10023;
    /**
     * 商品详情
     * 推荐/标签
     */
    public static final int TYPE_detail_promotion_tag = 100170;
    /**
     * 商品详情
     * 服务
     */
    public static final int TYPE_detail_service = 100188;
    /**
     * 商品详情
     * 分享
     */
    public static final int TYPE_detail_app_share = 100211;
    /**
     * 商品详情
     * 收藏
     */
    public static final int TYPE_detail_collect = 100210;
    /**
     * 商品详情
     * 灵感
     */
    public static final int TYPE_detail_feed = 100212;


}
