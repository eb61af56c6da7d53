/*
 * Turns a goods-detail JSON response into an ordered list of GoodsDetailWrapper rows for a grid
 * list. Each row carries an entity, a layout id used as its item type, and a column count.
 * reformData parses the root once and caches the data, detail and item objects in fields. It then
 * calls the create and add methods in a fixed order, so rows appear top to bottom in that order,
 * and a final pass pairs adjacent two-column feed rows. Comment lists, sku option groups, sku
 * images and tag names are kept in fields for the getters instead of going into the main list. The
 * static factories build single rows for other callers, and the comment params they build read the
 * item id from a static field that the latest reformData call sets.
 */
package com.obvono.biz.show.newdetail.detailactivity;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.android.lib_share.entity.ShareContent;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOption;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.factory.ConfirmOptionFactory;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.unreadmsg.entity.AppConfig;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.entity.BannerButton;
import com.obvono.biz.show.common.constant.ShowInnerConstants;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.entity.FeedTips;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.GoodsDividerModel;
import com.obvono.biz.show.common.entity.GoodsSkuItemModel;
import com.obvono.biz.show.common.entity.ParamsBasic;
import com.obvono.biz.show.common.entity.ShareOrder;
import com.obvono.biz.show.common.entity.SkuInfo;
import com.obvono.biz.show.common.entity.Suite;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.biz.show.common.entity.ZZErrorInfo;
import com.obvono.biz.show.common.entity.mainhome.BannerNewGift;
import com.obvono.biz.show.common.entity.mainhome.HomeTag;
import com.obvono.biz.show.newdetail.entity.CommentContainer;
import com.obvono.biz.show.newdetail.entity.CommentCount;
import com.obvono.biz.show.newdetail.entity.SuiteMaxCutInfo;
import com.obvono.biz.show.sendcomment.SendCommentParams;
import com.obvono.biz.show.sendcomment.SendOrderParams;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.utils.DisplayUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 数据格式化
 */

public class GoodsNewActivityReformer implements ZZNetDataReformer<GoodsDetailWrapper> {
  /**
   * Main row list that every create method appends to. It is created once per reformer and never
   * cleared, so each reformData call returns this same list object, with new rows added after any
   * rows from earlier calls.
   */
  private List<GoodsDetailWrapper> mWrapperList = new ArrayList<>();
  /**
   * The response's data object, set by reformData before any create method runs. parseItem returns
   * null and parseSkuMap returns an empty map while it is still null.
   */
  private JSONObject mDataObj;
  /**
   * data.detail and its item object. mItemObj is only assigned when detail exists, and while it is
   * null the banner gets no title, slogan or price and parseItem returns null.
   */
  private JSONObject mDetailObj;
  private JSONObject mItemObj;
  /**
   * Banner entity built by createBanner. setBannerNewGift and createShareContent write into it, so
   * they must run after it is assigned.
   */
  private Banner mBanner;
  /**
   * Item title copied from the item object in createBanner and stamped on recommend and suite
   * child boxes. It therefore must be set before createRecommend and createSuiteWrapper run, and
   * it is null when there is no item object.
   */
  private String mItemTitle;
  /**
   * Static, so it holds the item id from the most recent reformData call of any instance. The
   * static createOrderAndCommentParaams reads it to fill refId.
   */
  private static String mItemId;
  /**
   * Header sku images parsed from headerSkuShowImgs; it stays null when that string is blank.
   */
  private ArrayList<SkuImg> mSkuImgList;
  private Context mContext;
  /**
   * Sku option group rows, kept apart from the main list. It stays empty when there are no options
   * or when every option has only one value.
   */
  private List<GoodsDetailWrapper> mSkuOptionWrappers;
  /**
   * Running totals: recommend and related boxes here, suites below. Each call only adds to them.
   */
  private int recommendCount;
  private int suiteCount;
  /**
   * Share setup given at construction. It is copied onto the banner and decides whether a wechat
   * share content is attached.
   */
  private ShareSetup mShareSetup;
  private String mOneLevelTagName;
  private String mTwoLevelTagName;
  /**
   * ogid4shaidan and offline are read with getIntValue, so a missing key gives 0.
   */
  private int mOgid4shaidan;
  private int mOffline;
  /**
   * Holds the comment counts plus the comment group lists. createComment builds it early in
   * reformData, and createCommentGroup reads its per-type counts.
   */
  private CommentCount mCommentCount;
  private String growingData;
  /**
   * Set only as a side effect of parseItem, which addSkuSelectWrapper calls. It stays null when
   * suiteMaxCutInfo is missing or empty.
   */
  private SuiteMaxCutInfo suiteMaxCutInfo;

  public ArrayList<SkuImg> getSkuImgList() {
    return mSkuImgList;
  }

  public CommentCount getCommentCount() {
    return mCommentCount;
  }

  public String getGrowingData() {
    return growingData;
  }

  public SuiteMaxCutInfo getSuiteMaxCutInfo() {
    return suiteMaxCutInfo;
  }

  public List<GoodsDetailWrapper> getSkuOptionWrappers() {
    return mSkuOptionWrappers;
  }

  public String getOneLevelTagName() {
    return mOneLevelTagName;
  }

  public String getTwoLevelTagName() {
    return mTwoLevelTagName;
  }

  /**
   * Takes the context from the proxy factory once. The parameter rows, share-order rows and the
   * more row of share orders use it for strings and dip sizes.
   */
  public GoodsNewActivityReformer(boolean isTaskDetail, ShareSetup shareSetup) {
    mShareSetup = shareSetup;
    mContext = ProxyFactory.getProxy().getContext();
    mSkuOptionWrappers = new ArrayList<>();
  }

  /**
   * Parses the whole response and builds the rows. A null string, a null parse result or a missing
   * data object returns the list unchanged. An exception thrown by the parse or partway through
   * the steps is caught, and the list is returned with the rows added before the failure.
   */
  @Override
  public List<GoodsDetailWrapper> reformData(String data) {
    try {
      LogUtils.e("Reformertime takeTime" + System.nanoTime() + "---------------------");
      if (data == null) {
        return mWrapperList;
      }

      final JSONObject json = JSON.parseObject(data);
      if (json == null) {
        return mWrapperList;
      }


      this.mDataObj = json.getJSONObject("data");
      if (mDataObj == null) {
        return mWrapperList;
      }

      // The detail object may be absent; then mItemObj is not assigned here and keeps whatever
      // value it had.
      this.mDetailObj = getDetailObj(mDataObj);
      if (mDetailObj != null) {
        this.mItemObj = mDetailObj.getJSONObject("item");
      }

      // The item id is set before createComment runs, because the comment params built there copy
      // it into refId.
      mItemId = createItemId();

      mOneLevelTagName = mDataObj.getString("oneLevelTagName");
      mTwoLevelTagName = mDataObj.getString("twoLevelTagName");
      LogUtils.i("Reformertime takeTime" + System.nanoTime());
      mOgid4shaidan = mDataObj.getIntValue("ogid4shaidan");
      mOffline = mDataObj.getIntValue("offline");
      growingData = mDataObj.getString("growingData");
      // Comments are parsed before the banner so the count entity exists, but the count row itself
      // is added late, by createCommentCountWrapper.
      createComment(mDataObj);
      // The banner is the first row added, and it sets mItemTitle, which createRecommend and
      // createSuiteWrapper read later.
      createBanner(mDataObj, mDetailObj);
      LogUtils.w("Reformertime takeTime" + System.nanoTime());
      createLargeDivider();
      // Between the two dividers come the sku select row and then up to two offer rows.
      // createSkuItem adds nothing to the main list; it only fills mSkuOptionWrappers.
      addSkuSelectWrapper();
      addSuiteWrapper();
      createSkuItem();
      LogUtils.i("Reformertime takeTime" + System.nanoTime());
      createLargeDivider();
      createDesigner(mDataObj);
      LogUtils.w("Reformertime takeTime" + System.nanoTime());
      createSku(mDataObj);
      LogUtils.i("Reformertme takeTime" + System.nanoTime());
      // New-format feeds from newFeed come before old-format blocks. creteOldParmas adds parameter
      // rows only when newFeed is absent.
      createFeed(mDataObj);
      createOldFeed(mDataObj);
      LogUtils.w("Reformertme takeTime" + System.nanoTime());
      creteOldParmas(mDataObj);
      LogUtils.i("Reformertme takeTime" + System.nanoTime());
      createrelatedBox(mDataObj);
      LogUtils.w("Reformertme takeTime" + System.nanoTime());
      createShareOrder(mDataObj);
      LogUtils.i("Reformertme takeTime" + System.nanoTime());
      createSuites(mDataObj);
      LogUtils.w("Reformertme takeTime" + System.nanoTime());
      createRecommend(mDataObj);
      createCommentCountWrapper();
      LogUtils.i("Reformertme takeTime" + System.nanoTime());
      // createPosterImg adds no row when beltImg is missing or its width or height is not an
      // integer, so the feed pairing after it still runs.
      createPosterImg(mDataObj);
      LogUtils.w("Reformertme takeTime" + System.nanoTime());
      LogUtils.w("Reformertme takeTime" + System.nanoTime());
      // The pairing pass runs after every feed row is in place, because it looks at adjacent rows
      // across the whole list.
      setSeriesTogetherFeed();
      LogUtils.e("Reformertime takeTime" + System.nanoTime() + "---------------------");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mWrapperList;
  }

  /**
   * Appends a one-column divider row. It is also used for the divider feed type in newFeed.
   */
  private void createLargeDivider() {
    GoodsDividerModel goodsDividerModel = new GoodsDividerModel();
    GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(goodsDividerModel);
    goodsDetailWrapper.option.itemType(R.layout.biz_show_item_goods_divider).maxColumn(1);
    mWrapperList.add(goodsDetailWrapper);
  }

  /**
   * Builds the same divider row as createLargeDivider but returns it instead of adding it to a
   * list.
   */
  public static GoodsDetailWrapper createStaticLargeDivider() {
    GoodsDividerModel goodsDividerModel = new GoodsDividerModel();
    GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(goodsDividerModel);
    goodsDetailWrapper.option.itemType(R.layout.biz_show_item_goods_divider).maxColumn(1);
    return goodsDetailWrapper;
  }

  /**
   * Uses the same empty divider model as the divider rows, with the space layout.
   */
  public static GoodsDetailWrapper createSpaceItem() {
    GoodsDividerModel model = new GoodsDividerModel();
    GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(model);
    goodsDetailWrapper.option.itemType(R.layout.biz_show_item_space).maxColumn(1);
    return goodsDetailWrapper;
  }

  /**
   * The label is the fixed selected text when parseItem yields an item with a confirmed sku;
   * otherwise it is the resource string for no sku. Calling parseItem here also fills
   * suiteMaxCutInfo as a side effect.
   */
  private void addSkuSelectWrapper() {
    String tag = null;
    Item item = parseItem();
    if (item != null && item.confirmedSku != null) {
      tag = "已选";
    }
    String titleStr = TextUtils.isEmpty(tag) ? ResUtils.getString(ProxyFactory.getContext(), R.string.biz_show_item_sku_null) : tag;
    GoodsSkuItemModel model = new GoodsSkuItemModel();
    model.styleType = GoodsSkuItemModel.StyleType.TYPE_SKU;
    model.typeStr = titleStr;
    model.tag = null;
    model.rightDrawResId = R.drawable.biz_show_item_sku_click;
    GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(model);
    goodsDetailWrapper.option.itemType(R.layout.biz_show_item_sku_item_layout).maxColumn(1);

    mWrapperList.add(goodsDetailWrapper);
  }

  /**
   * Adds up to two rows: a suite offer row when suiteMaxCutInfo has a non-blank slogan, and a gift
   * row when manzengInfos.isShow is true.
   */
  private void addSuiteWrapper() {
    JSONObject suiteMaxCutInfoObj = mDataObj.getJSONObject("suiteMaxCutInfo");
    boolean isNotShowOptWrapper = true;
    if (suiteMaxCutInfoObj != null) {
      String itemSuiteSlogan = suiteMaxCutInfoObj.getString("itemSuiteSlogan");
      // A missing price reads as 0. The title is the slogan followed by the price template filled
      // with the price as a string, for example "199" for a price of 199.
      int price = suiteMaxCutInfoObj.getIntValue("price");
      if (StringUtils.isNotBlank(itemSuiteSlogan)) {
        isNotShowOptWrapper = false;
        GoodsSkuItemModel model = new GoodsSkuItemModel();
        model.styleType = GoodsSkuItemModel.StyleType.TYPE_SUITE;
        model.typeStr = "搭配";
        model.tag = "优惠";
        model.title = itemSuiteSlogan + ResUtils.format(ProxyFactory.getContext(), R.string.biz_order_buyconfirm_price_tpl, price + "");
        model.rightDrawResId = R.drawable.biz_show_item_suite_right_click;
        GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(model);
        goodsDetailWrapper.option.itemType(R.layout.biz_show_item_sku_item_layout).maxColumn(1);
        mWrapperList.add(goodsDetailWrapper);
      }
    }

    JSONObject manzengObj = mDataObj.getJSONObject("manzengInfos");
    if (manzengObj != null && manzengObj.getBooleanValue("isShow")) {
      String manzengDoc = manzengObj.getString("doc");
      BaseImg img = manzengObj.getObject("img", BaseImg.class);
      GoodsSkuItemModel model = new GoodsSkuItemModel();
      model.styleType = GoodsSkuItemModel.StyleType.TYPE_COUPON;
      // The gift row carries the section label only when no suite row was added above it, so the
      // label shows once for the pair of rows.
      model.typeStr = isNotShowOptWrapper ? "优惠" : null;
      model.tag = "满赠";
      model.title = manzengDoc;
      // The gift image is kept only when present, and its width and height are reset on that same
      // object.
      if (img != null)
      {
        model.couponImg = img;
        model.couponImg.resetWeightHeight();
      }
      model.rightDrawResId = R.drawable.biz_show_item_suite_right_click;
      GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(model);
      goodsDetailWrapper.option.itemType(R.layout.biz_show_item_sku_item_layout).maxColumn(1);
      mWrapperList.add(goodsDetailWrapper);
    }
  }

  /**
   * When every option has a single value there is nothing to choose, so no option rows are kept.
   */
  private void createSkuItem() {
    List<GoodsDetailWrapper> skuOptionWrappers = creatConfirmOptions(mDataObj);
    if (CollectionsUtil.isListNotBlank(skuOptionWrappers)) {
      if (GoodsDetailWrapper.isEveryOptionOnlyOneValInOptionWrapper(skuOptionWrappers)) {
        if (LogUtils.DEBUG) {
          LogUtils.d("==============>>>> OnlyOneOptionAndOneValInSkuOptionWrapper dont show sku option in detail.....");
        }
      } else {
        mSkuOptionWrappers.addAll(skuOptionWrappers);
      }
    }
  }

  /**
   * Public; each call builds a new Item from the cached item object, with buyTargetSkuId taken
   * from itemDefaultSkuId (0 when missing). It returns null before reformData has set the data
   * object, when detail or item is missing, or when the conversion throws.
   */
  public Item parseItem() {
    Item item = null;
    try {
      if (mDataObj == null) {
        return item;
      }
      // Each call re-parses suiteMaxCutInfo and overwrites the field, but only when the string is
      // non-empty.
      String string = mDataObj.getString("suiteMaxCutInfo");
      if (StringUtils.isNotEmpty(string)) {
        suiteMaxCutInfo = JSON.parseObject(string, SuiteMaxCutInfo.class);
      }
      if (mDetailObj != null && mItemObj != null) {
        item = mItemObj.toJavaObject(Item.class);
        item.buyTargetSkuId = mDataObj.getIntValue("itemDefaultSkuId");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return item;
  }

  /**
   * The item id only gates the parse: a null id gives an empty map, and any non-null id parses the
   * same data.skuMap. The method returns an empty map rather than null when there is no map or
   * parsing fails.
   */
  public HashMap<String, Sku> parseSkuMap(String itemId) {
    HashMap<String, Sku> skuMap = null;
    try {
      if (itemId != null && mDataObj != null) {
        JSONObject skuMapJsonObj = mDataObj.getJSONObject("skuMap");
        if (skuMapJsonObj != null) {
          skuMap = Sku.parseSkuMap(skuMapJsonObj);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return skuMap == null ? new HashMap<String, Sku>() : skuMap;
  }

  /**
   * Gives 0 when the object is null or has no totalImgCount.
   */
  private int getTotalImgCount(JSONObject object) {
    return object != null ? object.getIntValue("totalImgCount") : 0;
  }

  /**
   * Adds the error row only when the list is empty. errorFlag is the comment type passed to
   * CommentCount.getZZErrorInfo, and no row is added if that returns null.
   */
  private void addErrorWrapper(List<GoodsDetailWrapper> goodsDetailWrapperList, int errorFlag) {
    if (goodsDetailWrapperList == null || goodsDetailWrapperList.isEmpty()) {
      ZZErrorInfo errorInfo = CommentCount.getZZErrorInfo(errorFlag);
      if (errorInfo != null) {
        goodsDetailWrapperList.add(createCommentErrorWrapper(errorInfo));
      }
    }
  }

  // 相邻的两个 together 类型 feed 组成左右两列
  private void setSeriesTogetherFeed() {
    if (mWrapperList != null) {
      // count and wrapperList hold a pending left cell. Any other row type resets them, so only
      // directly adjacent together rows pair.
      int count = 0;
      List<GoodsDetailWrapper> wrapperList = new ArrayList<>();
      for (GoodsDetailWrapper goodsDetailWrapper : mWrapperList) {
        boolean seriesTogether = goodsDetailWrapper.option.getItemType() == R.layout.biz_show_item_new_feed_together;
        if (!seriesTogether) {
          count = 0;
          wrapperList.clear();
          continue;
        }

        // The first together row of a possible pair is held until the next row is seen.
        if (count == 0) {
          ++count;
          wrapperList.clear();
          wrapperList.add(goodsDetailWrapper);
          continue;
        }
        // For the second row, both rows are marked as a left and right pair, then the state resets
        // so a third together row starts a new pair. Example: together rows A, B, C, then a text
        // row, then D gives A left and B right, while C and D stay unpaired with their default
        // flags.
        wrapperList.add(goodsDetailWrapper);
        if (wrapperList.size() == 2) {
          GoodsDetailWrapper goodsLeft = wrapperList.get(0);
          goodsLeft.isMulticolumn = true;
          goodsLeft.isLeft = true;
          GoodsDetailWrapper goodsRight = wrapperList.get(1);
          goodsRight.isMulticolumn = true;
          goodsRight.isLeft = false;
        }
        wrapperList.clear();
        count = 0;
      }
      wrapperList.clear();
    }
  }

  /**
   * Old-format parameter rows come from data.params only when params and blocks are both present
   * and newFeed is absent. A null or empty string, or an empty parsed list, adds nothing.
   */
  private void creteOldParmas(JSONObject object) {
    boolean hasParams = object.containsKey("params");
    boolean hasBlocks = object.containsKey("blocks");
    boolean newFeed = object.containsKey("newFeed");
    if (hasParams && hasBlocks && !newFeed) {
      String params = object.getString("params");
      if(!TextUtils.isEmpty(params))
      {
        List<ParamsBasic> paramsBasics = JSON.parseArray(params, ParamsBasic.class);
        if(CollectionsUtil.isNotEmpty(paramsBasics))
        {
          createParamsWrappers(paramsBasics);
        }
      }
    }
  }

  /**
   * Adds the params title row first, then one row per non-null entry; null entries get no row.
   */
  private void createParamsWrappers(List<ParamsBasic> paramsBasics) {
    if (CollectionsUtil.isNotEmpty(paramsBasics)) {
      GoodsDetailWrapper goodsDetailWrapper = createTitle(ResUtils.getString(mContext, R.string.biz_show_title_params));
      mWrapperList.add(goodsDetailWrapper);
      for (ParamsBasic paramsBasic : paramsBasics) {
        if (paramsBasic != null) {
          GoodsDetailWrapper goodsDetailWrapper1 = createParamsWrapper(paramsBasic);
          mWrapperList.add(goodsDetailWrapper1);
        }
      }
    }
  }

  private static JSONObject getDetailObj(JSONObject obj) {
    return obj != null ? obj.getJSONObject("detail") : null;
  }

  /**
   * Gives null when there is no item object, which leaves comment params without a refId.
   */
  private String createItemId() {
    return mItemObj != null ? mItemObj.getString("itemId") : null;
  }

  /**
   * Builds one group row per parsed option: the image layout when hasImg is 1 and the text layout
   * otherwise. confirmGroupID is set to the option's itemId.
   */
  private List<GoodsDetailWrapper> creatConfirmOptions(JSONObject json) {
    List<GoodsDetailWrapper> result = new ArrayList<>();
    final List<ConfirmOption> options = ConfirmOption.parseConfirmOptions(json);
    final int size = options.size();
    ConfirmOption option;
    GoodsDetailWrapper goodsDetailWrapper;
    ConfirmOptionWrapper confirmOptionWrapper;
    for (int i = 0; i < size; i++) {
      option = options.get(i);
      confirmOptionWrapper = ConfirmOptionFactory.newReformer().create(option);
      confirmOptionWrapper.confirmGroupID = option.itemId;
      goodsDetailWrapper = new GoodsDetailWrapper(confirmOptionWrapper);
      if (option.hasImg == 1) {
        goodsDetailWrapper.option.itemType(R.layout.biz_show_confirm_img_group).maxColumn(1);
      } else {
        goodsDetailWrapper.option.itemType(R.layout.biz_show_confirm_txt_group).maxColumn(1);
      }
      result.add(goodsDetailWrapper);
    }
    LogUtils.d();
    return result;
  }

  private void createComment(JSONObject object) {
    //评论总数
    mCommentCount = new CommentCount(object);
    // mCommentCount is assigned on the line above before createCommentGroup runs, because that
    // method reads its share, comment and FAQ counts.
    mCommentCount.setCommentGroup(createCommentGroup(object));
  }

  /**
   * The comment lists under the count row: share orders (shaidan) and talks from data.talks, FAQ
   * none. Each list starts with its input row when it has send params, and shows the error row
   * while it has no comments.
   */
  private CommentContainer createCommentGroup(JSONObject object) {
    CommentContainer group = new CommentContainer();
    group.totalImgCount = getTotalImgCount(object);
    // shareParams exists only when counter.orderUnCommented is true. commentParams is always
    // built, with order comment turned off.
    group.shareParams = createParams(object, true);
    group.commentParams = createParams(object, false);
    List<Comment> shares = new ArrayList<>();
    List<Comment> talks = new ArrayList<>();
    JSONArray talksArray = object.getJSONArray("talks");
    if (talksArray != null) {
      // Each talk goes to shares when its shaidan flag is set and to talks otherwise. Null entries
      // are dropped.
      for (Comment comment : talksArray.toJavaList(Comment.class)) {
        if (comment != null) {
          (comment.shaidan ? shares : talks).add(comment);
        }
      }
    }
    group.shareOrderInfo = createCommentGroupList(shares, CommentCount.Type.SHARE, mCommentCount.shareCount, group.shareParams);
    group.commentInfo = createCommentGroupList(talks, CommentCount.Type.TALKS, mCommentCount.orderCommentAll, group.commentParams);
    // FAQ has no comment list and no params. It gets only the more row when faqCount is at least 3
    // and the more text is non-empty; otherwise it gets the error row.
    group.faqInfo = createCommentGroupList(null, CommentCount.Type.FAQ, mCommentCount.faqCount, null);
    return group;
  }

  /**
   * The error row is decided before the input row is inserted at index 0, so a list with no
   * comments still shows its error row under the input row. Example: no comments, count 0 and
   * params present give [input, error].
   */
  private List<GoodsDetailWrapper> createCommentGroupList(List<Comment> comments, int commentType, int commentCount, SendCommentParams params) {
    List<GoodsDetailWrapper> list = createCommentListWrapper(comments, commentType, commentCount);
    addErrorWrapper(list, commentType);
    GoodsDetailWrapper orderWrapper = createCommentOrderWrapper(params);
    if (orderWrapper != null) {
      list.add(0, orderWrapper);
    }
    return list;
  }

  /**
   * The comment count row, last in the list: the item tab shows the selected comment list below it.
   */
  private void createCommentCountWrapper() {
    if (mCommentCount != null) {
      GoodsDetailWrapper wrapper = new GoodsDetailWrapper(mCommentCount);
      wrapper.option.itemType(R.layout.biz_show_item_new_comment_count).maxColumn(1);
      mWrapperList.add(wrapper);
    }
  }

  /**
   * With checkOrder, the result is params with order comment enabled when counter.orderUnCommented
   * is true, and null otherwise. Without checkOrder, the result is params with order comment off.
   */
  private SendCommentParams createParams(JSONObject object, boolean checkOrder) {
    SendCommentParams orderAndCommentParams;
    if (checkOrder) {
      JSONObject counter = object.getJSONObject("counter");
      if (counter != null && counter.containsKey("orderUnCommented")) {
        boolean orderUnCommented = counter.getBoolean("orderUnCommented");
        if (orderUnCommented) {
          return createOrderAndCommentParaams(orderUnCommented);
        }
      }
      orderAndCommentParams = null;
    } else {
      orderAndCommentParams = createOrderAndCommentParaams(false);
    }
    return orderAndCommentParams;
  }

  /**
   * Reads the static item id, so the params refer to whatever item the latest reformData call
   * parsed. refId stays unset when no item id has been read.
   */
  public static SendCommentParams createOrderAndCommentParaams(boolean enableOrderComment) {
    SendCommentParams params = new SendCommentParams();
    params.enableOrderComment = enableOrderComment;
    String itemId = mItemId;
    if (itemId != null) {
      params.refId = itemId;
    }
    // 5: 商品
    params.refType = 5;
    return params;
  }

  /**
   * Null params give null, which createCommentGroupList treats as no input row.
   */
  public static GoodsDetailWrapper createCommentOrderWrapper(SendCommentParams params) {
    GoodsDetailWrapper goodsDetailWrapper = null;
    if (params != null) {
      goodsDetailWrapper = new GoodsDetailWrapper(params);
      goodsDetailWrapper.option.itemType(R.layout.biz_show_item_new_comment_order).maxColumn(1);
    }
    return goodsDetailWrapper;
  }

  /**
   * An orderId of 0 gives no row. Otherwise the id becomes a string, and the row title comes from
   * the app config share rule.
   */
  public static GoodsDetailWrapper createCommentOrderGotoWrapper(int orderId, int commentType) {
    GoodsDetailWrapper goodsDetailWrapper = null;
    if (orderId != 0) {
      SendOrderParams param = new SendOrderParams(orderId + "", commentType);
      param.setTitle(AppConfig.getDetailShareRule());
      goodsDetailWrapper = new GoodsDetailWrapper(param);
      goodsDetailWrapper.option.itemType(R.layout.biz_show_item_new_comment_order_goto).maxColumn(1);
    }
    return goodsDetailWrapper;
  }

  /**
   * Each non-null comment is initialised, given a built reply content when createReplyContent
   * returns one, initialised again so its fields reflect that contentObj, and then mapped to a
   * layout by createCommentWrapper. The more row depends on the total commentCount passed in, not
   * on how many comments are in the list.
   */
  public static List<GoodsDetailWrapper> createCommentListWrapper(List<Comment> comments, int commentType, int commentCount) {
    List<GoodsDetailWrapper> commentWrappers = new ArrayList<>();
    if (comments != null) {
      int size = comments.size();
      for (int i = 0; i < size; i++) {
        Comment comment = comments.get(i);
        if (comment != null) {
          comment.initFields();
          Comment.ContentObj contentObj = createReplyContent(comment);
          if (contentObj != null) {
            comment.contentObj = contentObj;
          }
          comment.initFields();

          // The border rule uses the position in the input list, so only the element at size - 1
          // loses its border.
          if (i == size - 1) {
            comment.setShowBorder(false);
          }
          GoodsDetailWrapper wrapper = new GoodsDetailWrapper(comment);
          createCommentWrapper(wrapper, comment);
          commentWrappers.add(wrapper);
        }
      }
    }
    // 评论数量达到3条时显示更多
    if (commentCount >= 3) {
      GoodsDetailWrapper commentMore = createCommentMoreByType(commentType);
      if (commentMore != null) {
        commentWrappers.add(commentMore);
      }
    }
    return commentWrappers;
  }

  /**
   * The text comes from CommentCount for the given type. Empty text gives null, and the caller
   * then adds no row.
   */
  public static GoodsDetailWrapper createCommentMoreByType(int commentType) {
    String content = CommentCount.getLoadMoreText(ProxyFactory.getProxy().getContext(), commentType);
    LogUtils.d("loadMoreText: " + content);
    if (!TextUtils.isEmpty(content)) {
      return createNewMoreWrapper(new Title(content, Title.Type.TYPE_COMMENT));
    }

    return null;
  }

  /**
   * Only shaidan comments that have no contentObj and have a non-empty reply get a built content:
   * the reply becomes the quoted ref, the comment text stays the content, and the nickname is the
   * service string when a context exists. Any other comment gets its existing contentObj back,
   * which may be null.
   */
  private static Comment.ContentObj createReplyContent(Comment comment) {
    Context context = ProxyFactory.getProxy().getContext();
    Comment.ContentObj contentObj = comment.contentObj;
    if (contentObj == null && comment.shaidan) {
      if (!TextUtils.isEmpty(comment.reply)) {
        contentObj = new Comment.ContentObj();
        if (context != null) {
          contentObj.reNick = context.getString(R.string.biz_show_comment_obvono_kefu);
        }
        Comment.ContentObj.Ref ref = new Comment.ContentObj.Ref();
        ref.content = comment.reply;
        contentObj.ref = ref;
        contentObj.content = comment.content;
      }
    }
    return contentObj;
  }

  /**
   * Width and height must both be integer strings. A missing one reads as null, and
   * Integer.parseInt rejects null with NumberFormatException, so no row is added. For example,
   * "750" and "300" give a 750 by 300 image with the given src.
   */
  private void createPosterImg(JSONObject object) {
    JSONObject beltImg = object.getJSONObject("beltImg");
    if (beltImg == null) {
      return;
    }
    String height = beltImg.getString("height");
    String width = beltImg.getString("width");
    String src = beltImg.getString("src");
    int w;
    int h;
    try {
      w = Integer.parseInt(width);
      h = Integer.parseInt(height);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return;
    }
    LogUtils.d("src: " + src);
    final BaseImg baseImg = new BaseImg(w, h, src);
    baseImg.settype(103);
    LogUtils.d("url: " + baseImg.md5);
    GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(baseImg);
    goodsDetailWrapper.option.itemType(R.layout.biz_show_item_goodsdetail_poster).maxColumn(1);
    mWrapperList.add(goodsDetailWrapper);
  }

  /**
   * Appends a title row; a null or empty title adds nothing.
   */
  protected void createTitlesWrapper(String titStr) {
    if (TextUtils.isEmpty(titStr)) {
      return;
    }
    GoodsDetailWrapper titleWrapper = new GoodsDetailWrapper(new Title(titStr));
    titleWrapper.option.itemType(R.layout.biz_show_item_new_title).maxColumn(1);
    mWrapperList.add(titleWrapper);
  }

  //创建推荐盒子
  private void createRecommend(JSONObject object) {
    // Parses data.recommend as boxes. For a non-empty list, the title row comes first and
    // recommendCount grows by the full list size, nulls included. Each non-null box then gets its
    // index in the parsed list, the item title and view type 4, laid out two per line.
    String recommends = object.getString("recommend");
    if (TextUtils.isEmpty(recommends)) {
      return;
    }
    List<Box> boxList = JSON.parseArray(recommends, Box.class);
    if (CollectionsUtil.isNotEmpty(boxList)) {
      createTitlesWrapper("设计师建议您这样搭配");
      plusRecommendCount(boxList);
      for (int i = 0; i < boxList.size(); i++) {
        Box box = boxList.get(i);
        if (box != null) {
          box.setBoxIndex(i);
          box.itemName = mItemTitle;
          box.setIsShowViewType(4);
          box.initFields();
          GoodsDetailWrapper wrapper = new GoodsDetailWrapper(box);
          wrapper.option.horizontalMargin(getTwoColumnMargin());
          wrapper.option.itemType(R.layout.biz_show_item_home_shelf_goods).maxColumn(2);
          mWrapperList.add(wrapper);
        }
      }
    }
  }

  /**
   * Two and two-thirds of the horizontal margin, with integer division. For a 16 px margin this is
   * 32 + 32 / 3 = 32 + 10 = 42 px.
   */
  protected int getTwoColumnMargin() {
    return 2 * getDimen(R.dimen.activity_horizontal_margin) + 2 * getDimen(R.dimen.activity_horizontal_margin) / 3;
  }

  /**
   * Returns 0 when the resource is not found.
   */
  private static int getDimen(int dimenResId) {
    int dimen = 0;
    try {
      dimen = getContext().getResources().getDimensionPixelOffset(dimenResId);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
    return dimen;
  }

  /**
   * Fills the suite's header fields, then adds one child box per showSuite entry. Entries that are
   * null or have no minMaxPrice string add no box.
   */
  private void parseSuiteGoods(final JSONObject suiteObj, Suite suite) {
    if (suiteObj != null) {
      manualParseSuiteObj(suiteObj, suite);
      JSONArray boxArray = suiteObj.getJSONArray("showSuite");
      if (boxArray != null) {
        if (suite.children == null) {
          suite.children = new ArrayList<>();
        }
        for (int k = 0; k < boxArray.size(); k++) {
          JSONObject boxObj = boxArray.getJSONObject(k);
          if (boxObj == null) {
            continue;
          }
          Box box = new Box();
          box.name = boxObj.getString("showName");
          box.price = boxObj.getDoubleValue("minOriginalPrice");
          String minMaxPrice = boxObj.getString("minMaxPrice");
          if (minMaxPrice == null) {
            continue;
          }
          // minMaxPrice is a JSON int array. After sorting, the first value is the minimum and the
          // last is the maximum, and a single value gives equal min and max. Example: [399, 199,
          // 299] gives min 199 and max 399. An empty array leaves both unset, but the box is still
          // added.
          List<Integer> priceList = JSON.parseArray(minMaxPrice, int.class);
          if (priceList != null && priceList.size() > 0) {
            try {
              Collections.sort(priceList);
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (priceList.size() > 1) {
              box.minPrice = priceList.get(0);
              box.maxPrice = priceList.get(priceList.size() - 1);
            } else {
              box.minPrice = priceList.get(0);
              box.maxPrice = priceList.get(0);
            }
          }
          box.isGift = boxObj.getBooleanValue("isGift");
          box.quantity = boxObj.getIntValue("count");
          box.headImg = boxObj.getString("headImg");
          // Each child points at the item by itemId, and its go-to target uses the same ref and
          // id.
          box.ref = GlobalConstants.REF_ITEM;
          box.boxClass = 5;
          box.refId = boxObj.getString("itemId");
          box.refName = boxObj.getString("title");
          box.showExpress = false;
          box.goTo = new Box.GoTo(box.ref, String.valueOf(box.refId));
          box.initFields();
          suite.children.add(box);
        }
      }
    }
  }

  /**
   * Uses fastjson value getters, so missing numbers become 0 and missing booleans false before
   * they are copied onto the suite.
   */
  private void manualParseSuiteObj(JSONObject suiteObj, Suite suite) {
    if (suiteObj != null && suite != null) {
      String id = suiteObj.getString("id");
      String slogan = suiteObj.getString("slogan");
      double suitePrice = suiteObj.getDoubleValue("suitePrice");
      long endTime = suiteObj.getLongValue("endTime");
      String headImg = suiteObj.getString("headImg");
      double originPrice = suiteObj.getDoubleValue("originPrice");
      double discountMaxPrice = suiteObj.getDoubleValue("discountMaxPrice");
      boolean minNoEqualMax = suiteObj.getBooleanValue("minNoEqualMax");
      int showCover = suiteObj.getIntValue("showCover");
      int width = suiteObj.getIntValue("width");
      int height = suiteObj.getIntValue("height");
      try {
        // minSuitePrices holds a pair: index 0 goes to originPrice2 and index 1 to minSuitePrice.
        // A null from getItem leaves that field as it was, and a parse failure is caught without
        // touching the other fields.
        String minSuitePrices = suiteObj.getString("minSuitePrices");
        if (minSuitePrices != null) {
          List<Double> list = JSON.parseArray(minSuitePrices, Double.class);
          Double minSuitePrice = CollectionsUtil.getItem(list, 1);
          if (minSuitePrice != null) {
            suite.minSuitePrice = minSuitePrice;
          }
          Double originPrice2 = CollectionsUtil.getItem(list, 0);
          if (originPrice2 != null) {
            suite.originPrice2 = originPrice2;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      suite.id = id;
      suite.slogan = slogan;
      suite.suitePrice = suitePrice;
      suite.endTime = endTime;
      suite.headImg = headImg;
      suite.originPrice = originPrice;
      suite.discountMaxPrice = discountMaxPrice;
      suite.minNoEqualMax = minNoEqualMax;
      suite.showCover = showCover;
      suite.width = width;
      suite.height = height;
    }
  }

  /**
   * Each non-null entry in binSuites adds a header row plus either an image row or child rows. The
   * section title comes only before entry 0, and only when entry 0 is non-null. After the loop a
   * non-empty array adds to suiteCount and appends one more row.
   */
  private void createSuites(JSONObject object) {
    JSONArray suiteArray = object.getJSONArray("binSuites");
    if (suiteArray != null) {
      for (int i = 0; i < suiteArray.size(); i++) {
        String suiteStr = suiteArray.getString(i);
        if (suiteStr != null) {
          final Suite suite = new Suite();
          JSONObject suiteObj = suiteArray.getJSONObject(i);
          parseSuiteGoods(suiteObj, suite);
          if (i == 0) {
            createTitlesWrapper("造作官方推荐组合");
          }
          createSuiteWrapper(suite);
        }
      }

      if (suiteArray.size() > 0) {
        plusSuiteCount(suiteArray);
        String content = getContext().getResources().getString(R.string.biz_show_goods_detail_more_suite);
        if (suiteArray.size() >= 1) {
          GoodsDetailWrapper goodsDetailWrapper = createNewMoreWrapper(new Title(content, Title.Type.TYPE_SUITES));
          mWrapperList.add(goodsDetailWrapper);
        }
      }
    }
  }

  /**
   * The header row is always added. showCover 0 adds one image row; any other value adds one
   * three-column row per child box, each tagged with its index and the child count so the grid can
   * lay out the group under its header. With no children only the header is added.
   */
  private void createSuiteWrapper(Suite suite) {
    int horizontalMargin = ProxyFactory.getContext().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    GoodsDetailWrapper detailWrapper = new GoodsDetailWrapper(suite);
    detailWrapper.option.itemType(R.layout.biz_show_item_suite_header).maxColumn(1)
            .horizontalMargin(horizontalMargin * 2);
    mWrapperList.add(detailWrapper);
    if (suite.showCover == 0) {
      detailWrapper = new GoodsDetailWrapper(suite);
      detailWrapper.option.itemType(R.layout.biz_show_item_suite_image).maxColumn(1).horizontalMargin(horizontalMargin * 2);
      mWrapperList.add(detailWrapper);
    } else {
      if (suite.children != null) {
        int childSize = suite.children.size();
        int loopIndex = 0;
        for (int i = 0; i < suite.children.size(); i++) {
          final Box box = suite.children.get(i);
          box.setBoxIndex(i);
          box.itemName = mItemTitle;
          detailWrapper = new GoodsDetailWrapper(box);
          detailWrapper.option.horizontalMargin(getTwoColumnMargin());
          detailWrapper.option.itemType(R.layout.biz_show_item_suite_smallgoods).maxColumn(3);
          detailWrapper.parentItemType = R.layout.biz_show_item_suite_header;
          detailWrapper.childIndex = loopIndex;
          detailWrapper.childSize = childSize;
          mWrapperList.add(detailWrapper);
          loopIndex++;
        }
      }
    }
  }

  //创建晒单图
  private void createShareOrder(JSONObject object) {
    // Each non-null share order is initialised, given the whole parsed list as its image set, and
    // added as a two-column image row.
    String perfectOrders = object.getString("perfectOrder");
    if (perfectOrders == null) {
      return;
    }
    List<ShareOrder> shareOrders = JSON.parseArray(perfectOrders, ShareOrder.class);
    if (shareOrders.size() > 0) {
      createTitlesWrapper("看真实生活里的造作美学");
      for (int i = 0; i < shareOrders.size(); i++) {
        ShareOrder shareOrder = shareOrders.get(i);
        if (shareOrder != null) {
          shareOrder.initFields();
          shareOrder.setImgs(shareOrders);
          createShareOrderWrapper(shareOrder);
        }
      }
    }
    // 晒单数量超出4条显示
    int shareOrderNum = CommentCount.getSharOrderCount(object);
    // The more row needs more than four share orders in the count from the data object and at
    // least one parsed order. A count of 5 with one parsed order adds it; a count of 4 does not.
    if (CollectionsUtil.isNotEmpty(shareOrders) && shareOrderNum > 4) {
      String content = ResUtils.getString(mContext, R.string.biz_show_goods_show_more_share_order);
      GoodsDetailWrapper goodsDetailWrapper = createNewMoreWrapper(new Title(content, Title.Type.TYPE_SHARE_ORDER));
      mWrapperList.add(goodsDetailWrapper);

    }
  }

  private void createrelatedBox(JSONObject object) {
    // zoneMixUp must be a JSON array, and it is then read again as a string to parse into boxes. A
    // non-empty list adds a title row and one big-box row per non-null box, and adds its full size
    // to recommendCount.
    JSONArray relatedBoxArray = object.getJSONArray("zoneMixUp");
    if (relatedBoxArray == null) {
      return;
    }
    String relatedBoxArrayStr = object.getString("zoneMixUp");
    if (relatedBoxArrayStr == null) {
      return;
    }
    List<Box> boxList = JSON.parseArray(relatedBoxArrayStr, Box.class);
    if (boxList != null && boxList.size() > 0) {
      createTitlesWrapper("空间搭配灵感");
      createRelatedBoxWrapper(boxList);
      plusRecommendCount(boxList);
    }
  }

  private void plusRecommendCount(List boxList) {
    recommendCount += boxList.size();
  }

  private void plusSuiteCount(List suiteArray) {
    suiteCount += suiteArray.size();
  }

  private void createRelatedBoxWrapper(List<Box> relatedBoxList) {
    for (final Box relatedBox : relatedBoxList) {
      createBoxWrapper(relatedBox, R.layout.biz_show_item_bigbox);
    }
  }

  /**
   * Null boxes are skipped; others are initialised and given a one-column row with the given
   * layout.
   */
  private void createBoxWrapper(Box box, int resID) {
    if (box != null) {
      box.initFields();
      GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(box);
      goodsDetailWrapper.option.itemType(resID).maxColumn(1);
      mWrapperList.add(goodsDetailWrapper);
    }
  }

  /**
   * For old-format blocks, each block adds a centred title row when it has a name or a slogan.
   * Then each child whose contentType is feed goes through createFeed with the child's own type.
   */
  private void createOldFeed(JSONObject object) {
    JSONArray blocks = object.getJSONArray("blocks");
    if (blocks != null) {
      for (int i = 0; i < blocks.size(); i++) {
        JSONObject block = blocks.getJSONObject(i);
        if (block != null) {
          String name = block.getString("name");
          String slogan = block.getString("slogan");
          if (!StringUtils.isEmpty(name) || !StringUtils.isEmpty(slogan)) {
            createFeedTextImage(Feed.TMPLATEID_TITLE, new Feed(name, slogan), R.color.biz_show_bg_light, Gravity.CENTER);
          }
          JSONArray children = block.getJSONArray("children");
          if (children != null) {
            for (int j = 0; j < children.size(); j++) {
              JSONObject child = children.getJSONObject(j);
              if (child != null) {
                String contentType = child.getString("contentType");
                int type = child.getIntValue("type");
                if (contentType != null && contentType.equals("feed")) {
                  createFeed(child, type);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Type 0 adds nothing. When contents is empty and the type is TMPLATEID_VIDEO, the whole data
   * object is read as the single feed.
   */
  private void createFeed(JSONObject object, int type) {
    if (type != 0) {
      JSONObject data = object.getJSONObject("data");
      if (data != null) {
        JSONArray contents = data.getJSONArray("contents");
        // Each non-null content item becomes a row of the block child's type, with no gravity.
        if (contents != null && contents.size() > 0) {
          for (int j = 0; j < contents.size(); j++) {
            Feed feed = contents.getObject(j, Feed.class);
            if (feed != null) {
              feed.initFields();
              createFeedTextImage(type, feed, R.color.biz_show_bg_light, Gravity.NO_GRAVITY);
            }
          }
        } else if (type == Feed.TMPLATEID_VIDEO) {
          // 视频类型的数据直接在 data 中
          Feed feed = object.getObject("data", Feed.class);
          if (feed != null) {
            feed.initFields();
            createFeedTextImage(type, feed, R.color.biz_show_bg_light, Gravity.NO_GRAVITY);
          }
        }
      }
    }
  }

  /**
   * Type TMPLATEID_TITLE gives a title row, TMPLATEID_VIDEO a video row and TMPLATEID_TEX a text
   * row; any other non-zero type gives a text-image row. The option is replaced whole so that the
   * gravity set here is kept.
   */
  protected void createFeedTextImage(int type, Feed feed, int bgColor, int gravity) {
    if (type == 0) {
      return;
    }
    ZZGridOption option = new ZZGridOption();
    option.setGravity(gravity);
    Feed.FeedType feedType;
    if (type == Feed.TMPLATEID_TITLE) {
      //title
      feedType = Feed.FeedType.TITLE;
      option.itemType(R.layout.biz_show_item_feed_title).maxColumn(1);
    } else if (type == Feed.TMPLATEID_VIDEO) {
      //video
      feedType = Feed.FeedType.VIDEO;
      option.itemType(R.layout.biz_show_item_new_feed_jc_video).maxColumn(1);
    } else if (type == Feed.TMPLATEID_TEX) {
      //text
      feedType = Feed.FeedType.TEXT;
      option.itemType(R.layout.biz_show_item_feed_text).maxColumn(1);
    } else {
      feedType = Feed.FeedType.TEXT_IMAGE;
      option.itemType(R.layout.biz_show_item_feed_text_img).maxColumn(1);
    }
    // The feed's own type is overwritten to match the layout chosen above.
    feed.setFeedType(feedType);
    GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(feed);
    goodsDetailWrapper.option = option;
    mWrapperList.add(goodsDetailWrapper);
  }

  /**
   * Walks the newFeed sections. Each section's type decides the row for every content item whose
   * type is 1, and other content items are skipped. feedId is the section id joined with "_" to
   * the feed's hash, so feeds in one section get distinct ids, and their child and close rows
   * carry that id as parentFeedId.
   */
  private void createFeed(JSONObject object) {
    JSONArray newFeed = object.getJSONArray("newFeed");
    if (newFeed != null) {
      for (int i = 0; i < newFeed.size(); i++) {
        JSONObject objFeed = newFeed.getJSONObject(i);
        if (objFeed != null) {
          int type = objFeed.getIntValue("type");
          JSONArray contents = objFeed.getJSONArray("contents");
          if (contents != null) {
            String feedId = objFeed.getString("feedId");
            for (int j = 0; j < contents.size(); j++) {
              Feed feed = contents.getObject(j, Feed.class);
              if (feed != null && feed.type == 1) {
                feed.feedId = StringUtils.append(feedId, "_", String.valueOf(feed.hashCode()));
                feed.newFeedType = type;
                switch (type) {
                  //text
                  case ShowInnerConstants.GOODS_NEW_FEED_TYPE_TEXT_IMG:
                    // Child rows are built into feed.childWrapperList but not added to the main
                    // list here; only the parent row goes into the list, carrying them.
                    feed.initFields();
                    createChildWrapper(feed, type);
                    createFeedWrapper(feed, R.layout.biz_show_item_new_feed_text_img);
                    break;
                  //图文混合 及 更多
                  case ShowInnerConstants.GOODS_NEW_FEED_TYPE_QUALITY:
                    // Here the children are shown inline. isNoChild gives them a white background
                    // and no margin, no close row is added, and the child rows themselves go into
                    // the main list with no parent row.
                    feed.initFields();
                    feed.isNoChild = true;
                    createChildWrapper(feed, type);
                    List<GoodsDetailWrapper> childWrapperList = feed.childWrapperList;
                    if (CollectionsUtil.isNotEmpty(childWrapperList)) {
                      mWrapperList.addAll(childWrapperList);
                    }
                    break;
                  //video
                  case ShowInnerConstants.GOODS_NEW_FEED_TYPE_VIEDO:
                    feed.initFields();
                    createChildWrapper(feed, type);
                    createFeedWrapper(feed, R.layout.biz_show_item_new_feed_jc_video);
                    break;
                  //tips
                  case ShowInnerConstants.GOODS_NEW_FEED_TYPE_TIPS:
                    // Tips read the raw JSON of the content item rather than the Feed object.
                    JSONObject object1 = contents.getJSONObject(j);
                    if (object1 != null) {
                      createFeedTips(object1);
                    }
                    break;
                  //divider
                  case ShowInnerConstants.GOODS_NEW_FEED_DIVIDER:
                    createLargeDivider();
                    break;
                  default:
                    feed.initFields();
                    LogUtils.d("feedType: " + type + "; j: " + j);
                    createChildWrapper(feed, type);
                    // A feed whose aspect ratio is not 1 gets its own full-width row, unless the
                    // type is 11. Ratio 1 or type 11 gives a two-column together row, which
                    // setSeriesTogetherFeed may pair later.
                    if (feed.getAspectRatio() != 1 && type != 11) {
                      createFeedWrapper(feed, R.layout.biz_show_item_new_feed_separate);
                    } else {
                      GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(feed);
                      goodsDetailWrapper.option.
                              itemType(R.layout.biz_show_item_new_feed_together).
                              maxColumn(2).
                              horizontalMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 10));
                      mWrapperList.add(goodsDetailWrapper);
                    }
                    break;
                }
              }
            }
          }
        }
      }
    }

  }

  /**
   * tips is a JSON array string, and each non-null entry becomes its own one-column row.
   */
  private void createFeedTips(JSONObject object) {
    final String tips = object.getString("tips");
    if (!StringUtils.isEmpty(tips)) {
      final List<FeedTips> feedTipsList = JSON.parseArray(tips, FeedTips.class);
      if (feedTipsList != null) {
        for (FeedTips feedTips : feedTipsList) {
          if (feedTips != null) {
            GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(feedTips);
            goodsDetailWrapper.option.itemType(R.layout.biz_show_item_new_feed_tips)
                    .maxColumn(1);
            mWrapperList.add(goodsDetailWrapper);
          }
        }
      }
    }
  }

  /**
   * The child JSON is cleared once read, so a second call for the same feed adds nothing. Template
   * type FEED_NEW_TEMP_TYPE_IMAGE_TWO gives up to two image rows, FEED_NEW_TEMP_TYPE_PARMAS gives
   * parameter rows, and any other type gives one image row.
   */
  private static void createChildWrapper(Feed parentFeed, int parentType) {
    if (parentFeed != null) {
      JSONObject childObj = parentFeed.child;
      if (childObj != null) {
        // 释放内存
        parentFeed.child = null;
        JSONArray childArray = childObj.getJSONArray("template");
        if (childArray != null) {
          for (int j = 0; j < childArray.size(); j++) {
            JSONObject object = childArray.getJSONObject(j);
            if (object != null) {
              int type = object.getIntValue("type");

              switch (type) {
                // 两张图
                case ShowInnerConstants.FEED_NEW_TEMP_TYPE_IMAGE_TWO:
                  // A failure in one two-image entry is caught so the later template entries still
                  // run.
                  try {
                    createTwoImageChildFeed(parentFeed, object);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  break;
                // 参数
                case ShowInnerConstants.FEED_NEW_TEMP_TYPE_PARMAS:
                  createParamsChildFeedList(parentFeed, object);
                  break;
                default:
                  createOneImageChildFeed(parentFeed, j, type, childArray);
                  break;
              }
            }
          }
          // The close row goes after all the children. createCloseWrapper adds it only when the
          // feed already has a child list.
          if (parentType != ShowInnerConstants.GOODS_NEW_FEED_TYPE_QUALITY) {
            createCloseWrapper(parentFeed);
          }
        }
      }
    }
  }

  /**
   * Reads the template entry at index j again as a Feed. A null or empty feed adds nothing, and
   * exceptions are caught.
   */
  private static void createOneImageChildFeed(Feed parentFeed, int j, int type, JSONArray childArray) {
    if (childArray != null) {
      try {
        final Feed childFeed = childArray.getObject(j, Feed.class);
        if (childFeed == null || childFeed.isNullFeed()) {
          return;
        }

        // Only single-image children of a GOODS_NEW_FEED_TYPE_QUALITY section can open the large
        // image, which also selects the "two" layout below.
        if (parentFeed.newFeedType == ShowInnerConstants.GOODS_NEW_FEED_TYPE_QUALITY && type == ShowInnerConstants.FEED_NEW_TEMP_TYPE_IMAGE_ONE) {
          childFeed.canViewLargeImg = true;
        }
        childFeed.initFields();
        createChildFeedWrapper(parentFeed, childFeed, childFeed.canViewLargeImg);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The left and right halves are independent. Each becomes a child row only when its md5 is
   * non-empty, so an entry can give 0, 1 or 2 rows, left first; neither can open the large image.
   */
  private static void createTwoImageChildFeed(Feed parentFeed, JSONObject object) {
    final String leftMd5 = object.getString("left_md5");
    if (!TextUtils.isEmpty(leftMd5)) {
      final String leftTitle = object.getString("left_title");
      final String leftDesc = object.getString("left_desc");
      final int leftWidth = object.getIntValue("left_width");
      final int leftHeight = object.getIntValue("left_height");
      final Feed childLeftFeed = new Feed(leftMd5, leftTitle, leftDesc, leftWidth, leftHeight);
      childLeftFeed.initFields();
      createChildFeedWrapper(parentFeed, childLeftFeed, false);
    }
    final String rightMd5 = object.getString("right_md5");
    if (!TextUtils.isEmpty(rightMd5)) {
      final String rightTitle = object.getString("right_title");
      final String rightDesc = object.getString("right_desc");
      final int rightWidth = object.getIntValue("right_width");
      final int rightHeight = object.getIntValue("right_height");
      final Feed childRightFeed = new Feed(rightMd5, rightTitle, rightDesc, rightWidth, rightHeight);
      childRightFeed.initFields();
      createChildFeedWrapper(parentFeed, childRightFeed, false);
    }
  }

  /**
   * Appends to the parent's child list, creating it on first use. Nothing is added for a null
   * child or a parent whose isNullFeed is true. A child copies the parent's isNoChild: when set it
   * gets a white background and no margin, otherwise the light background and a 40 dp margin.
   */
  private static void createChildFeedWrapper(Feed feed, Feed childFeed, boolean canViewLarge) {
    if (feed == null) {
      return;
    }
    List<GoodsDetailWrapper> goodsDetailWrappers = feed.childWrapperList;
    if (goodsDetailWrappers == null) {
      goodsDetailWrappers = new ArrayList<>();
    }

    if (childFeed != null && !feed.isNullFeed()) {
      childFeed.isNoChild = feed.isNoChild;
      GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(childFeed);
      goodsDetailWrapper.parentFeedId = feed.feedId;
      int layoutId = canViewLarge ? R.layout.biz_show_item_new_feed_child_text_img_two :
              R.layout.biz_show_item_new_feed_child_text_img;
      goodsDetailWrapper.option.itemType(layoutId).maxColumn(1);

      if (feed.isNoChild) {
        setWhiteBg(goodsDetailWrapper);
        goodsDetailWrapper.option.horizontalMargin(0);
      } else {
        setLightBg(goodsDetailWrapper);
        int horizontalMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 40);
        goodsDetailWrapper.option.horizontalMargin(horizontalMargin);
      }

      goodsDetailWrappers.add(goodsDetailWrapper);
      feed.childWrapperList = goodsDetailWrappers;
    }
  }

  private static void setLightBg(GoodsDetailWrapper goodsDetailWrapper) {
    goodsDetailWrapper.option.setBgColor(R.color.biz_show_item_feed_child_bg);
  }

  private static void setWhiteBg(GoodsDetailWrapper goodsDetailWrapper) {
    goodsDetailWrapper.option.setBgColor(R.color.bg_white);
  }

  private static Context getContext() {
    return ProxyFactory.getProxy().getContext();
  }

  /**
   * Adds a title row in the light background, then one params row per entry, white when the parent
   * is isNoChild and light otherwise. The list is stored back even when empty, so a close row can
   * still be appended to it.
   */
  private static void createParamsChildFeedList(Feed parentFeed, JSONObject object) {
    JSONArray paramsArray = object.getJSONArray("parameter");
    List<GoodsDetailWrapper> wrapperList = parentFeed.childWrapperList;
    if (wrapperList == null) {
      wrapperList = new ArrayList<>();
    }

    if (paramsArray != null && !paramsArray.isEmpty()) {
      String string = ResUtils.getString(ProxyFactory.getContext(), R.string.biz_show_title_params);
      GoodsDetailWrapper goodsDetailWrapper = createTitlesWrapper(new Title(string), R.layout.biz_show_item_new_child_title);
      setLightBg(goodsDetailWrapper);
      wrapperList.add(goodsDetailWrapper);

      for (int i = 0; i < paramsArray.size(); i++) {
        JSONObject jsonObject = paramsArray.getJSONObject(i);
        ParamsBasic params = new ParamsBasic(jsonObject);
        goodsDetailWrapper = new GoodsDetailWrapper(params);
        goodsDetailWrapper.option.itemType(R.layout.biz_show_item_new_feed_params).maxColumn(1);
        if (parentFeed.isNoChild) {
          setWhiteBg(goodsDetailWrapper);
        } else {
          setLightBg(goodsDetailWrapper);
        }
        wrapperList.add(goodsDetailWrapper);
      }
    }
    parentFeed.childWrapperList = wrapperList;
  }

  private void createFeedWrapper(Feed feed, int resId) {
    GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(feed);
    goodsDetailWrapper.option.itemType(resId).maxColumn(1);
    mWrapperList.add(goodsDetailWrapper);
  }

  /**
   * Every chart gets the full list as its images. Only element 0 becomes the checked big row, and
   * with two or more charts one small-group row built from element 0 follows. If element 0 is
   * null, neither row is added.
   */
  private void createSku(JSONObject object) {
    String sizeCharts = object.getString("sizeCharts");
    if (sizeCharts == null) {
      return;
    }
    List<SkuInfo> skuInfos = JSON.parseArray(sizeCharts, SkuInfo.class);
    if (!CollectionsUtil.isNotEmpty(skuInfos)) {
      return;
    }
    int skuSize = skuInfos.size();
    if (skuSize > 0) {
      for (int i = 0; i < skuInfos.size(); i++) {
        SkuInfo skuInfo = skuInfos.get(i);
        if (skuInfo != null) {
          skuInfo.initFields();
          skuInfo.setSkuImgs(skuInfos);
          if (i == 0) {
            skuInfo.setChecked(true);
            createBigSku(skuInfo);
          }
        }
      }

      if (skuSize > 1) {
        createSmallSkuGroup(skuInfos.get(0));
      }
    }
  }

  private void createSmallSkuGroup(SkuInfo skuInfo) {
    if (skuInfo != null) {
      GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(skuInfo);
      goodsDetailWrapper.option.itemType(R.layout.biz_show_item_new_sku_small_group).maxColumn(1);
      mWrapperList.add(goodsDetailWrapper);
    }
  }

  /**
   * Adds a four-column small sku row with a 136 dp margin, only when the sku has a small image.
   */
  private void createSmallSku(SkuInfo skuInfo) {
    if (skuInfo != null) {
      if (skuInfo.smallImg != null) {
        int horizontalMargin = DisplayUtils.dp2px(getContext(), 136);
        GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(skuInfo);
        goodsDetailWrapper.option.itemType(R.layout.biz_show_item_new_sku_small)
                .maxColumn(4).horizontalMargin(horizontalMargin);
        mWrapperList.add(goodsDetailWrapper);
      }
    }
  }

  /**
   * Rewrites bigImg.md5 in place to the image loader's URL for that width, height and sku quality.
   * A missing big image gives no row.
   */
  private void createBigSku(SkuInfo skuInfo) {
    if (skuInfo != null) {
      final SkuImg skuImg = skuInfo.bigImg;
      if (skuImg != null) {
        skuImg.md5 = ZZImageloader.getImageUrl(skuImg.md5, skuImg.width, skuImg.height,
                ZZImageloader.skuSizeImageQuality);
        GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(skuInfo);
        goodsDetailWrapper.option.itemType(R.layout.biz_show_item_new_sku_big).maxColumn(1);
        mWrapperList.add(goodsDetailWrapper);
      }
    }
  }

  /**
   * A row exists only when designerInf parses. Extra info, when present, overrides bgimgwap and
   * the description text, and the first entry of its vedios array becomes the video feed.
   */
  private void createDesigner(JSONObject object) {
    Designer designer = object.getObject("designerInf", Designer.class);
    JSONArray vedioArray = null;
    String bgImg = null;
    String intro = null;

    JSONObject extraInfoObj = object.getJSONObject("designerExtraInfo");
    if (extraInfoObj != null) {
      vedioArray = extraInfoObj.getJSONArray("vedios");
      bgImg = extraInfoObj.getString("designer_bgimgwap");
      intro = extraInfoObj.getString("description_short");
    }

    if (designer != null) {
      if (bgImg != null) {
        designer.bgimgwap = bgImg;
      }
      if (vedioArray != null && vedioArray.size() > 0) {
        designer.videoFeed = vedioArray.getObject(0, Feed.class);
      }
      if (intro != null) {
        designer.descriptionText = intro;
      }
      GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(designer);
      goodsDetailWrapper.option.itemType(R.layout.biz_show_item_new_designer).maxColumn(1);
      mWrapperList.add(goodsDetailWrapper);
    }
  }

  /**
   * Title, slogan, price and item id are set only when the item object exists. The 3D flags,
   * default sku, image lists, collect button, request params, new-user gift, share content and the
   * banner row itself do not depend on it.
   */
  private void createBanner(JSONObject object, JSONObject detailObj) {
    if (object == null) {
      return;
    }
    LogUtils.d("createBanner");
    String title;
    String slogan;
    double price;

    final boolean isLove = object.getBooleanValue("loved");
    final boolean isShowIn3D = object.getBooleanValue("itemShow3D");
    String showIn3DUrl = object.getString("itemShow3DUrl");
    double itemPresellVal = object.getDoubleValue("itemPresellVal");

    mBanner = createBannerImg(object);
    mBanner.itemShow3D = isShowIn3D;
    mBanner.itemShow3DUrl = showIn3DUrl;
    String skuId = object.getString("itemDefaultSkuId");
    mBanner.defSkuId = skuId;

    String skusStr = object.getString("headerSkuShowImgs");
    if (StringUtils.isNotBlank(skusStr)) {
      final List<SkuImg> sKusImg = JSON.parseArray(skusStr, SkuImg.class);
      mSkuImgList = (ArrayList<SkuImg>) sKusImg;
      mBanner.mSkuImgList = sKusImg;
    }

    String labelStr = object.getString("itemPromotionSlogan");
    if (StringUtils.isNotBlank(labelStr)) {
      List<HomeTag> tagList = JSON.parseArray(labelStr, HomeTag.class);
      mBanner.promotionSloganList = tagList;
    }

    String serverTagsList = object.getString("beltImgInfos");
    if (StringUtils.isNotBlank(serverTagsList)) {
      List<HomeTag> tagList = JSON.parseArray(serverTagsList, HomeTag.class);
      mBanner.serviceList = tagList;
    }

    if (mItemObj != null) {
      title = mItemObj.getString("title");
      mItemTitle = title;
      slogan = mItemObj.getString("slogan");
      price = mItemObj.getDouble("price");

      String englishTitle = mItemObj.getString("englishTitle");
      mBanner.initFields();
      mBanner.setShareSetup(mShareSetup);
      mBanner.title = title;
      mBanner.slogan = slogan;
      mBanner.englishTitle = englishTitle;
      mBanner.love = isLove;
      mBanner.itemPresellVal = itemPresellVal;
      mBanner.price = price;
      mBanner.itemId = mItemId;
    }
    mBanner.bannerButtons = new ArrayList<>();

    // Only one button is added, the collect button, and its loved state mirrors the loved flag
    // from data.
    BannerButton buttonCollect = new BannerButton();
    buttonCollect.type = "1";
    buttonCollect.normalImage = R.drawable.biz_show_item_detail_star_normal;
    buttonCollect.pressImage = R.drawable.biz_show_item_detail_star_select;
    buttonCollect.loved = isLove;
    buttonCollect.text = "收藏";
    mBanner.bannerButtons.add(buttonCollect);

    // Uses the item id set above when the item object exists; otherwise the banner's own itemId is
    // passed.
    mBanner.setRequireParams(5, mBanner.itemId);

    // Both calls write into mBanner, so they come after it is built.
    setBannerNewGift(object);
    createShareContent(object);

    GoodsDetailWrapper wrapper = new GoodsDetailWrapper(mBanner);
    wrapper.option.itemType(R.layout.biz_show_item_big_banner).maxColumn(1);
    mWrapperList.add(wrapper);
    LogUtils.d("create bannerWrapper");
  }

  /**
   * Overrides the banner gift only when newUserGuideDoc is present and parses to a non-null value.
   */
  private void setBannerNewGift(JSONObject object) {
    if (object.containsKey("newUserGuideDoc")) {
      BannerNewGift bannerNewGift = object.getObject("newUserGuideDoc", BannerNewGift.class);
      if (bannerNewGift != null) {
        mBanner.bannerNewGift = bannerNewGift;
      }
    }
  }

  /**
   * shareContext takes priority over share, and a missing wrapper leaves the banner's own one.
   * When the setup is one of the two photo types and a wrapper exists, the wechat content is
   * replaced by one that carries only the setup.
   */
  private void createShareContent(JSONObject object) {
    ShareContentWrapper shareContentWrapper = createShareContentWrapper(object);
    if (shareContentWrapper != null) {
      mBanner.mShareContentWrapper = shareContentWrapper;
    }
    ShareSetup shareSetup = mBanner.getShareSetup();
    if (shareSetup != null && mBanner.mShareContentWrapper != null && (shareSetup.type == ShareSetup.Type.SHARE_PHOTO
            || shareSetup.type == ShareSetup.Type.SHARE_PHOTO_CUSTOM)) {
      ShareContent shareContent = new ShareContent();
      shareContent.setShareSetup(shareSetup);
      mBanner.mShareContentWrapper.setWechat(shareContent);
    }
  }

  /**
   * Uses the first entry of tag2Imgs.mainlong. Without tag2Imgs, without mainlong, or with an
   * empty parsed list, a new empty Banner is returned.
   */
  private Banner createBannerImg(JSONObject object) {
    object.getString("defaultBigImg");
    Banner banner = new Banner();
    JSONObject jsImgs = object.getJSONObject("tag2Imgs");
    if (jsImgs != null) {
      String mainLongs = jsImgs.getString("mainlong");
      if (!TextUtils.isEmpty(mainLongs)) {
        List<Banner> imgs = JSON.parseArray(mainLongs, Banner.class);
        if (imgs != null && imgs.size() > 0) {
          banner = imgs.get(0);
          if (banner != null) {
            banner.setContactMd5();
          }
        }
      }
    }

    return banner;
  }

  protected ShareContentWrapper createShareContentWrapper(JSONObject detailJSObj) {
    if (detailJSObj == null) {
      return null;
    }

    ShareContentWrapper shareContentWrapper = null;
    if (detailJSObj.containsKey("shareContext")) {
      shareContentWrapper = detailJSObj.getObject("shareContext", ShareContentWrapper.class);
    } else if (detailJSObj.containsKey("share")) {
      shareContentWrapper = detailJSObj.getObject("share", ShareContentWrapper.class);
    }
    return shareContentWrapper;
  }

  /**
   * The close row carries the parent feed id so it can be matched to its section, and it is only
   * added when the parent already has a child list.
   */
  private static void createCloseWrapper(Feed feed) {
    final String title = "收起";
    Title title1 = new Title(title);
    GoodsDetailWrapper titleWrapper = new GoodsDetailWrapper(title1);
    titleWrapper.parentFeedId = feed.feedId;
    titleWrapper.option.itemType(R.layout.biz_show_item_new_close).maxColumn(1);
    setLightBg(titleWrapper);
    if (feed.childWrapperList != null) {
      feed.childWrapperList.add(titleWrapper);
    }
  }

  /**
   * A null title gives null instead of a row.
   */
  protected static GoodsDetailWrapper createTitlesWrapper(Title titStr, int layout) {
    if (titStr == null) {
      return null;
    }
    GoodsDetailWrapper titleWrapper = new GoodsDetailWrapper(titStr);
    titleWrapper.option.itemType(layout).maxColumn(1);
    return titleWrapper;
  }


  /**
   * A null title gives null; otherwise the title row uses the standard title layout.
   */
  public static GoodsDetailWrapper createTitle(String title) {
    if (title == null) {
      return null;
    }
    GoodsDetailWrapper titleWrapper = new GoodsDetailWrapper(new Title(title));
    titleWrapper.option.itemType(R.layout.biz_show_item_new_title).maxColumn(1);
    return titleWrapper;
  }

  public static GoodsDetailWrapper createTitle(Title title) {
    if (title == null) {
      return null;
    }
    GoodsDetailWrapper titleWrapper = new GoodsDetailWrapper(title);
    titleWrapper.option.itemType(R.layout.biz_show_item_new_title).maxColumn(1);
    return titleWrapper;
  }

  /**
   * A more row is a title row with the more layout, and a null title gives null.
   */
  public static GoodsDetailWrapper createNewMoreWrapper(Title title) {
    return createTitlesWrapper(title, R.layout.biz_show_item_new_more);
  }

  /**
   * Marks the image as a share-order type and lays it out two per line with a 10 dp margin.
   */
  private void createShareOrderWrapper(BaseImg uri) {
    if (uri != null) {
      uri.settype(BaseImg.Type.TYPE_SHARE_ORDER);
      GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(uri);
      goodsDetailWrapper.option
              .itemType(R.layout.biz_show_item_img).maxColumn(2)
              .horizontalMargin(DevicesUtils.dip2px(mContext, 10));
      mWrapperList.add(goodsDetailWrapper);
    }
  }

  public static GoodsDetailWrapper createCommentErrorWrapper(ZZErrorInfo errorInfo) {
    final GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(errorInfo);
    goodsDetailWrapper.option.itemType(R.layout.biz_show_item_new_zzerror).maxColumn(1);
    return goodsDetailWrapper;
  }

  public static GoodsDetailWrapper createParamsWrapper(ParamsBasic basic) {
    final GoodsDetailWrapper goodsDetailWrapper = new GoodsDetailWrapper(basic);
    goodsDetailWrapper.option.itemType(R.layout.biz_show_item_new_feed_params).maxColumn(1);
    return goodsDetailWrapper;
  }

  /**
   * Copies only the child title rows and params rows from goods into wrappers, and drops other row
   * types. Their background becomes the child shade when isChild is set and white otherwise. The
   * background is set on the given wrapper objects even when wrappers is null.
   */
  public static void createChildFeed(List<GoodsDetailWrapper> wrappers, List<GoodsDetailWrapper> goods, boolean isChild) {
    if (goods != null) {
      for (GoodsDetailWrapper goodsDetailWrapper : goods) {
        if (goodsDetailWrapper != null) {
          int entityItemType = getItemType(goodsDetailWrapper);
          if (entityItemType == R.layout.biz_show_item_new_child_title) {
            int bgId = isChild ? R.color.biz_show_item_feed_child_bg : R.color.lib_widget_white;
            goodsDetailWrapper.option.setBgColor(bgId);
            if (wrappers != null) {
              wrappers.add(goodsDetailWrapper);
            }
          } else if (entityItemType == R.layout.biz_show_item_new_feed_params) {
            int bgId = isChild ? R.color.biz_show_item_feed_child_bg : R.color.lib_widget_white;
            goodsDetailWrapper.option.setBgColor(bgId);
            if (wrappers != null) {
              wrappers.add(goodsDetailWrapper);
            }
          }
        }
      }
    }
  }


  /**
   * A replyObj gives the QA layout. Otherwise a contentObj with a ref gives a reply layout, and
   * anything else gives the plain layout. In those last two cases a non-empty image list picks the
   * image variant. Example: a ref with two images gives text_img_reply.
   */
  public static void createCommentWrapper(ZZGridEntity goodsDetailWrapper, Comment comment) {
    if (comment != null) {
      comment.initFields();
    }
    if (comment != null && comment.replyObj != null) {
      goodsDetailWrapper.option.itemType(R.layout.biz_show_item_comment_text_qa).maxColumn(1);
    } else if (comment.contentObj != null && comment.contentObj.ref != null) {
      if (comment.itemCommentImgs == null) {
        goodsDetailWrapper.option.itemType(R.layout.biz_show_item_comment_text_reply).maxColumn(1);
      } else {
        goodsDetailWrapper.option.itemType((comment.itemCommentImgs.isEmpty()) ? R.layout.biz_show_item_comment_text_reply : R.layout.biz_show_item_comment_text_img_reply).maxColumn(1);
      }
    } else {
      if (comment.itemCommentImgs == null) {
        goodsDetailWrapper.option.itemType(R.layout.biz_show_item_comment_text).maxColumn(1);
      } else {
        goodsDetailWrapper.option.itemType((comment.itemCommentImgs.isEmpty()) ? R.layout.biz_show_item_comment_text : R.layout.biz_show_item_comment_text_img).maxColumn(1);
      }
    }
  }

  /**
   * 获取条目类型 itemType
   */
  private static int getItemType(GoodsDetailWrapper goodsDetailWrapper) {
    // Gives -1 for a null wrapper.
    if (goodsDetailWrapper == null) {
      return -1;
    }
    return goodsDetailWrapper.option.getItemType();
  }

  public int getOffline() {
    return mOffline;
  }

  public int getOgid4shaidan() {
    return mOgid4shaidan;
  }
}
