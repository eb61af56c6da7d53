/*
 * Turns a box-detail JSON response into an ordered list of row wrappers for a multi-column list,
 * and fills a shared BoxDetailInfo with page-level state. reformData drives the pass. It reads
 * counters, then adds one banner row, configures the bottom buttons and their prices, then adds
 * box and feed rows, then the comment title and comment rows. Finally it numbers each run of
 * same-type rows. Later steps read info fields written by earlier ones, so the call order matters.
 * The static helpers let other screens build comment rows or refresh banner counts without a full
 * parse.
 */
package com.obvono.biz.show.boxdetail;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.android.lib_share.entity.ShareContent;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.buyconfirm.PromotionView;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.entity.BannerButton;
import com.obvono.biz.show.boxdetail.entity.BottomBtn;
import com.obvono.biz.show.boxdetail.entity.BoxDetailInfo;
import com.obvono.biz.show.boxdetail.entity.BoxDetailWrapper;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.biz.show.coupon.entity.CouponChild;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivityReformer;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each wrapper is tagged with a layout as its item type and a column count, which decide how the
 * list renders it.
 */
public class BoxDetailReformer implements ZZNetDataReformer<BoxDetailWrapper> {
    /**
     * Static and rewritten by every constructor call, so all instances share the last value.
     * parseFeed reads it, so at least one instance must be built before feeds are parsed.
     */
    public static int activityMargin;
    /**
     * Stored as given and attached to the banner, where createShareCoontent inspects its type.
     */
    private final ShareSetup mShareSetup;
    //处理完之后返回的数据实体
    private BoxDetailInfo info = new BoxDetailInfo();
    /**
     * Stays null until setBlockData is called; parseBox copies it, null or not, into every box it
     * builds.
     */
    private String blockId;

//banner block的type
    private String blockType;

    /**
     * Resolves the margin in pixels from the application context, once per construction.
     */
    public BoxDetailReformer(final String boxId, ShareSetup shareSetup) {
        this.info.boxId = boxId;
        mShareSetup = shareSetup;
        activityMargin = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.activity_horizontal_margin);
    }

    /**
     * Must be called before reformData for the parsed boxes to carry the block id and type.
     */
    public void setBlockData(String id, String type){
        this.blockId = id;
        this.blockType = type;
    }

    /**
     * Returns the same object reformData mutates, so reading it before a parse shows only boxId.
     */
    public BoxDetailInfo getInfo() {
        return info;
    }

    /**
     * Returns null for an empty response, a missing "data" or "box" object, or any exception
     * raised during parsing. loved and chatsCount are written before the box check, so they can
     * change even when null is returned.
     */
    @Override
    public List<BoxDetailWrapper> reformData(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            final JSONObject rootObj = JSON.parseObject(response);
            if (rootObj != null) {
                final JSONObject dataObj = rootObj.getJSONObject("data");
                if (dataObj != null) {
                    // loved and chatsCount must be set before parseBanner, whose button setup
                    // reads both.
                    info.loved = dataObj.getBooleanValue("loved");
                    info.chatsCount = dataObj.getIntValue("chatsCount");
                    final JSONObject boxObj = dataObj.getJSONObject("box");
                    if (boxObj != null) {
                        final List<BoxDetailWrapper> dataList = new ArrayList<>();
                        parseBanner(dataList, boxObj, info, dataObj);
                        // Set after the banner and before parseComment, which returns early when
                        // this is false.
                        info.commentModule = boxObj.getBooleanValue("commentModule");
                        parseBottomBtns(dataObj, boxObj, info);//底部按钮

                        // Row order is banner, then elements in server order, then comments. The
                        // serial indexing below depends on that order.
                        parseBoxAndFeed(dataList, dataObj);
                        parseComment(dataList, dataObj, info);
                        // Runs last so every row, including comments, gets its index.
                        setSerialItemIndex(dataList);
                        return dataList;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理每个item的index
     */
    private static void setSerialItemIndex(List<BoxDetailWrapper> dataList) {
        // Zero as the initial type means the first row always starts at index 0, since layout ids
        // are non-zero resources.
        int lastItemType = 0;
        int serialItemIndex = 0;
        for (BoxDetailWrapper wrapper : dataList) {
            int itemType = wrapper.option.getItemType();
            // Only consecutive rows share a counter. For types A, A, B, A the indices come out 0,
            // 1, 0, 0, because the second A run restarts.
            if (itemType != lastItemType) {
                serialItemIndex = 0;
            }
            wrapper.setSerialItemIndex(serialItemIndex);
            serialItemIndex++;
            lastItemType = itemType;
        }
    }

    /**
     * Leaves bottomBtns untouched when "btnObj" or its "blocks" string is missing, so pricing is
     * skipped too.
     */
    private static void parseBottomBtns(JSONObject dataObj, JSONObject boxObj, BoxDetailInfo info) {
        final JSONObject bottomBtnDataObj = boxObj.getJSONObject("btnObj");
        if (bottomBtnDataObj != null) {
            info.bottomBtnStyle = bottomBtnDataObj.getString("type");
            final String bottomBtnBlocksStr = bottomBtnDataObj.getString("blocks");
            if (!TextUtils.isEmpty(bottomBtnBlocksStr)) {
                info.bottomBtns = JSON.parseArray(bottomBtnBlocksStr, BottomBtn.class);
                // In this style three extra buttons are appended after the server ones: a copy of
                // the first with type "55", then new buttons of types "2" and "66".
                if (info.isNewShipCartStyle()) {
                    if (CollectionsUtil.isNotEmpty(info.bottomBtns)) {
                        // The copy keeps every field of the first button except the type. Changing
                        // the original would alter the server button as well.
                        final BottomBtn nowBuyBtn = info.bottomBtns.get(0).clone();//不要直接改对象属性
                        if (nowBuyBtn != null) {
                            nowBuyBtn.setType("55");
                            info.adBottomBtn(nowBuyBtn);
                        }
                    }
                    info.adBottomBtn(new BottomBtn("2"));
                    info.adBottomBtn(new BottomBtn("66"));
                }
                // Runs after the extra buttons are added. Pricing only touches type "1" buttons,
                // so the appended ones get no price text here.
                setBottomBtnPrice(dataObj, info);
            }
        }
    }

    /**
     * 设置底部按钮的价格
     */
    private static void setBottomBtnPrice(JSONObject dataObj, BoxDetailInfo info) {
        // Returns without change if either the button list or "buyContext" is absent.
        if (info.bottomBtns == null) {
            return;
        }
        final JSONObject buyContext = dataObj.getJSONObject("buyContext");
        if (buyContext == null) {
            return;
        }
        // Any of these three maps may be null. Each price helper checks its own map before use.
        final JSONObject items = buyContext.getJSONObject("items");
        final JSONObject presells = buyContext.getJSONObject("presells");
        final JSONObject suites = buyContext.getJSONObject("suites");
        for (BottomBtn bottomBtn : info.bottomBtns) {
            // Only buttons of type "1" are priced; all others are skipped.
            if (!"1".equals(bottomBtn.type)) {
                continue;
            }
            // A buyType not listed here leaves the button unpriced. An empty or "0" id means
            // nothing is selected, and the case breaks out.
            switch (bottomBtn.buyType) {
                case 5: {
                    //单品
                    if (TextUtils.isEmpty(bottomBtn.buyItemId) || bottomBtn.buyItemId.equals("0")) {
                        break;
                    }
                    parseItemPrice(items, bottomBtn);
                    break;
                }
                case 26: {
                    //组合商品
                    if (TextUtils.isEmpty(bottomBtn.buySuiteId) || bottomBtn.buySuiteId.equals("0")) {
                        break;
                    }
                    parseSuitePrice(suites, bottomBtn);
                    break;
                }
                case 17: {
                    //预售
                    if (TextUtils.isEmpty(bottomBtn.buyPresellId) || bottomBtn.buyPresellId.equals("0")) {
                        break;
                    }
                    parsePresellPrice(presells, bottomBtn);
                    break;
                }
            }
        }
    }

    /**
     * Looks up the presell entry keyed by the button's presell id and writes status text, unShelve
     * and related items onto the button and its Presell.
     */
    private static void parsePresellPrice(JSONObject presells, BottomBtn bottomBtn) {
        if (presells == null) {
            return;
        }
        final JSONObject presellDataObj = presells.getJSONObject(bottomBtn.buyPresellId);
        if (presellDataObj != null) {
            final Presell presell = presellDataObj.getObject("presell", Presell.class);
            if (presell != null) {
                bottomBtn.presell = presell;
                // The same "presell" node is read again as raw JSON, because the coupon prices are
                // copied by hand into the Presell object.
                final JSONObject presellObj = presellDataObj.getJSONObject("presell");//注意，这里不要和presell的id搞混
                if (presellObj != null) {
                    //获取优惠券信息
                    final JSONObject couponObj = presellObj.getJSONObject("coupon");
                    if (couponObj != null) {
                        //获取购买价和原价
                        final long couponBuyPrice = couponObj.getLongValue("buyPrice");
                        final long couponPrice = couponObj.getLongValue("price");
                        presell.setCouponBuyPrice(couponBuyPrice);
                        presell.setCouponPrice(couponPrice);
                    }
                }
                final Context context = ProxyFactory.getProxy().getContext();
                // For an ended presell, an empty or "0" itemId marks the button unshelved with the
                // "ended" text. Otherwise it shows the "can buy" text and may collect related
                // items.
                if (presell.end) {
                    if (TextUtils.isEmpty(presell.itemId) || "0".equals(presell.itemId)) {
                        bottomBtn.setNowPriceShow(context.getString(R.string.biz_show_presell_status_end));
                        bottomBtn.unShelve = true;
                    } else {
                        bottomBtn.setNowPriceShow(context.getString(R.string.biz_show_presell_status_canbuy));
                        final JSONArray relatedItemsArray = presellDataObj.getJSONArray("presell_items");
                        // A single related item is ignored; the list is built only from two or
                        // more entries. Null entries are dropped.
                        if (relatedItemsArray != null && relatedItemsArray.size() > 1) {//条件是至少有2个数据
                            presell.relatetems = new ArrayList<>();
                            for (int i = 0; i < relatedItemsArray.size(); i++) {
                                final CouponChild couponChild = relatedItemsArray.getObject(i, CouponChild.class);
                                //相关单品直接使用CouponChild来展示
                                if (couponChild != null) {
                                    presell.relatetems.add(couponChild);
                                }
                            }
                        }
                    }
                } else {
                    // Both coupon prices must be positive, else no price text is set. With
                    // buyPrice 80 and price 100 the text becomes the two formatted prices joined
                    // by "=".
                    if (presell.getCouponPrice() > 0 && presell.getCouponBuyPrice() > 0) {
                        bottomBtn.setNowPriceShow(String.format("%s=%s", NumberUtils.getPriceEndWithYuanSigin(presell.getCouponBuyPrice(), true), NumberUtils.getPriceEndWithYuanSigin(presell.getCouponPrice(), true)));
                    }
                }
            }
        }
    }


    /**
     * Prices a suite button from the entry keyed by buySuiteId. A false or missing "status" marks
     * it unshelved.
     */
    private static void parseSuitePrice(JSONObject suites, BottomBtn bottomBtn) {
        if (suites == null) {
            return;
        }
        final JSONObject suiteDataObj = suites.getJSONObject(bottomBtn.buySuiteId);
        if (suiteDataObj != null) {
            bottomBtn.unShelve = !suiteDataObj.getBooleanValue("status");
            try {
                // The negation of the "minNoEqualMax" flag is what gets passed on to both price
                // formatting calls below.
                final boolean minPriceEqualsMaxPrice = suiteDataObj.getBooleanValue("minNoEqualMax");
                final String pricesJsonStr = suiteDataObj.getString("minSuitePrices");
                // The list is positional. A missing element comes back null from getItem and its
                // text is skipped, so a one-element list sets only the origin price.
                if (pricesJsonStr != null) {
                    final List<Double> list = JSON.parseArray(pricesJsonStr, Double.class);
                    final Double price = CollectionsUtil.getItem(list, 0);//原价
                    final Double currentPrice = CollectionsUtil.getItem(list, 1);//现价
                    if (currentPrice != null && currentPrice > 0) {
                        bottomBtn.setNowPriceShow(NumberUtils.getPriceWithYuanSigin(currentPrice, !minPriceEqualsMaxPrice));
                    }
                    if (price != null && price > 0) {
                        bottomBtn.setHasCoupon(true);
                        bottomBtn.setOriginPriceShow(NumberUtils.getPriceWithYuanSigin(price, !minPriceEqualsMaxPrice));
                    }
                }
            } catch (Exception e) {
                // A malformed price list is swallowed here so setOriginPrice still runs.
                e.printStackTrace();
            }
            // A promotionView on the suite replaces any origin text set from the price list above.
            setOriginPrice(suiteDataObj, bottomBtn);
        }
    }

    /**
     * Prices a single-item button. It uses item-level prices when no SKU is chosen (empty or "0"),
     * else the chosen SKU's entry under "id2sku".
     */
    private static void parseItemPrice(JSONObject items, BottomBtn bottomBtn) {
        if (items == null) {
            return;
        }
        final JSONObject itemDataObj = items.getJSONObject(bottomBtn.buyItemId);
        if (itemDataObj != null) {
            // A false or missing "isOnSales" marks the button unshelved, even if no price is found
            // later.
            bottomBtn.unShelve = !itemDataObj.getBooleanValue("isOnSales");
            bottomBtn.setPromotionView(itemDataObj.getObject("promotionView", PromotionView.class));
            if (TextUtils.isEmpty(bottomBtn.buySkuId) || bottomBtn.buySkuId.equals("0")) {
                final double price = itemDataObj.getDoubleValue("price");
                final double minPrice = itemDataObj.getDoubleValue("minPrice");
                final double maxPrice = itemDataObj.getDoubleValue("maxPrice");
                if (price > 0) {
                    // Item-level price passes whether minPrice equals maxPrice. For min 10 and max
                    // 20 that is false; for min and max both 10 it is true.
                    bottomBtn.setNowPriceShow(NumberUtils.getPriceWithYuanSigin(price, maxPrice == minPrice));
                }
                setOriginPrice(itemDataObj, bottomBtn);
            } else {
                //单品并且选中了一个sku
                final JSONObject id2sku = itemDataObj.getJSONObject("id2sku");
                if (id2sku != null) {
                    final JSONObject skuObj = id2sku.getJSONObject(bottomBtn.buySkuId);
                    if (skuObj != null) {
                        final double price = skuObj.getDoubleValue("price");
                        if (price > 0) {
                            // A chosen SKU has one fixed price, so true is passed.
                            bottomBtn.setNowPriceShow(NumberUtils.getPriceWithYuanSigin(price, true));
                        }
                        setOriginPrice(skuObj, bottomBtn);
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a "promotionView". Otherwise it initialises that view and uses its
     * origin description as the crossed-out price, flagging the button as having a coupon.
     */
    private static void setOriginPrice(JSONObject dataObj, BottomBtn bottomBtn) {
        final PromotionView promotionView = dataObj.getObject("promotionView", PromotionView.class);
        if (promotionView != null) {
            promotionView.initFields();
            bottomBtn.setHasCoupon(true);
            bottomBtn.setOriginPriceShow(promotionView.getOriginPriceDesc());
        }
    }

    /**
     * With chatsCount 12 the count is formatted into the second title string. At zero or below the
     * fixed first title is used.
     */
    public static String getCommentTitle(BoxDetailInfo info) {
        return info.chatsCount > 0 ? String.format(ProxyFactory.getProxy().getContext().getString(R.string.biz_show_boxdetail_comment_title2), info.chatsCount) : ProxyFactory.getProxy().getContext().getString(R.string.biz_show_boxdetail_comment_title1);
    }

    /**
     * 评论
     */
    private static void parseComment(List<BoxDetailWrapper> dataList, JSONObject dataObj, BoxDetailInfo info) {
        if (!info.commentModule) {
            return;
        }
        //直接赋值了title
        final BoxDetailWrapper commentTitleWrapper = new BoxDetailWrapper(new Title(getCommentTitle(info)));
        commentTitleWrapper.setCommentTitle(true);
        commentTitleWrapper.option.itemType(R.layout.biz_show_item_title).maxColumn(1);
        dataList.add(commentTitleWrapper);

        //返回数据的评论列表数据
        final String commentsJsonStr = dataObj.getString("chats");
        if (!TextUtils.isEmpty(commentsJsonStr)) {
            final List<Comment> commentsList = JSON.parseArray(commentsJsonStr, Comment.class);
            if (commentsList != null && commentsList.size() > 0) {
                for (final Comment comment : commentsList) {
                    // initFields runs before the shared helper so the derived fields it reads are
                    // ready.
                    comment.initFields();
                    final BoxDetailWrapper commentWrapper = new BoxDetailWrapper(comment);
                    //设置comment的各种字段数据,布局也在里面设置了
                    GoodsNewActivityReformer.createCommentWrapper(commentWrapper, comment);
                    dataList.add(commentWrapper);
                }
            }
        }
    }

    /**
     * Parses a paged comment response keyed "rows". It returns null for an empty response or
     * missing rows, and an empty list when rows parse to nothing. There is no catch here, so parse
     * errors reach the caller.
     */
    public static List<BoxDetailWrapper> parseComments(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        final JSONObject rootObj = JSON.parseObject(response);
        if (rootObj != null) {
            final String rowsJsonStr = rootObj.getString("rows");
            if (!TextUtils.isEmpty(rowsJsonStr)) {
                final List<BoxDetailWrapper> dataList = new ArrayList<>();
                final List<Comment> list = JSON.parseArray(rowsJsonStr, Comment.class);
                if (list != null && list.size() > 0) {
                    for (final Comment comment : list) {
                        comment.initFields();
                        final BoxDetailWrapper wrapper = new BoxDetailWrapper(comment);
                        //设置comment的各种字段数据,布局也在里面设置了
                        GoodsNewActivityReformer.createCommentWrapper(wrapper, comment);
                        dataList.add(wrapper);
                    }
                }
                return dataList;
            }
        }
        return null;
    }

    //处理包含feed的数据
    private void parseBoxAndFeed(List<BoxDetailWrapper> dataList, JSONObject dataObj) {
        final JSONArray feedsJsonArray = dataObj.getJSONArray("elements");
        if (feedsJsonArray != null) {
            final int feedsItemsCount = feedsJsonArray.size();
            final int verticalOffset;
            final int offset;
            {
                final Context context = ProxyFactory.getProxy().getContext();
                verticalOffset = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
                offset = context.getResources().getDimensionPixelSize(R.dimen.biz_show_box_small_offset);
            }
            for (int n = 0; n < feedsItemsCount; n++) {
                final JSONObject itemDataObj = feedsJsonArray.getJSONObject(n);
                if (itemDataObj != null) {
                    final String boxOrFeed = itemDataObj.getString("type");
                    if (TextUtils.isEmpty(boxOrFeed)) {
                        continue;
                    }
                    if ("boxcover".equals(boxOrFeed)) {
                        final BoxDetailWrapper wrapper = parseBox(dataList, itemDataObj, verticalOffset, offset);
                        if (wrapper != null) {
                            wrapper.option.getItemType();
                        }
                    } else if ("feed".equals(boxOrFeed)) {
                        parseFeed(dataList, itemDataObj);
                    }
                }
            }
        }
    }

    /**
     * Chooses the row form by "tmplateId". The video and text templates yield one row each, and
     * every other id expands "dataJson.contents" into one row per entry.
     */
    private static void parseFeed(List<BoxDetailWrapper> dataList, JSONObject itemDataObj) {
        final JSONObject jsonfeedObj = itemDataObj.getJSONObject("data");
        if (jsonfeedObj != null) {
            final int templateId = jsonfeedObj.getIntValue("tmplateId");
            switch (templateId) {
                case Feed.TMPLATEID_VIDEO: {//视频
                    final JSONObject dataJsonObj = jsonfeedObj.getJSONObject("dataJson");
                    if (dataJsonObj != null) {
                        final Feed feed = new Feed();
                        feed.poster = dataJsonObj.getString("videoImg");
                        feed.mp4 = dataJsonObj.getString("videoMp4");
                        feed.setFeedType(Feed.FeedType.VIDEO);
                        final BoxDetailWrapper feedWrapper = new BoxDetailWrapper(feed);
                        // Video rows get double the shared margin; with a 16 px margin that is 32.
                        feedWrapper.option.horizontalMargin(activityMargin * 2);
                        feedWrapper.option.itemType(R.layout.biz_show_item_new_feed_jc_video).maxColumn(1);
                        dataList.add(feedWrapper);
                    }
                    break;
                }
                case Feed.TMPLATEID_TEX: {//单条文本内容
                    // The text template maps the whole "dataJson" object onto a Feed.
                    final Feed feed = jsonfeedObj.getObject("dataJson", Feed.class);
                    if (feed != null) {
                        feed.setFeedType(Feed.FeedType.TEXT);
                        final BoxDetailWrapper textWrapper = new BoxDetailWrapper(feed);
                        textWrapper.option.itemType(R.layout.biz_show_item_feed_text).maxColumn(1);
                        dataList.add(textWrapper);
                    }
                    break;
                }
                default: {//其余模板都按图文列表处理
                    final JSONObject dataJsonObj = jsonfeedObj.getJSONObject("dataJson");
                    if (dataJsonObj != null) {
                        final JSONArray contentArray = dataJsonObj.getJSONArray("contents");
                        if (contentArray != null) {
                            final int feedsCount = contentArray.size();
                            for (int i = 0; i < feedsCount; i++) {
                                // Null entries in contents are skipped, so the row count can be
                                // lower than the array size.
                                final Feed feed = contentArray.getObject(i, Feed.class);
                                if (feed != null) {
                                    feed.initFields();
                                    feed.setFeedType(Feed.FeedType.TEXT_IMAGE);
                                    final BoxDetailWrapper wrapper = new BoxDetailWrapper(feed);
                                    wrapper.option.itemType(R.layout.biz_show_item_feed_text_img).maxColumn(1);
                                    dataList.add(wrapper);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * The wrapper is added to the list before its layout is set; it is the same object, so the
     * later settings still apply.
     */
    private BoxDetailWrapper parseBox(List<BoxDetailWrapper> dataList, JSONObject itemDataObj, int verticalOffset, int offset) {
        final Box box = itemDataObj.getObject("data", Box.class);
        if (box != null) {
            box.setBlockId(blockId);
            box.setBlockType(blockType);

            final BoxDetailWrapper boxWrapper = new BoxDetailWrapper(box);
            dataList.add(boxWrapper);
            // The checks run in order and the first match wins. A box with styleType 6 and a price
            // of 100 still gets the click layout; boxClass 5 or 17 wins over a positive price.
            if (box.styleType == 6) {//点击按钮样式
                box.initFields();
                boxWrapper.option.itemType(R.layout.biz_show_item_box_click).maxColumn(1);
            } else if (box.boxClass == 5 || box.boxClass == 17) {
                //两列货架样式
                box.initFields();
                boxWrapper.option.itemType(R.layout.biz_show_item_home_shelf_goods).maxColumn(2);
                // Two-column shelf margin is offset plus twice verticalOffset; with offset 8 and
                // 16 that gives 40 px.
                boxWrapper.option.horizontalMargin(offset * 1 + verticalOffset * 2);
            } else if (box.price > 0) {
                //有价格的按单品大图显示
                box.initFields();
                boxWrapper.option.itemType(R.layout.biz_show_item_biggoods).maxColumn(1);
            } else {
                box.initFields();
                boxWrapper.option.itemType(R.layout.biz_show_item_bigbox).maxColumn(1);
            }
            return boxWrapper;
        }
        return null;
    }

    /**
     * Always adds exactly one banner row, even without images. Title, slogan, share data and
     * buttons are filled regardless.
     */
    private void parseBanner(List<BoxDetailWrapper> dataList, JSONObject boxObj, BoxDetailInfo info, JSONObject dataObj) {
        final Banner banner = new Banner();
        // Share data is attached before the image check, so a banner with no images can still be
        // shared.
        banner.setRequireParams(25, info.boxId);
        banner.title = boxObj.getString("name");//box的标题
        banner.slogan = boxObj.getString("slogan");

        final JSONObject imageObj = boxObj.getJSONObject("images");
        banner.setShareSetup(mShareSetup);//分享时的setup设置
        createShareCoontent(banner, dataObj);//分享时的内容设置
        if (imageObj != null) {
            final JSONArray bannerImagesArray = imageObj.getJSONArray("banner");
            // Only the first banner image is used. Its width and height are read after initFields,
            // so initFields cannot rely on them.
            if (bannerImagesArray != null && bannerImagesArray.size() > 0) {
                final JSONObject bannerObj = bannerImagesArray.getJSONObject(0);
                if (bannerObj != null) {
                    banner.md5 = bannerObj.getString("md5");//banner的图片
                    banner.initFields();
                    banner.width = bannerObj.getIntValue("width");
                    banner.height = bannerObj.getIntValue("height");
                }
            }
        }

        parseBannerBtns(boxObj, banner, info);
        final BoxDetailWrapper wrapper = new BoxDetailWrapper(banner);
        wrapper.option.itemType(R.layout.biz_show_item_new_banner).maxColumn(1);
        dataList.add(wrapper);
    }

    /**
     * Sets nothing when the response carries no share data, leaving the banner's share wrapper as
     * it was.
     */
    private void createShareCoontent(Banner banner, JSONObject dataObj) {
        final ShareContentWrapper shareContentWrapper = this.createShareContentWrapper(dataObj);
        if (shareContentWrapper != null) {
            banner.mShareContentWrapper = shareContentWrapper;
            final ShareSetup shareSetup = banner.getShareSetup();
            if (shareSetup != null) {
                // 如果是微信类别，将mShareSetup赋值给response的wechat对象
                if (shareSetup.type == ShareSetup.Type.SHARE_PHOTO ||
                        shareSetup.type == ShareSetup.Type.SHARE_PHOTO_CUSTOM) {
                    ShareContent wechat = new ShareContent();
                    wechat.setShareSetup(shareSetup);
                    banner.mShareContentWrapper.setWechat(wechat);
                }
            }
        }
    }

    /**
     * Protected, so a subclass can supply its own share data.
     */
    protected ShareContentWrapper createShareContentWrapper(JSONObject result) {
        ShareContentWrapper shareContent;
        if (result == null) {
            return null;
        }
        // 分享
        if (result.containsKey("shareContext")) {
            shareContent = result.getObject("shareContext", ShareContentWrapper.class);
        } else if (result.containsKey("share")) {
            shareContent = result.getObject("share", ShareContentWrapper.class);
        } else {
            shareContent = null;
        }
        return shareContent;
    }

    /**
     * Builds banner buttons in the order the server lists them. "3", "1" and "4" each add a
     * button, "2" only enables sharing, and empty or other names are skipped.
     */
    private static void parseBannerBtns(JSONObject boxObj, Banner banner, BoxDetailInfo info) {
        final String bannerBtnsStr = boxObj.getString("fixedBtnObj");
        if (!TextUtils.isEmpty(bannerBtnsStr)) {
            final List<String> list = JSON.parseArray(bannerBtnsStr, String.class);
            if (list != null && list.size() > 0) {
                //由于只执行一次，这里就不弄到外面了
                banner.bannerButtons = new ArrayList<>();
                for (final String btnName : list) {
                    if (TextUtils.isEmpty(btnName)) {
                        continue;
                    }
                    BannerButton bannerButton = null;
                    if ("3".equals(btnName))//在线客服
                    {
                        bannerButton = new BannerButton();
                        bannerButton.type = btnName;
                        bannerButton.normalImage = R.drawable.biz_show_border_btn_contact_server;
                        banner.bannerButtons.add(bannerButton);
                    } else if ("1".equals(btnName))//喜欢
                    {
                        bannerButton = new BannerButton();
                        bannerButton.type = btnName;
                        bannerButton.normalImage = R.drawable.biz_show_border_btn_favorites;
                        bannerButton.pressImage = R.drawable.biz_show_border_btn_favorite_press;
                        // Copies the liked state read at the top of reformData.
                        bannerButton.loved = info.loved;
                        banner.bannerButtons.add(bannerButton);
                    } else if ("2".equals(btnName))//分享
                    {
                        banner.setShowShare(true);
                    } else if ("4".equals(btnName))//评论
                    {
                        bannerButton = new BannerButton();
                        bannerButton.type = btnName;
                        setBannerCommentCount(info, bannerButton);
                        banner.bannerButtons.add(bannerButton);
                    }
                }
            }
        }
    }

    /**
     * Same wrapper setup as the comment loops above, for callers adding one comment at a time.
     */
    public static BoxDetailWrapper createCommentWrapper(Comment comment) {
        final BoxDetailWrapper wrapper = new BoxDetailWrapper(comment);
        //设置comment的各种字段数据,布局也在里面设置了
        GoodsNewActivityReformer.createCommentWrapper(wrapper, comment);
        return wrapper;
    }

    /**
     * 设置banner的评论按钮的样式
     */
    public static void setBannerCommentCount(BoxDetailInfo info, BannerButton bannerButton) {
        // Above 99 the max icon is shown with no text. From 1 to 99 the count becomes the text, so
        // 42 shows "42". At 0 or below there is only the plain icon.
        if (info.chatsCount > 99) {
            bannerButton.normalImage = R.drawable.biz_show_border_btn_comment_max;
        } else {
            bannerButton.normalImage = R.drawable.biz_show_border_btn_comment;
            if (info.chatsCount > 0) {
                bannerButton.text = String.valueOf(info.chatsCount);
            }
        }
    }
}
