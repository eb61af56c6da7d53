package com.obvono.biz.resource.constants.ext;

import com.obvono.biz.resource.pay.PayCompleteHandler;

public class ShowExtConstants {

    public static final String Biz_Show_MainTabActivity = "activity://biz_show/maintab_new";
    public static final String Biz_Show_SCanQrActivity = "activity://biz_show/scan_ar";

    /**
     * This route points into the biz_account module even though the constant carries the Biz_Show
     * prefix.
     */
    public final static String Biz_Show_CollectActivity = "activity://biz_account/collect";// 收藏

    public final static String Biz_Show_DesignerDetailActivity = "activity://biz_show/design_detail";//设计师详情
    /**
     * PRESEAT_ codes are plain ints, and several of them share a value with another code in this
     * class, so a switch cannot use two colliding codes as separate case labels.
     */
    public final static int PRESEAT_find_store = 24;
    public final static String BIZ_SHOW_DESIGNER_ID_STRING = "designer_goods_id";

    public final static String Biz_Show_TopicActivity = "activity://biz_show/topic";//专题
    public final static String BIZ_SHOW_TOPIC_REFID_STRING = "refId";
    /**
     * The _INT suffix names the type of the value stored under this key; the key itself is a
     * String.
     */
    public final static String BIZ_SHOW_TOPIC_SUBID_INT = "subRefId";
    public final static String BIZ_SHOW_TOPIC_TITLE_STRING = "title";
    /**
     * The _BYTE suffix marks that the navType value is meant to be passed as a byte, not an int.
     */
    public final static String BIZ_SHOW_TOPIC_NAVTYPE_BYTE = "navType";
    public final static int PRESEAT_find_topic = 23;//发现专题

    public static final String Biz_Show_FilterActivity = "activity://biz_show/filter";

    public static final String Biz_Show_TwoLevelV2Activity = "activity://biz_show/twolevel_v2";

    public final static String BIZ_SHOW_UUID = "show_goods_uuid";

    /**
     * Routes for the Kotlin screens in the show module, all named under the kotlin_ path prefix.
     */
    public static final String Biz_Show_KotlinBaseActivity = "activity://biz_show/kotlin_base";
    public static final String Biz_Show_KotlinCatActivity = "activity://biz_show/kotlin_cat";
    public static final String Biz_Show_KotlinListActivity = "activity://biz_show/kotlin_list";
    public static final String Biz_Show_KotlinSearchListActivity = "activity://biz_show/kotlin_searchlist";
    public static final String Biz_Show_KotlinWaterFlowActivity = "activity://biz_show/kotlin_waterflow";
    public static final String Biz_Show_KotlinBoxCoverActivity = "activity://biz_show/kotlin_boxcover";
    public static final String Biz_Show_KotlinCustomListActivity = "activity://biz_show/kotlin_customlist";


    public static final String Biz_Show_BoxDetailActivity = "activity://biz_show/box_detail";
    /**
     * The value 20 is also used by PRESEAT_HOME_SEARCH, so a received 20 cannot tell those two
     * slots apart.
     */
    public static final int PRESEAT_find_show = 20;
    public static final int PRESEAT_find_design = 26;
    public static final int PRESEAT_find_media = 25;
    public static final String BIZ_SHOW_BOXDETAIL_BOXID_STRING = "box_detail_boxid";
    public static final String BIZ_SHOW_BOXDETAIL_BOX = "box_detail_box";
    public static final String BIZ_SHOW_ONELEVEL_TAGID = "oneLevel_tagId";
    public static final String BIZ_SHOW_TWOLEVEL_TAGID = "twoLevel_tagId";

    /**
     * Entry-source codes for the show detail page run 21001 to 21003. They stay clear of the
     * search-source codes 10000 and 10001 and the goods type codes 1000 to 1002, so codes from
     * these three groups never collide.
     */
    public static final int SHOWDETAIL_FROM_HOME_TAB = 21001;
    public static final String BIZ_SHOW_BOX_SHARE_SETUP_OBJ = "biz_show_box_share_setup_obj";
    public static final int SHOWDETAIL_FROM_TOPIC_TAB = 21002;
    public static final int SHOWDETAIL_FROM_SELF = 21003;

    /**
     * The search screen receives its input text and its entry source under these two keys.
     */
    public static final String BIZ_SHOW_SEARCH_INPUT_STR = "search_input_str";
    public static final String BIZ_SHOW_SEARCH_FROM_INT = "search_from_int";
    public static final int SEARCH_FROM_HOME_TAB = 10000;
    public static final int SEARCH_FROM_SHELF = 10001;
    public final static String Biz_Show_SearchActivity = "activity://biz_show/search";

    public final static String Biz_Show_GoodsSuiteActivity = "activity://biz_show/goods_suites";
    public final static String Biz_Show_GoodsDetailActivity = "activity://biz_show/goods_detail";
    /**
     * Goods type codes count up by one from 1000.
     */
    public final static int GOODS_TYPE_DEF = 1000;
    public final static int GOODS_TYPE_COMMENT = 1001;
    public final static int GOODS_TYPE_COMMENT_PRE = 1002;
    public final static String BIZ_SHOW_GOODS_DETAIL_ID = "show_goods_id";
    public final static String BIZ_SHOW_GOODS_TITLE = "show_goods_title";
    public final static String BIZ_SHOW_GOODS_DETAIL_TYPE = "show_type";
    public final static String BIZ_SHOW_GOODS_BLOCKID = "show_goods_blockid";
    public final static String BIZ_SHOW_GOODS_BLOCK_TYPE = "show_goods_block_type";
    public final static String BIZ_SHOW_GOODS_SKU_ID = "show_goods_sku_id";
    public final static String BIZ_SHOW_GOODS_BOX_ID = "show_goods_box_id";
    public final static String BIZ_SHOW_GOODS_BOX = "show_goods_box";
    public final static String BIZ_SHOW_GOODS_FROM_WAP = "show_goods_from_wap";
    /**
     * These payment-complete keys are bare camelCase names rather than the prefixed snake_case
     * names used for most other keys. They must stay distinct from any other key passed in the
     * same set of extras; "title" is already shared by the topic key and the web page key.
     */
    public final static String BIZ_SHOW_PAYCOMPLETE_ISPRESELL_BOOLEAN = "isPresell";
    public final static String BIZ_SHOW_PAYCOMPLETE_PAYPLATFORM_STRING = "payPlatform";
    public final static String BIZ_SHOW_PAYCOMPLETE_ISGIFTCARD_BOOLEAN = "isGiftCard";
    public final static String BIZ_SHOW_PAYCOMPLETE_SN_STRING = "orderSn";
    /**
     * The price key is meant to carry a double.
     */
    public final static String BIZ_SHOW_PAYCOMPLETE_PRICE_DOUBLE = "price";
    public final static String BIZ_SHOW_COLLECT_TYPE_INT = "collect_type_int";

    /**
     * Collect type codes count up from 0: item, designer, then other.
     */
    public final static int COLLECT_TYPE_ITEM = 0;
    public final static int COLLECT_TYPE_DESIGNER = 1;
    public final static int COLLECT_TYPE_OTHER = 2;

    public final static String BIZ_SHOW_GOODS_SWITCH_TYPE = "show_goods_switch_type";
    public final static String BIZ_SHOW_GOODS_SWITCH_SHARE_ORDER_TYPE = "show_goods_switch_share_order_type";
    public final static String BIZ_SHOW_GOODS_SWITCH_POSITION = "show_goods_switch_pos";

    /**
     * Slot codes from 1 to 22 leave 10, 12 and 15 unused here, while 16 and 17 are taken by the
     * PRESENT_TYPE codes.
     */
    public final static int PRESEAT_INDEX_DAIBIAO = 1;
    public final static int PRESEAT_INDEX_NEW = 2;
    public final static int PRESEAT_INDEX_CATEGORY = 3;
    public final static int PRESEAT_ME = 4;
    public final static int PRESEAT_CART = 5;
    public final static int PRESEAT_ITEM_RECOMMEND = 6;
    public final static int PRESEAT_ITEM_DESIGNER = 7;
    public final static int PRESEAT_PAY_RECOMMEND = 8;
    public final static int PRESEAT_GOODS = 9;
    public final static int PRESEAT_SHOW_DETAIL = 11;
    public final static int PRESEAT_CART_RECOMMEND = 13;
    public final static int PRESEAT_BANNER = 14;
    public final static int PRESEAT_TOPIC_ACTIVITY = 18;
    public final static int PRESEAT_SPLASH = 19;
    public final static int PRESEAT_HOME_SEARCH = 20;
    /**
     * The value 21 is shared by PRESEAT_ONELEVEL_SEARCH and PRESEAT_find_inspare, and 22 by
     * PRESEAT_find_brand and PRESEAT_DESIGNER_DETAIL.
     */
    public final static int PRESEAT_ONELEVEL_SEARCH = 21;
    public final static int PRESEAT_find_inspare = 21;
    public final static int PRESEAT_find_brand = 22;
    public final static int PRESENT_TYPE_HOME = 16;
    public final static int PRESENT_TYPE_TOPIC = 17;
    /**
     * This static handler is not final and stays null until some code assigns it. One reference is
     * shared by the whole process, so each new assignment replaces the handler for every reader,
     * and the object it holds stays reachable as long as the class is loaded.
     */
    public static PayCompleteHandler payCompleteHandler;


    /**
     * Same value as PRESEAT_find_brand, 22.
     */
    public final static int PRESEAT_DESIGNER_DETAIL = 22;

    /**
     * A second version of the filter route sits beside the first; both constants exist side by
     * side.
     */
    public final static String Biz_Show_FilterActivity_V2 = "activity://biz_show/filter_v2";//筛选页

    //筛选页2
    public final static String Biz_Show_FilterSecondActivity = "activity://biz_show/filter_second";

    public final static String Biz_Show_CouponActivity = "activity://biz_show/coupon";

    public final static String Biz_Show_PaymentCompleteActivity = "activity://biz_show/payment_complete";//支付完成页

    public final static String Biz_Show_GoodsNewActivity = "activity://biz_show/goods_new";

    /**
     * Extra keys for the share-order detail route declared at the end of the class, each using the
     * shareorder_detail_ prefix.
     */
    public final static String BIZ_SHOW_SHAREORDER_DETAIL_CHILD_DATA = "shareorder_detail_child_data";

    public final static String BIZ_SHOW_SHAREORDER_DETAIL_PID = "shareorder_detail_pid";

    public final static String BIZ_SHOW_SHAREORDER_DETAIL_COMMENT_MODEL = "shareorder_detail_comment_model";

    public final static String BIZ_SHOW_SHAREORDER_DETAIL_FROM_TYPE = "shareorder_detail_from_type";

    public final static String BIZ_SHOW_SHAREORDER_DETAIL_FIRST_IMG_TAGID = "shareorder_detail_first_img_tagid";

    public final static String BIZ_SHOW_SHAREORDER_DETAIL_SEED_STr = "shareorder_detail_seed_str";

    public final static String BIZ_SHOW_SHAREORDER_DETAIL_IS_USER_ZOOM_ANIM = "shareorder_detail_is_user_zoom_anim";

    public final static String BIZ_SHOW_SHAREORDER_DETAIL_IS_RECOMMEND = "shareorder_detail_is_recommend";

    public final static String BIZ_SHOW_SHAREORDER_DETAIL_TAGID = "shareorder_detail_tagid";

    public final static String BIZ_SHOW_SHAREORDER_DETAIL_SHOWID = "shareorder_detail_showid";

    /**
     * Route that the shareorder_detail_ keys above travel with.
     */
    public final static String Biz_Show_ShareOrderDetailActivity = "activity://biz_show/share_order_detail";
}
