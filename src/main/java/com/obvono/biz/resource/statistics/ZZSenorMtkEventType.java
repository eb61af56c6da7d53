/*
 * Holds integer event ids as public static final int constants, grouped under banner comments by
 * the screen or section they belong to: the bottom navigation, the home page and its pop-up, the
 * find lists, search words, product detail, the category lists, the cart and the pay-complete
 * page. Nothing here runs; the class only gives names to fixed numbers. Within a section the
 * five-digit values step upward, with 4xxxx for the bottom bar, 5xxxx for the home page and 6xxxx
 * for the rest. Six-digit values such as 500099, 600066 and 600011 sit beside five-digit ones in
 * the same section. Every value in the class is distinct, so no id names two events.
 */
package com.obvono.biz.resource.statistics;

/**
 * Adding an event means adding one more constant, and the number chosen must not already appear in
 * this class, or two events would share one id. Because the fields are static final primitives set
 * from constant expressions, Java inlines their values into the classes that read them. Changing
 * an existing number therefore reaches those classes only when they are recompiled.
 */
public class ZZSenorMtkEventType {
    /**
     * app底部导航
     */
    public static final int TYPE_app_bottom_memu = 40001;
    /**
     * app首页banner 轮播图
     */
    public static final int TYPE_main_banner = 50001;
    /***************************************app主页*************************************************************************/
    public static final int main_masterwork = 50002;
    /**
     * app首页 最新美物区域标题
     */
    public static final int TYPE_main_find_box = 50003;
    /**
     * app首页 最新美物区域商品
     */
    public static final int TYPE_main_newproduct = 50004;
    /**
     * app首页  美物区域
     */
    public static final int TYPE_main_meau_area = 50005;

    /**
     * app首页 一屏以外 美物区域第二种排版
     */
    public static final int TYPE_main_meau_areasecond = 50006;

    /**
     * app首页  推荐套餐
     */
    public static final int TYPE_main_room_suite = 50007;
    /**
     * app首页  到店自提
     */
    public static final int TYPE_main_shop = 50008;
    /************************************app首页弹窗**************************************************/
    /**
     * app首页  app首页弹窗
     */
    public static final int TYPE_main_popout = 50011;

    /**
     * app首页新品标签
     */
    public static final int TYPE_main_newtag = 500099;
    /**
     * app首页美物区域第一次加载 ，第二种排版
     */
    public static final int TYPE_main_app_meun_area_banner = 50012;
    /******************************************app发现****************************************************/
    /**
     * 发现 一级列表
     */
    public static final int TYPE_find_first_class = 60007;
    /**
     * 发现 二级列表
     */
    public static final int TYPE_find_second_class = 60008;
    /**
     * 发现 精选列表
     */
    public static final int TYPE_find_select = 60009;
    /**
     * 发现 其他列表 品牌，设计师等
     */
    public static final int TYPE_find_other = 60011;
    /****************************************搜索页*******************************************************/
    /**
     * app首页 app筛选之热门搜索词
     */
    public static final int TYPE_appsearch_hotword = 60012;
    /**
     * app首页 app筛选之优惠搜索词
     */
    public static final int TYPE_appsearch_discountword =60013;
    /***************************************商品详情**************************************************************************/
    /**
     * 商品详情 推荐
     */
    public static final int TYPE_deatail_recommend_itembox = 60006;

    /**
     * 全部商品一级
     */
    public static final int TYPE_mobilesort_first_class = 60001;
    /**
     * 全部商品二级列表
     */
    public static final int TYPE_mobilesort_second_class_parent = 60002;
    /**
     * 全部商品二级列表商品
     */
    public static final int TYPE_mobilesort_second_class_itembox = 60003;
    /**
     * 一级列表
     * 一级分类中的banner(BannerResponse)
     */
    public static final int TYPE_mobilesort_first_class_banner = 60004;
    /**
     * 二级列表
     * APP二级分类banner
     */
    public static final int TYPE_mobilesort_second_class_banner = 60005;



    /**
     * 商品详情 全部套装
     */
    public static final int TYPE_deatail_suite_itembox = 600066;
    /**
     * 新版全部商品一级
     * 一级分类列表
     */
    public static final int TYPE_mobilesort_first_class_new = 600011;
    /**
     * 新版全部商品二级列表
     * 父父父列--一级分类列表商品
     */
    public static final int TYPE_mobilesort_second_class_parent_new = 600021;

    /**
     * 新版全部商品二级列表
     * 父父列--二级分类列表
     */
    public static final int TYPE_mobilesort_second_class_second = 600022;
    /**
     * 新版二级列表筛选
     * 父父父列--二级列表筛选标签
     */
    public static final int TYPE_mobilesort_second_class_fiter = 600051;
    /**
     * 新版全部商品二级列表商品
     * 父父父列--二级分类列表商品
     */
    public static final int TYPE_mobilesort_second_class_itembox_new = 600052;

    /**************************************购物车***************************************************************************/
    /**
     * 购物车 最新商品
     */
    public static final int TYPE_cart_guesslike = 60014;
    /***************************************支付完成页***************************************************************************/
    /**
     * 支付完成页之弹小框
     */
    public static final int TYPE_PAY_COMLETE_BOX= 60015;
}
