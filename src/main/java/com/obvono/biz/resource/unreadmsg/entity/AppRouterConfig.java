package com.obvono.biz.resource.unreadmsg.entity;

/**
 * Plain holder of route, switch and config values. No field has a default, so any value the source
 * does not set stays null and callers must handle that.
 */
public class AppRouterConfig {
    /**
     * Switches are Strings, not booleans. switch_invite documents "0" as off and "1" as on, so
     * compare the text.
     */
    public String switch_main_old;  //首页
    public String switch_shelf_old; //第二版商品架
    public String switch_upay;  //upay配置
    public String switch_alipay;    //alipay配置
    public String switch_invite;    //邀请开关 0 关闭 1 开启

    /**
     * A page name may appear in both the app_wap_ and the wap_app_ group. The app_wap_tab_ entries
     * have no wap_app_ counterpart.
     */
    public String app_wap_me;            //个人中心
    public String app_wap_main;          //主入口
    public String app_wap_myFav;         //我的收藏
    public String app_wap_orderList_others;         //全部
    public String app_wap_orderList_payed;         //代发货
    public String app_wap_orderList_noPay;         //未付款
    public String app_wap_orderList_completed;         //已完成
    public String app_wap_itemPay;         //订单详情
    public String app_wap_address_list;         //地址列表
    public String app_wap_address_edit;         //地址编辑
    public String app_wap_myCoupon;         //优惠卷
    public String app_wap_orderConfirm;         //订单确认
    public String app_wap_presell;         //预售商品详情
    public String app_wap_presellPay;         //预售支付
    public String app_wap_myProfile;         //个人详情
    public String app_wap_paySuccess;         //支付完成
    public String app_wap_forgetPwd;         //忘记密码
    public String app_wap_cart;         //购物车
    public String app_wap_myMsg;         //我的消息
    public String app_wap_tag_second;         //标签第二层级
    public String app_wap_topic;         //专题
    public String app_wap_login;         //登录
    public String app_wap_accountSecurity;         //帐号安全
    public String app_wap_box;         //编辑共享盒
    public String app_wap_designer;         //关注品牌
    public String app_wap_item;         //商品详情
    public String app_wap_contactService;         //联系客服
    public String app_wap_goodsShelf;         //商品架
    public String app_wap_myShow;         //我的晒单
    public String app_wap_tab_cart;
    public String app_wap_tab_goodsShelf;
    public String app_wap_tab_index;
    public String app_wap_tab_me;
    public String app_wap_tab_topic;

    public String wap_app_topic;         //淘主题轮播
    public String wap_app_myFav;         //商品收藏
    public String wap_app_orderList_others;         //全部
    public String wap_app_orderList_payed;         //代发货
    public String wap_app_orderList_noPay;         //未付款
    public String wap_app_orderList_completed;         //已完成
    public String wap_app_address_list;         //地址列表
    public String wap_app_address_edit;         //地址编辑
    public String wap_app_myCoupon;         //优惠券
    public String wap_app_itemPay;         //订单详情
    public String wap_app_orderConfirm;         //订单确认
    public String wap_app_presell;         //预售商品详情
    public String wap_app_presellPay;         //预售支付
    public String wap_app_tag_second;         //标签第二层级
    public String wap_app_myProfile;         //个人详情
    public String wap_app_paySuccess;         //支付完成
    public String wap_app_forgetPwd;         //忘记密码
    public String wap_app_cart;         //购物车
    public String wap_app_me;        //个人中心
    public String wap_app_myMsg;         //我的消息
    public String wap_app_main;         //首页
    public String wap_app_login;         //登录
    public String wap_app_accountSecurity;         //帐号安全
    public String wap_app_designer;         //关注品牌
    public String wap_app_box;         //编辑共享盒
    public String wap_app_item;         //商品详情
    public String wap_app_contactService;         //联系客服
    public String wap_app_goodsShelf;         //商品架
    public String wap_app_myShow;         //我的晒单

    /**
     * Separate from app_wap_goodsShelf and wap_app_goodsShelf, which carry the same comment.
     * Setting one does not set the others.
     */
    public String app_shelves;         //商品架

    /**
     * Kept apart from the page entries; no field here is built from it.
     */
    public String config_wap_host;

    /**
     * The config_ entries hold titles, entry switches, an image link and a render link rather than
     * page routes.
     */
    public String config_me_myCouponTitle;         //我的优惠券
    public String config_user_coupon;         //优惠券模块入口
    public String config_user_giftCard;         //礼品卡模块入口
    public String config_user_guid_back;         //好友送券
    public String config_invite_banner_v1;      //邀请好友
    public String config_aboutus_qrcode; //关于我们-二维码图片连接
    public String config_shareOrder_url; //分享晒图页实现 渲染链接
}
