/*
 * Collects the relative request paths for the show module's server APIs, extending BaseAPI, plus
 * two helpers that build box purchase-confirm request addresses through BaseAPI.getHttpApiUrl.
 * Paths ending in a slash expect an id segment appended by the caller. Paths containing %s are
 * String.format templates that take that segment instead.
 */
package com.obvono.biz.show.common.constant;

import com.obvono.biz.resource.constants.BaseAPI;

/**
 * 业务模块常用API
 */
public class ShowApi extends BaseAPI {

    /**
     * 通过二级标签查找商品/搜索
     */
    public final static String FILTER_ITEM_LIST = "/app/search";
    /**
     * 获取二级标签列表/商品过滤
     */
    public final static String FILTER_TAG_LIST = "/app/itemTags";

    /**
     * 获取顶部一级标签列表
     */
    public final static String ONE_LEVEL_TAG = "/app/apponetaglist";

    /**
     * 搜索
     */
    public final static String SEARCH_GET_ALL = "/app/search/v1";
    /**
     * 搜索词提示
     */
    public static final String SEARCH_HINT = "/app/search/hint";

    /**
     * 忽略选择二级标签
     */
    public final static String FILTER_ENABLED = "/app/search/reselectPtag";

    /**
     * Home, home list, main tab and tag-based goods list paths; HOME_LIST ends with a slash, so a
     * further segment is appended to it.
     */
    public final static String HOME = "/app";
    public final static String HOME_LIST = "/api/paper/";
    public final static String MAIN_TAB = "/app/tabList";
    public final static String GOODS_LIST = "/app/search/bytags";
    /**
     * 一级专题tab
     */
    public final static String TOPIC_TAB = "/app/tabrelation";
    /**
     * 列表(列表/缩略列表/...)
     */
    public final static String TOPIC_LIST = "/app/subject";

    /**
     * 主页信息
     */
    public final static String TOPIC_HOME = "/app/home";

    /**
     * Favourite-list paths for items, boxes and designers, all under /app/fav.
     */
    public final static String COLLECT_ITEMS = "/app/fav/itemsByIdDesc";
    public final static String COLLECT_BOXES = "/app/fav/boxesByIdDesc";
    public final static String COLLECT_DESIGNERS = "/app/fav/designersByIdDesc";

    /**
     * Item and presell detail bases; an id follows the trailing slash.
     */
    public final static String GOODS_DETAIL = "/app/item/";
    public final static String GOODS_PRESELL = "/app/presell/";
    /**
     * Built from GOODS_PRESELL, so it resolves to /app/presell/chats.
     */
    public final static String GOODS_PRESELL_COMMENT = GOODS_PRESELL + "chats";
    /**
     * Unlike most entries above, the vote and item-talk paths have no /app prefix.
     */
    public final static String PRESELL_VOTE = "/presell/vote";
    public final static String GOODS_DETAIL_COMMENT = "/item/talk";
    /**
     * Format template: String.format(GOODS_DETAIL_NEW, "123") gives /app/item/123/exp.
     */
    public final static String GOODS_DETAIL_NEW = "/app/item/%s/exp";

    /**
     * 品牌详情
     */
    public final static String DESIGNER_DETAIL = "/app/designer/";
    /**
     * 品牌关注
     */
    public final static String DESIGNER_Love = "/app/designer/";
    public final static String TAG_INFO = "/tags/taginfo";

    /**
     * Love, unlove and comment-send paths have neither an /app prefix nor an id segment.
     */
    public final static String ITEM_LOVE = "/love";
    public final static String ITEM_UN_LOVE = "/love/nomore";
    public final static String COMMENT_SEND = "/comment";

    /**
     * 券列表
     */
    public final static String COUPON_LIST = "/app/user/coupons";
    /**
     * 盒子详情
     */
    public final static String BOX_DETAIL = "/box/";
    /**
     * Box chat path; the box id is appended after the trailing slash.
     */
    public final static String BOX_COMMENT = "/box/chats/";

    /**
     * 盒子关注
     */
    public final static String BOX_FAV = "/box/love/";
    /**
     * Counterpart of BOX_FAV; an id is appended after the slash in the same way.
     */
    public final static String BOX_UN_FAV = "/box/lovenomore/";
    public final static String PAY_COMPLETE_RECOMMEND = "/item/recommends";

    /**
     * 券兑换
     */
    public final static String COUPON_GET_GIFT = "/giftcode/";
    /**
     * 券删除
     */
    public final static String COUPON_DELETE = "/me/delcoupon/";
    /**
     * 晒单详情
     */
    public final static String ShareOrder_Count = "/show/app/detail/count";
    /**
     * Share-order detail and its preload variant; the count path above shares the /show/app/detail
     * prefix.
     */
    public final static String ShareOrder_Detail_Recommend = "/show/app/detail";
    public final static String SHAREORDER_DETAIL_PRELOAD = "/show/app/preload/detail/v2";

    /**
     * 设计师余下4个图标
     */
    public final static String DESIGNER_FEEDS = "/designer/feeds";
    /**
     * Designer feed comments, plus the pair of design subscribe and unsubscribe paths.
     */
    public final static String DESIGNER_FEED_COMMENTS = "/feed/comments";
    public final static String DESIGNER_NEW_SUBSCRIBE = "/designer/design/open";
    public final static String DESIGNER_NEW_UNSUBSCRIBE = "/designer/design/unopen";

    /**
     * 预售活动代码提交（包括活动合作部分）
     */
    public final static String ACTIVITY_CODE = "/app/event/sendCode";

    /**
     * 预售活动参加
     */
    public final static String ACTIVITY_JOIN = "/app/event/apply";

    public final static String SEND_TALK = "/order/commentByItem";

    /**
     * 玩国际版 专用 一级标签
     */
    public static final String MOck_ONE_LEVEL_TAG = "/v1/frames";
    /**
     * Template with one %s segment: filling it with 7 gives /v1/frames/detail/7.
     */
    public static final String MOCK_TWO_LEVEL_TOP = "/v1/frames/detail/%s";
    public static final String MOCK_TWO_LEVEL_FILTER_DATA = "/v1/entries";

    /**
     * Presell templates whose %s takes the id segment, e.g. 88 gives /app/presell/88/votes.
     */
    public static final String API_PRESELL_VOTELIST = "/app/presell/%s/votes";
    public static final String API_PAY_PRESELL_STATUS = "/app/presell/%s/paystatus";


    /**
     * 拼接盒子详情页里面展示商品信息的getview请求地址头部 - 小样
     */
    public static String getItemConfirmDataUrl(String _box_id, String item_id) {
        // The pieces go to getHttpApiUrl in this order, so the query reads ref=5, refId=box id,
        // subref=20, subrefId=item id; String.valueOf turns the fixed ints into text.
        return BaseAPI.getHttpApiUrl(BOX_DETAIL + "buy?ref=", String.valueOf(5), "&refId=", _box_id, "&subref=", String.valueOf(20), "&subrefId=", item_id);
    }


    /**
     * 拼接盒子详情页里面套装信息的getview请求地址头部
     */
    public static String getSuiteConfirmDataUrl(String boxId) {
        // Same shape as getItemConfirmDataUrl, but ref is 26, the box id is refId, and subref and
        // subrefId are left empty.
        return BaseAPI.getHttpApiUrl(BOX_DETAIL + "buy?ref=", String.valueOf(26), "&refId=", boxId, "&subref=&subrefId=");
    }
}
