/*
 * Turns a product-detail JSON response into a flat list of GoodsDetailWrapper rows, each tagged
 * with a layout id and a column count for a multi-column list. reformData parses the "data" object
 * and calls the section builders in a fixed order, and each builder appends to
 * mGoodsDetailWrapperList, so call order is row order on screen. Section headers come from the
 * static mTitleMap, which pairs TitleType constants with TITLES by position. Presell variants of
 * several builders use other JSON keys and layouts but append to the same list. commentCount is
 * filled last from the "counter" object.
 */
package com.obvono.biz.show.preselldetail;

import android.content.Context;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.android.lib_share.entity.ShareContent;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.entity.BannerButton;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.ParamsBasic;
import com.obvono.biz.show.common.entity.ParamsSizePic;
import com.obvono.biz.show.common.entity.Suite;
import com.obvono.biz.show.common.entity.SuiteGoods;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.biz.show.common.entity.Vote;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivityReformer;
import com.obvono.biz.show.newdetail.entity.CommentCount;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PresellDetailBaseReformer implements ZZNetDataReformer<GoodsDetailWrapper> {
    /**
     * Section headers, read by position: entry i belongs to TitleType.values()[i]. Both hold six
     * items in the same order, so adding, removing or reordering one side without the other
     * mislabels or drops a section.
     */
    public static final String[] TITLES = {"产品尺寸", "基本参数", "好生活, 靠搭配", "TA还出现在", "讨论", "组合"};

    /**
     * Static, so every instance reads the same map. It is filled once when the class loads, and
     * initTitleData swaps in a rebuilt map for all instances at once.
     */
    protected static Map<TitleType, String> mTitleMap = new HashMap<>();
    /**
     * Stays null until paraseCounter finds a "counter" object; a response without one leaves the
     * value from an earlier parse.
     */
    protected CommentCount commentCount;
    /**
     * Replaced by a new list at the start of each reformData call. Each create method appends to
     * it, so the builders need reformData (or another assignment) to run first, and their call
     * order decides row order.
     */
    protected List<GoodsDetailWrapper> mGoodsDetailWrapperList;
    /**
     * Read once per instance from a dimension resource through the ProxyFactory context;
     * createVideos applies twice this value as the horizontal margin of each video row.
     */
    public int activityMargin = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.activity_horizontal_margin);
    /**
     * Not assigned in this class; createPresellBanner hands it to the banner, so it is null there
     * unless set elsewhere before that call.
     */
    protected ShareSetup mShareSetup;

    public CommentCount getCommentCount() {
        return commentCount;
    }

    public enum TitleType {
        PRODUCT_SIZE,
        PRODUCT_PRAMS,
        COLLECTIONS,
        IT_APPEAR,
        COMMENT,
        SUITES,
    }

    /**
     * Maps the JSON "contentType" string of a block child to a constant. valueFor returns null for
     * any unlisted string, for example "feed" gives FEED while "video" gives null, and
     * createFeedAndVote skips such children.
     */
    public enum ContentType {
        FEED("feed"), VOTE("vote");

        private static final Map<String, ContentType> map = new HashMap<>();

        static {
            for (ContentType type : ContentType.values()) {
                map.put(type.contentType, type);
            }
        }

        private String contentType;

        ContentType(String contentType) {
            this.contentType = contentType;
        }

        public static ContentType valueFor(String contentType) {
            return map.get(contentType);
        }

    }

    static {
        // Pairs by index, so PRODUCT_SIZE gets TITLES[0] and SUITES gets TITLES[5]. If TITLES were
        // longer than the enum, values()[i] would throw during class initialization.
        for (int i = 0; i < TITLES.length; i++) {
            mTitleMap.put(TitleType.values()[i], TITLES[i]);
        }
    }

    @Override
    public List<GoodsDetailWrapper> reformData(String jsonStr) {
        // A fresh list per call, so rows from an earlier response never leak into this one. Null
        // input or a response without a "data" object gives an empty list.
        mGoodsDetailWrapperList = new ArrayList<>();
        try {
            if (jsonStr == null) {
                return mGoodsDetailWrapperList;
            }
            JSONObject jsonObject = getDataObj(jsonStr);
            if (jsonObject == null) {
                return mGoodsDetailWrapperList;
            }
            // The same ref value 5 goes to the banner and to paraseCounter; the banner passes it
            // on through setRequireParams.
            createBanner(jsonObject, 5);
            createDesigner(jsonObject);
            createFeedsVedio(jsonObject);
            // Feeds on, votes off, so only feed children of "blocks" become rows here.
            createFeedAndVote(jsonObject, true, false);
            createParams(jsonObject);
            createCollections(jsonObject);
            createSingleItAppear(jsonObject);
            createDetailTabComment(jsonObject);
            createSuites(jsonObject);
            // Runs last, so an exception in an earlier builder skips it and commentCount keeps its
            // previous value.
            paraseCounter(jsonObject, 5);
        } catch (Exception e) {
            // Any exception ends the build early; the list still returned holds every row added
            // before the failure.
            e.printStackTrace();
        }
        return mGoodsDetailWrapperList;
    }

    /**
     * With ref REF_PRESELL only bbCount is read. Any other ref reads the talk count and the
     * order-comment counts. Missing keys read as 0. With no "counter" object, commentCount keeps
     * whatever value it had before.
     */
    protected void paraseCounter(JSONObject jsonObject, int ref) {
        // A new object per call, so a CommentCount handed out earlier by getCommentCount is never
        // changed afterwards.
        CommentCount count = new CommentCount();
        JSONObject countObj = jsonObject.getJSONObject("counter");
        if (countObj != null) {
            if (ref == GlobalConstants.REF_PRESELL) {
                count.all = countObj.getIntValue("bbCount");
            } else {
                count.all = countObj.getIntValue("talkCount");
                count.orderCommentImage = countObj.getIntValue("commentsHasImgCount");
                count.orderCommentAll = countObj.getIntValue("commentsCount");
            }
            this.commentCount = count;
        }
    }

    protected void createFeedsVedio(JSONObject jsonObject) {
        // The key is read as spelled; each parsed Feed becomes a full-width video row through
        // createVideos.
        String vedios = jsonObject.getString("vedios");
        if (!TextUtils.isEmpty(vedios)) {
            List<Feed> feedVideoList = JSON.parseArray(vedios, Feed.class);
            if (feedVideoList != null && !feedVideoList.isEmpty()) {
                createVideos(feedVideoList);
            }
        }
    }

    protected void createDesigner(JSONObject jsonObject) {
        // A missing "designer" key yields null and no designer row.
        Designer designer = jsonObject.getObject("designer", Designer.class);
        if (designer != null) {
            createDesigner(designer);
        }
    }

    protected void createBanner(JSONObject jsonObject, int ref) {
        JSONObject detail = jsonObject.getJSONObject("detail");
        // The share wrapper comes from the top-level object, while banner data comes from the
        // nested "detail" object, so both must sit under "data" for the banner to carry share
        // content.
        ShareContentWrapper mShareContentWrapper = createShareContentWrapper(jsonObject);
        if (detail != null) {
            JSONObject tag2Imgs = detail.getJSONObject("tag2Imgs");
            if (tag2Imgs != null) {
                // Banner images come from detail.tag2Imgs.banner; the four-argument overload then
                // reads the item title and "loved" flag from the same "detail" object.
                String bannerParam = tag2Imgs.getString("banner");
                if (!TextUtils.isEmpty(bannerParam)) {
                    List<Banner> banners = JSON.parseArray(bannerParam, Banner.class);
                    createBanner(detail, banners, ref, mShareContentWrapper);
                }
            }
        }
    }

    /**
     * Reads only "shareContext"; createPresellShareContentWrapper also falls back to "share".
     */
    private ShareContentWrapper createShareContentWrapper(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ShareContentWrapper mShareContentWrapper = null;
        if (jsonObject.containsKey("shareContext")) {
            mShareContentWrapper = jsonObject.getObject("shareContext", ShareContentWrapper.class);
        }
        return mShareContentWrapper;
    }

    /**
     * 创建banner, 商品头部
     */
    protected void createPresellBanner(JSONObject jsonObject, int ref) {
        JSONObject tag2Imgs = jsonObject.getJSONObject("tag2Imgs");
        if (tag2Imgs != null) {
            // The presell banner reads "wap-banner" from tag2Imgs directly on the given object,
            // not under "detail".
            String bannerParam = tag2Imgs.getString("wap-banner");
            if (!TextUtils.isEmpty(bannerParam)) {
                List<Banner> banners = JSON.parseArray(bannerParam, Banner.class);
                // The four-argument presell overload calls get(0) without checking the size, so
                // this guard is what keeps an empty banner array from throwing
                // IndexOutOfBoundsException.
                if (banners != null && !banners.isEmpty()) {
                    createPresellBanner(jsonObject, banners, ref);
                }
            }
        }
    }


    protected static JSONArray lazyJSONArray(JSONArray jsonArray) {
        // Gives callers an empty array instead of null, so they can loop without a null check.
        return jsonArray == null ? new JSONArray() : jsonArray;
    }

    protected void createDetailTabComment(JSONObject jsonObject) {
        // Passes a total of 0, so the "show all" row never appears on this path.
        String talksStr = jsonObject.getString("talks");
        if (!TextUtils.isEmpty(talksStr)) {
            createDetailTabCommentList(talksStr);
        }
    }

    protected void createPresellDetailTabComment(JSONObject jsonObject) {
        // The total comes from counter.chatsCount; when it exceeds the three comments shown, a
        // "show all" row follows them.
        int totalCount = createTabCount(jsonObject);
        String chatsStr = jsonObject.getString("chats");
        if (!TextUtils.isEmpty(chatsStr)) {
            createDetailTabCommentList(chatsStr, totalCount);
        }
    }


    /**
     * Returns 0 when "counter" or its "chatsCount" key is missing.
     */
    protected int createTabCount(JSONObject jsonObject) {
        int totalTabCommentCount = 0;
        JSONObject counterObject = jsonObject.getJSONObject("counter");
        if (counterObject != null) {
            totalTabCommentCount = counterObject.getIntValue("chatsCount");
        }
        return totalTabCommentCount;
    }

    private void createDetailTabCommentList(String chatsStr) {
        createDetailTabCommentList(chatsStr, 0);
    }

    /**
     * Shows at most the first three parsed comments under the COMMENT header, then a "show all"
     * row when totalCount is above three. Example: chatsCount 10 and five parsed comments give a
     * header, three comment rows and the "show all" row; chatsCount 3 gives no "show all" row.
     */
    private void createDetailTabCommentList(String chatsStr, int totalCount) {
        List<Comment> chats = JSON.parseArray(chatsStr, Comment.class);
        List<Comment> comments = new ArrayList<>();
        final int size = chats.size();
        if (chats == null || size == 0) {
            return;
        }
        //最多取3条
        final int fetchCount = 3;
        // Example: two parsed comments give min(3, 2) = 2 rows.
        int currentPageCount = Math.min(fetchCount, size);
        // subList is a view backed by chats, so changes to these Comment objects are changes to
        // the parsed ones.
        comments = chats.subList(0, currentPageCount);
        if (comments == null || comments.size() <= 0) {
            return;
        }
        /********************start 创建标题wrapper********************/
        createTitlesWrapper(mTitleMap.get(TitleType.COMMENT));

        /********************start 创建评论列表********************/
        final int len = comments.size();
        for (int i = 0; i < len; i++) {
            Comment comment = comments.get(i);
            if (comment == null) {
                continue;
            }
            comment.initFields();
            // Only the last shown comment loses its bottom border, so the border does not run into
            // the next section.
            if (i == len - 1) {
                comment.setShowBorder(false);
            }
            createCommentImgList(comment);
            GoodsDetailWrapper wrapper = new GoodsDetailWrapper(comment);
            GoodsNewActivityReformer.createCommentWrapper(wrapper, comment);
            mGoodsDetailWrapperList.add(wrapper);
        }
        /********************end********************/

        for (Comment comment : comments) {
        }


        // Compared against the server total, not the parsed size, so a response that sends only
        // three comments but reports more still shows the row.
        if (totalCount > fetchCount) {
            GoodsDetailWrapper moreWrapper = createShowMoreWrapper(ProxyFactory.getContext()
                    .getString(R.string.biz_show_comment_all_talks), 105);
            if (moreWrapper != null) {
                mGoodsDetailWrapperList.add(moreWrapper);
            }
        }
    }

    /**
     * 加载更多的评论列表
     */
    public static GoodsDetailWrapper createCommentWrapper(Comment comment) {
        // Prepares one comment row for lists of further comments; a null comment still gets a
        // wrapper, with initFields skipped.
        if (comment != null) {
            comment.initFields();
        }
        GoodsDetailWrapper wrapper = new GoodsDetailWrapper(comment);
        GoodsNewActivityReformer.createCommentWrapper(wrapper, comment);
        return wrapper;
    }

    /**
     * Unlike the tab version, adds every talk with no header and no cap, and fills contentObj
     * through createReplyContent before initFields.
     */
    protected void createComment(JSONObject jsonObject) {
        String talks = jsonObject.getString("talks");
        if (!TextUtils.isEmpty(talks)) {
            List<Comment> chats = JSON.parseArray(talks, Comment.class);
            if (chats == null || chats == null) {
                return;
            }
            for (Comment comment : chats) {
                if (comment == null) {
                    continue;
                }
                comment.contentObj = createReplyContent(comment);
                comment.initFields();
                createCommentImgList(comment);
                GoodsDetailWrapper wrapper = new GoodsDetailWrapper(comment);
                GoodsNewActivityReformer.createCommentWrapper(wrapper, comment);
                mGoodsDetailWrapperList.add(wrapper);
            }
        }
    }

    /**
     * Keeps an existing contentObj. Otherwise, for a comment flagged shaidan with a non-empty
     * reply, it builds one whose ref holds the reply, whose content copies the comment text and
     * whose reNick comes from a string resource when a context is available; any other comment
     * gets null.
     */
    private Comment.ContentObj createReplyContent(Comment comment) {
        Context context = ProxyFactory.getProxy().getContext();
        Comment.ContentObj contentObj = null;
        if (comment.contentObj != null) {
            contentObj = comment.contentObj;
        } else if (comment.shaidan) {
            String reply = comment.reply;
            if (!TextUtils.isEmpty(reply)) {
                contentObj = new Comment.ContentObj();
                if (context != null) {
                    contentObj.reNick = context.getString(R.string.biz_show_comment_obvono_kefu);
                }
                Comment.ContentObj.Ref ref = new Comment.ContentObj.Ref();
                ref.content = reply;
                contentObj.ref = ref;
                contentObj.content = comment.content;
            }
        }
        return contentObj;
    }

    /**
     * Runs initFields on every attached image before the comment is wrapped.
     */
    private void createCommentImgList(Comment comment) {
        List<Comment.ItemCommentImg> itemCommentImgs = comment.itemCommentImgs;
        if (itemCommentImgs != null && !itemCommentImgs.isEmpty()) {
            for (Comment.ItemCommentImg img : itemCommentImgs) {
                img.initFields();
            }
        }
    }

    /**
     * 创建  组合
     */
    protected void createSuites(JSONObject jsonObject) {
        // Builds the suite rows first, then inserts the header at the recorded start index only if
        // rows were added, so no header sits without content. Example: with 12 rows and two suites
        // the size becomes 14 and the header goes in at index 12, giving 15.
        int start = mGoodsDetailWrapperList.size();
        createSuitesNoTitle(jsonObject);
        GoodsDetailWrapper suitesTitle = createTitlesWrapper2(mTitleMap.get(TitleType.SUITES));
        if (mGoodsDetailWrapperList.size() > start && suitesTitle != null) {
            mGoodsDetailWrapperList.add(start, suitesTitle);
        }
    }

    /**
     * 头部单独布局，不需要标题布局
     */
    protected void createSuitesNoTitle(JSONObject jsonObject) {
        // Adds suite rows with no header; the header is inserted by createSuites or left to a
        // separate layout.
        String suites = jsonObject.getString("suites");
        if (!TextUtils.isEmpty(suites)) {
            List<Suite> suiteList = JSON.parseArray(suites, Suite.class);
            if (!suiteList.isEmpty()) {
                createSuiteWrapper(suiteList);
            }
        }
    }

    /**
     * 创建 TA出现在
     */
    protected void createSingleItAppear(JSONObject jsonObject) {
        String relatedDesigns = jsonObject.getString("relatedDesigns");
        if (TextUtils.isEmpty(relatedDesigns)) {
            return;
        }
        // Only the first related design is shown, in the big-box layout, followed by a "load more"
        // row; a null first element adds nothing at all.
        List<Box> designList = JSON.parseArray(relatedDesigns, Box.class);
        if (designList.isEmpty() || designList.size() <= 0) {
            return;
        }
        Box box = designList.get(0);
        if (box != null) {
            box.initFields();
            createTitlesWrapper(mTitleMap.get(TitleType.IT_APPEAR));
            createBoxWrapper(Arrays.asList(box), R.layout.biz_show_item_bigbox, 1);
            createShowMoreWrapper("加载更多");
        }
    }

    /**
     * Shows every related design under the header, with no "load more" row.
     */
    protected void createAllItAppear(JSONObject jsonObject) {
        String relatedDesigns = jsonObject.getString("relatedDesigns");
        if (TextUtils.isEmpty(relatedDesigns)) {
            return;
        }
        List<Box> designList = JSON.parseArray(relatedDesigns, Box.class);
        if (designList.isEmpty()) {
            return;
        }
        createTitlesWrapper(mTitleMap.get(TitleType.IT_APPEAR));
        createBoxWrapper(designList, R.layout.biz_show_item_bigbox, 1);
    }

    /**
     * 集合
     */
    protected void createCollections(JSONObject jsonObject) {
        String itemsByRecommend = jsonObject.getString("itemsByRecommend");
        if (!TextUtils.isEmpty(itemsByRecommend)) {
            List<Box> recommendList = JSON.parseArray(itemsByRecommend, Box.class);
            createCollections(recommendList);
        }
    }

    /**
     * Each recommended box gets a new goTo with ref REF_ITEM and its itemId, replacing any goTo
     * parsed from JSON. The title is added only for a non-empty list. Boxes use the small-box
     * layout, three per row.
     */
    protected void createCollections(List<Box> recommendList) {
        // An empty or null list adds nothing, header included.
        if (CollectionsUtil.isNotEmpty(recommendList)) {
            for (Box box : recommendList) {
                if (box == null) {
                    continue;
                }
                box.initFields();
                Box.GoTo goTo = new Box.GoTo();
                goTo.ref = GlobalConstants.REF_ITEM;
                goTo.refId = box.itemId;
                box.goTo = goTo;
            }
            createTitlesWrapper(mTitleMap.get(TitleType.COLLECTIONS));
            createBoxWrapper(recommendList, R.layout.biz_show_item_smallbox, 3);
        }
    }

    /**
     * 尺寸参数,基本参数
     */
    protected void createParams(JSONObject jsonObject) {
        // Both keys must parse to lists for anything to be added; when either is missing, neither
        // section appears. An empty JSON array still parses to a list, so headers can appear with
        // no rows under them.
        String paramsSizePicStr = jsonObject.getString("params_sizepic");
        String paramsStr = jsonObject.getString("params");
        List<ParamsSizePic> paramsSizePicList = null;
        List<ParamsBasic> paramsList = null;
        if (!TextUtils.isEmpty(paramsSizePicStr)) {
            paramsSizePicList = JSON.parseArray(paramsSizePicStr, ParamsSizePic.class);
        }
        if (!TextUtils.isEmpty(paramsStr)) {
            paramsList = JSON.parseArray(paramsStr, ParamsBasic.class);
        }
        if (paramsSizePicList != null && paramsList != null) {
            createParamsWrapper(paramsSizePicList, paramsList);
        }
    }


    /**
     * Returns the nested "data" object, or null when the input is null, parses to null or lacks
     * that key; malformed text throws from the parser and is caught in reformData.
     */
    protected JSONObject getDataObj(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if (jsonObject != null) {
            return jsonObject.getJSONObject("data");
        }
        return null;
    }

    /**
     * Appends a full-width "show more" row straight to the list; null or empty text adds nothing.
     */
    protected void createShowMoreWrapper(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        GoodsDetailWrapper titleWrapper = new GoodsDetailWrapper(new Title(title));
        titleWrapper.option.itemType(R.layout.biz_show_item_show_more).maxColumn(1);
        mGoodsDetailWrapperList.add(titleWrapper);
    }

    /**
     * 加载更多
     */
    public static GoodsDetailWrapper createShowMoreWrapper(String loadMoreText, int comment) {
        // Returns the row instead of appending it, and returns null for empty text, so callers
        // check before adding, as createDetailTabCommentList does.
        LogUtils.d("loadMoreText: " + loadMoreText);
        GoodsDetailWrapper wrapper = null;
        if (!TextUtils.isEmpty(loadMoreText)) {
            wrapper = createTitlesWrapper(new Title(loadMoreText, comment), R.layout.biz_show_item_show_more);
        }
        return wrapper;
    }

    /**
     * Shared builder for single-column rows around a Title; a null Title returns null.
     */
    protected static GoodsDetailWrapper createTitlesWrapper(Title titleObj, int layoutId) {
        if (titleObj == null) {
            return null;
        }
        GoodsDetailWrapper titleWrapper = new GoodsDetailWrapper(titleObj);
        titleWrapper.option.itemType(layoutId).maxColumn(1);
        return titleWrapper;
    }

    /**
     * Rebuilds the static map with the same index pairing as the static block; since the field is
     * static, every instance sees the new map.
     */
    protected void initTitleData() {
        mTitleMap = new HashMap<>();
        for (int i = 0; i < TITLES.length; i++) {
            mTitleMap.put(TitleType.values()[i], TITLES[i]);
        }
    }

    /**
     * A null or empty title, such as a missing map entry, adds nothing, so sections can call this
     * without checking.
     */
    protected void createTitlesWrapper(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        GoodsDetailWrapper titleWrapper = new GoodsDetailWrapper(new Title(title));
        titleWrapper.option.itemType(R.layout.biz_show_item_title).maxColumn(1);
        mGoodsDetailWrapperList.add(titleWrapper);
    }

    /**
     * @return 返回创建的标题布局
     */
    public static GoodsDetailWrapper createTitlesWrapper2(String title) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        GoodsDetailWrapper titleWrapper = new GoodsDetailWrapper(new Title(title));
        titleWrapper.option.itemType(R.layout.biz_show_item_title).maxColumn(1);
        return titleWrapper;
    }

    /**
     * @param resId 标题的Id
     */
    public static GoodsDetailWrapper createTitlesWrapper2(int resId, boolean needRightArrow) {
        // Builds the header from a string resource; needRightArrow goes into the Title, and no row
        // is made when the string is null.
        String title = ResUtils.getString(ProxyFactory.getContext(), resId);
        GoodsDetailWrapper titleWrapper = null;
        if (title != null) {
            titleWrapper = new GoodsDetailWrapper(new Title(title, needRightArrow));
            titleWrapper.option.itemType(R.layout.biz_show_item_title).maxColumn(1);
        }
        return titleWrapper;
    }

    /**
     * Only null is rejected, so an empty title still adds a row; vote names use this with the
     * presale title layout.
     */
    protected void createTitlesWrapper(String title, int layoutId) {
        if (title == null) {
            return;
        }
        GoodsDetailWrapper titleWrapper = new GoodsDetailWrapper(new Title(title));
        titleWrapper.option.itemType(layoutId).maxColumn(1);
        mGoodsDetailWrapperList.add(titleWrapper);
    }

    protected void createSuiteWrapper(List<Suite> suiteList) {
        for (Suite suite : suiteList) {
            if (suite != null) {
                GoodsDetailWrapper suiteWrapper = new GoodsDetailWrapper(suite);
                suiteWrapper.option.itemType(R.layout.biz_show_item_suite_title).maxColumn(1);
                mGoodsDetailWrapperList.add(suiteWrapper);
            }
        }
    }

    /**
     * Merges equal items into one row each and sets number to how many times the item occurs in
     * the original list, as judged by SuiteGoods equals and hashCode. Example: [A, A, B] gives
     * rows A with number 2 and B with number 1. Rows follow HashSet iteration order, not list
     * order, and each links to its item through REF_ITEM.
     */
    protected void createSuiteGoods(List<SuiteGoods> suiteGoodsList) {
        List<Integer> sizeList = new ArrayList<>();
        for (SuiteGoods suiteGoods : suiteGoodsList) {
            if (suiteGoods != null) {
                sizeList.add(suiteGoods.number);
            }
        }
        Set<SuiteGoods> suiteGoodsSet = new HashSet<>(suiteGoodsList);
        if (suiteGoodsSet.isEmpty()) {
            return;
        }
        for (SuiteGoods item : suiteGoodsSet) {
            if (item != null) {
                item.initFields();
                //计算集合中某项的元素的个数
                int number = Collections.frequency(suiteGoodsList, item);
                LogUtils.d(item + ": " + number);
                item.number = number;

                GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(item);
                goodsDetailWrapper.option.itemType(R.layout.biz_show_item_suite_goods).maxColumn(2);
                //跳转
                Box.GoTo goTo = new Box.GoTo();
                goTo.ref = GlobalConstants.REF_ITEM;
                goTo.refId = String.valueOf(item.itemId);
                item.mGoTo = goTo;

                mGoodsDetailWrapperList.add(goodsDetailWrapper);
            }
        }
    }

    private void createGoto(Box.GoTo goTo, int ref, String id) {
        goTo = new Box.GoTo();
        goTo.ref = ref;
        goTo.refId = id;
    }

    /**
     * Adds one row per non-null box with the given layout; maxColumn sets how many boxes share a
     * row, for example 3 for the small-box grid.
     */
    protected void createBoxWrapper(List<Box> boxList, int itemTypeId, int maxColumn) {
        if (CollectionsUtil.isNotEmpty(boxList)) {
            for (Box item : boxList) {
                if (item != null) {
                    item.initFields();
                    GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(item);
                    goodsDetailWrapper.option.itemType(itemTypeId).maxColumn(maxColumn);
                    mGoodsDetailWrapperList.add(goodsDetailWrapper);
                }
            }
        }
    }

    /**
     * Order is the size header, single-column size rows, the basic-parameter header, then basic
     * rows two per line.
     */
    protected void createParamsWrapper(List<ParamsSizePic> paramsSizePicList, List<ParamsBasic> paramsList) {
        createTitlesWrapper(mTitleMap.get(TitleType.PRODUCT_SIZE));
        for (ParamsSizePic item : paramsSizePicList) {
            if (item != null) {
                item.initFields();
                GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(item);
                goodsDetailWrapper.option.itemType(R.layout.biz_show_item_params_size_pic).maxColumn(1);
                mGoodsDetailWrapperList.add(goodsDetailWrapper);
            }
        }
        createTitlesWrapper(mTitleMap.get(TitleType.PRODUCT_PRAMS));
        for (ParamsBasic item : paramsList) {
            if (item != null) {
                item.initFields();
                GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(item);
                goodsDetailWrapper.option.itemType(R.layout.biz_show_item_params_basic).maxColumn(2);
                mGoodsDetailWrapperList.add(goodsDetailWrapper);
            }
        }
    }

    public void createFeedAndVote(JSONObject jsonObject, boolean showFeed,boolean showVote) {
        // Each block carries a name, a slogan and a "children" array, and each child becomes rows
        // by its contentType.
        JSONArray blocks = jsonObject.getJSONArray("blocks");
        if (blocks == null) {
            return;
        }
        for (int i = 0; i < blocks.size(); i++) {
            JSONObject blocksObj = blocks.getJSONObject(i);
            if (blocksObj == null) {
                // A null block ends processing of this and every later block.
                return;
            }
            JSONArray childrenArr = blocksObj.getJSONArray("children");
            for (int j = 0; j < childrenArr.size(); j++) {
                JSONObject childrenObj = childrenArr.getJSONObject(j);
                if (childrenObj == null) {
                    // A null child ends only the current block's children; later blocks still run.
                    break;
                }
                String contentType = childrenObj.getString("contentType");
                // The child's template type; 0 makes createFeed add nothing for that child.
                int type = childrenObj.getIntValue("type");
                if (ContentType.valueFor(contentType) == null) {
                    continue;
                }
                switch (ContentType.valueFor(contentType)) {
                    case FEED:
                        if (!showFeed) {
                            // Inside the switch, continue moves on to the next child, so a hidden
                            // type adds nothing.
                            continue;
                        }
                        // The block header is added only when the first child is shown; if that
                        // child is hidden or of an unknown type, the block appears without a
                        // header.
                        if (j == 0) {
                            // Feed blocks use the feed-title layout (type TMPLATEID_TITLE) on a
                            // light background with gravity NO_GRAVITY.
                            createFeedOrVoteTitle(blocksObj, R.color.biz_show_bg_light, Gravity.NO_GRAVITY, Feed.TMPLATEID_TITLE);
                        }
                        createFeed(childrenObj, type);
                        break;
                    case VOTE:
                        if (!showVote) {
                            continue;
                        }
                        if (j == 0) {
                            // Vote blocks use the text layout (type TMPLATEID_TEX) on a white
                            // background with gravity CENTER_HORIZONTAL.
                            createFeedOrVoteTitle(blocksObj, R.color.bg_white, Gravity.CENTER_HORIZONTAL, Feed.TMPLATEID_TEX);
                        }
                        createVote(childrenObj);
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Adds the vote name as a presale title row, then one row per entry of "voteOptions", each
     * tagged with the vote's refId as its presell id.
     */
    private void createVote(JSONObject jsonObject) {
        JSONObject dataObj = jsonObject.getJSONObject("vote");
        String title = dataObj.getString("voteName");
        createTitlesWrapper(title, R.layout.biz_show_item_title_presale);
        String votes = dataObj.getString("voteOptions");
        String presellId = dataObj.getString("refId");
        List<Vote> voteList = JSON.parseArray(votes, Vote.class);
        createVoteData(voteList, presellId);
    }

    /**
     * Every content item is forced to TEXT_IMAGE on the light background, and createFeedTextImage
     * picks its layout from the child's type.
     */
    private void createFeed(JSONObject jsonObject, int type) {
        if (type == 0) {
            return;
        }
        JSONObject dataObj = jsonObject.getJSONObject("data");
        if (dataObj != null) {
            JSONArray contents = dataObj.getJSONArray("contents");
            for (int k = 0; k < contents.size(); k++) {
                Feed feed = contents.getObject(k, Feed.class);
                if (feed != null) {
                    feed.initFields();
                    feed.setFeedType(Feed.FeedType.TEXT_IMAGE);
                    createFeedTextImage(type, feed, R.color.biz_show_bg_light, Gravity.NO_GRAVITY);
                }
            }
        }
    }

    /**
     * The block header is a Feed built from the block's "name" and "slogan".
     */
    private void createFeedOrVoteTitle(JSONObject jsonObject, int bgColor, int gravity, int type) {
        String title = jsonObject.getString("name");
        String des = jsonObject.getString("slogan");
        createFeedTextImage(type, new Feed(title, des), bgColor, gravity);
    }

    /**
     * Type decides the layout. 0 adds nothing. TMPLATEID_TITLE uses the title layout. TMPLATEID_TEX
     * is text only. TMPLATEID_VIDEO adds the row without setting layout, color or gravity. Any
     * other type is text with image.
     */
    protected void createFeedTextImage(int type, Feed feed, int bgColor, int gravity) {
        if (type == 0) {
            return;
        }
        GoodsDetailWrapper wrapper = new GoodsDetailWrapper(feed);
        switch (type) {
            case Feed.TMPLATEID_TITLE:
                wrapper.option.setColor(bgColor);
                wrapper.option.setGravity(gravity);
                wrapper.option.itemType(R.layout.biz_show_item_feed_title).maxColumn(1);
                break;
            case Feed.TMPLATEID_VIDEO:
                break;
            case Feed.TMPLATEID_TEX:
                wrapper.option.setColor(bgColor);
                wrapper.option.setGravity(gravity);
                wrapper.option.itemType(R.layout.biz_show_item_feed_text).maxColumn(1);
                break;
            default:
                wrapper.option.setColor(bgColor);
                wrapper.option.setGravity(gravity);
                wrapper.option.itemType(R.layout.biz_show_item_feed_text_img).maxColumn(1);
                break;
        }
        mGoodsDetailWrapperList.add(wrapper);
    }

    protected void createVoteData(List<Vote> voteList, String presellId) {
        // Layout depends on the raw parsed optionImg: no image gives the two-column scene layout,
        // an image gives the single-column color layout. initFields runs only after that choice.
        for (Vote item : voteList) {
            item.setPresellId(presellId);
            GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(item);
            if (TextUtils.isEmpty(item.optionImg)) {
                goodsDetailWrapper.option.itemType(R.layout.biz_show_items_presale_use_scenes).maxColumn(2);
            } else {
                goodsDetailWrapper.option.itemType(R.layout.biz_show_items_presale_color).maxColumn(1);
            }
            item.initFields();
            mGoodsDetailWrapperList.add(goodsDetailWrapper);
        }
    }

    protected void createVideos(List<Feed> feedVideo) {
        for (Feed item : feedVideo) {
            if (item != null) {
                // The feed type is set to VIDEO before wrapping, and the margin is twice
                // activityMargin on the single-column video layout.
                item.setFeedType(Feed.FeedType.VIDEO);
                GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(item);
                goodsDetailWrapper.option.horizontalMargin(activityMargin * 2);
                goodsDetailWrapper.option.itemType(R.layout.biz_show_item_new_feed_jc_video).maxColumn(1);
                mGoodsDetailWrapperList.add(goodsDetailWrapper);
            }
        }
    }

    protected void createDesigner(Designer designer) {
        GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(designer);
        goodsDetailWrapper.option
                .itemType(R.layout.biz_show_item_design)
                .maxColumn(1);
        mGoodsDetailWrapperList.add(goodsDetailWrapper);
    }


    /**
     * 创建Banner
     */
    protected void createBanner(JSONObject jsonObject, List<Banner> bannerList, int ref, ShareContentWrapper mShareContentWrapper) {
        // Only the first banner is used. It takes title, slogan and englishTitle from the "item"
        // object and the "loved" flag from the object passed in, and gets a single favorite button
        // of type "1" holding the same flag.
        if (jsonObject != null && !bannerList.isEmpty()) {
            Banner mBanner = bannerList.get(0);
            JSONObject dataObj = jsonObject.getJSONObject("item");
            if (dataObj != null && mBanner != null) {
                String title = dataObj.getString("title");
                String subTitle = dataObj.getString("slogan");
                String englishTitle = dataObj.getString("englishTitle");
                boolean isLoved = jsonObject.getBooleanValue("loved");
                mBanner.initFields();
                mBanner.title = title;
                mBanner.englishTitle = englishTitle;
                mBanner.slogan = subTitle;
                mBanner.love = isLoved;
                mBanner.bannerButtons = new ArrayList<>();
                BannerButton bannerButton = new BannerButton();
                bannerButton.type = "1";
                bannerButton.normalImage = R.drawable.biz_show_btn_favorites;
                bannerButton.pressImage = R.drawable.biz_show_btn_favorite_press;
                bannerButton.loved = isLoved;
                mBanner.bannerButtons.add(bannerButton);
                // itemId here comes from the parsed banner JSON, not from the "item" object.
                mBanner.setRequireParams(ref, mBanner.itemId);
                // A banner keeps its own parsed share wrapper unless the response supplies a
                // "shareContext".
                if (mShareContentWrapper != null) {
                    mBanner.mShareContentWrapper = mShareContentWrapper;
                }
                GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(mBanner);
                goodsDetailWrapper.option
                        .itemType(R.layout.biz_show_item_new_banner)
                        .maxColumn(1);
                mGoodsDetailWrapperList.add(goodsDetailWrapper);
            }
        }
    }

    /**
     * Presell banner: title is presell.name, slogan is presell.title, and the button list is left
     * empty, so no favorite button is shown. Callers must pass a non-empty list, since get(0) runs
     * before any check.
     */
    protected void createPresellBanner(JSONObject jsonObject, List<Banner> bannerList, int ref) {
        JSONObject dataObj;
        String title, subTitle;
        Banner mBanner = bannerList.get(0);
        dataObj = jsonObject.getJSONObject("presell");
        if (dataObj != null && mBanner != null) {
            mBanner.initFields();
            title = dataObj.getString("name");
            subTitle = dataObj.getString("title");
            mBanner.title = title;
            mBanner.slogan = subTitle;
            // The share setup must be set before createShareContent, which reads it back from the
            // banner.
            mBanner.setShareSetup(mShareSetup);
            //分享数据
            createShareContent(jsonObject, mBanner);

            //收藏数据
            mBanner.bannerButtons = new ArrayList<>();

            mBanner.setRequireParams(ref, mBanner.itemId);
            ShareContentWrapper mShareContentWrapper = createPresellShareContentWrapper(jsonObject);
            if (mShareContentWrapper != null) {
                mBanner.mShareContentWrapper = mShareContentWrapper;
            }
            GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(mBanner);
            goodsDetailWrapper.option
                    .itemType(R.layout.biz_show_item_new_banner)
                    .maxColumn(1);
            mGoodsDetailWrapperList.add(goodsDetailWrapper);
        }

    }

    /**
     * Attaches the share wrapper, then, for the two photo share types and only when a wrapper
     * exists, sets a WeChat ShareContent that carries the share setup; a null setup stops after
     * the wrapper step.
     */
    private void createShareContent(JSONObject jsonObject, Banner mBanner) {
        ShareContentWrapper mShareContentWrapper = createPresellShareContentWrapper(jsonObject);
        if (mShareContentWrapper != null) {
            mBanner.mShareContentWrapper = mShareContentWrapper;
        }
        ShareSetup mShareSetup = mBanner.getShareSetup();
        if (mShareSetup == null) {
            return;
        }
        int type = mShareSetup.type;
        if ((type == ShareSetup.Type.SHARE_PHOTO || type == ShareSetup.Type.SHARE_PHOTO_CUSTOM) && mBanner.mShareContentWrapper != null) {
            ShareContent mShareContent = new ShareContent();
            mShareContent.setShareSetup(mShareSetup);
            mBanner.mShareContentWrapper.setWechat(mShareContent);
        }
    }

    /**
     * Prefers "shareContext" and falls back to "share"; returns null when the object is null or
     * has neither key.
     */
    protected ShareContentWrapper createPresellShareContentWrapper(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ShareContentWrapper shareContentWrapper = null;
        if (jsonObject.containsKey("shareContext")) {
            shareContentWrapper = jsonObject.getObject("shareContext", ShareContentWrapper.class);
        } else if (jsonObject.containsKey("share")) {
            shareContentWrapper = jsonObject.getObject("share", ShareContentWrapper.class);
        }
        return shareContentWrapper;
    }


}
