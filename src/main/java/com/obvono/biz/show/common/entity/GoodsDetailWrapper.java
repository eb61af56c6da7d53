/*
 * Wraps one product-detail module (banner, title, comment, SKU, divider and so on) as a grid
 * entity, so one list can hold rows of many kinds. Each single-argument constructor stores its
 * argument in the matching field and leaves the others null. Callers find a row's kind through the
 * isX predicates, which test whether one field is non-null, and read the data through the getter
 * interfaces it implements. Each of those getters pairs its module with getGridOption, which
 * returns the grid option inherited from ZZGridEntity. The static helper checks a whole list of
 * confirm-option rows at once.
 */
package com.obvono.biz.show.common.entity;

import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.newdetail.entity.CommentCount;
import com.obvono.biz.show.sendcomment.SendCommentParams;
import com.obvono.biz.show.sendcomment.SendOrderParams;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

/**
 * 商品详情数据model，抽取各个模块的数据对象
 */
public class GoodsDetailWrapper extends ZZGridEntity implements Banner.BannerGetter,
        Designer.DesignerGetter, Feed.FeedGetter, Suite.SuiteGetter, ParamsSizePic.ParamsSizePicGetter,
        ParamsBasic.ParamsBasicGetter, Box.BoxGetter,
        Comment.CommentGetter, Title.TitleGetter,
        SuiteGoods.SuiteGoodsGetter, Vote.VoteGetter, SkuInfo.SkuInfoGetter, BaseImg.BaseImgGetter, CommentCount.CommentCountGetter,
        ZZErrorInfo.ZZErrorInfoGetter, FeedTips.FeedTipsGetter, SendCommentParams.SendCommentParamsGetter, SendOrderParams.SendCommentParamsGotoGetter,
        GoodsSkuItemModel.GoodsSkuItemModelGetter, GoodsDividerModel.GoodsDividerModelGetter
{

    private Banner mBanner;

    private Suite mSuite;

    private Designer mDesigner;

    private Comment mComment;

    private Box mBox;

    private Vote mVote;

    private ParamsSizePic mParamsSizePic;

    private ParamsBasic mParamsBasic;

    private Title mTitle;

    private Feed mFeed;

    private SkuInfo mSkuInfo;

    /**
     * Named as a coupon but typed Presell; it is read through getCoupon, which is not part of any
     * getter interface this class implements.
     */
    private Presell mCoupon;

    private BaseImg mBaseImg;

    private SuiteGoods mSuiteGoods;

    private CommentCount mCommentCount;

    private ZZErrorInfo mZZErrorInfo;

    private FeedTips mFeedTips;

    private SendCommentParams mSendCommentParams;

    private SendOrderParams mSendCommentParamsGoto;

    private GoodsSkuItemModel mGoodsSkuItemModel;

    private GoodsDividerModel mDividerModel;

    /**
     * These public row-position fields are neither read nor written elsewhere in this class;
     * callers set them directly.
     */
    public boolean isMulticolumn;

    public boolean isLeft;

    public int childIndex;

    public int childSize;

    public String parentFeedId;

    /**
     * Public, unlike the module fields, so the static helper and callers can read it directly;
     * isSkuConfirmOption tests it.
     */
    public ConfirmOptionWrapper mOptionWrapper;

    /**
     * Returns false for a null or empty list. Otherwise it returns true unless some row's option
     * wrapper has more than one value. Rows with no wrapper or no value list are skipped. Every
     * row is visited even after a match is found. Example: value-list sizes [1, 1] give true, [1,
     * 3] give false, and a list whose rows all lack wrappers gives true.
     */
    public static boolean isEveryOptionOnlyOneValInOptionWrapper(List<GoodsDetailWrapper> items) {
        boolean isAllOnly = false;
        if (CollectionsUtil.isListNotBlank(items)) {
            boolean hasMoreThanOne = false;
            for (GoodsDetailWrapper detailWrapper : items) {
                if (detailWrapper.mOptionWrapper != null && detailWrapper.mOptionWrapper.optionValueWrappers != null) {
                    if (detailWrapper.mOptionWrapper.optionValueWrappers.size() > 1) {
                        hasMoreThanOne = true;
                    }
                }
            }

            // Computed only after the loop, so one row with two or more values is enough to make
            // the result false.
            isAllOnly = !hasMoreThanOne;
        }
        return isAllOnly;
    }

    public int parentItemType;

    /**
     * Leaves every module field null, so every isX predicate returns false until a setter fills a
     * field.
     */
    public GoodsDetailWrapper() {

    }

    public GoodsDetailWrapper(Presell coupon) {
        mCoupon = coupon;
    }

    public GoodsDetailWrapper(Box box) {
        mBox = box;
    }

    public GoodsDetailWrapper(Banner banner) {
        mBanner = banner;
    }

    public GoodsDetailWrapper(Comment comment) {
        mComment = comment;
    }

    public GoodsDetailWrapper(Designer designer) {
        mDesigner = designer;
    }

    public GoodsDetailWrapper(Feed feed) {
        mFeed = feed;
    }

    public GoodsDetailWrapper(Vote vote) {
        mVote = vote;
    }

    public GoodsDetailWrapper(ParamsSizePic paramsSizePic) {
        mParamsSizePic = paramsSizePic;
    }

    public GoodsDetailWrapper(ParamsBasic paramsBasic) {
        mParamsBasic = paramsBasic;
    }

    public GoodsDetailWrapper(Suite suite) {
        mSuite = suite;
    }

    public GoodsDetailWrapper(SuiteGoods suiteGoods) {
        mSuiteGoods = suiteGoods;
    }

    public GoodsDetailWrapper(Title title) {
        mTitle = title;
    }

    public GoodsDetailWrapper(SkuInfo skuInfo) {
        mSkuInfo = skuInfo;
    }

    public GoodsDetailWrapper(BaseImg baseImg) {
        mBaseImg = baseImg;
    }

    public GoodsDetailWrapper(CommentCount commentCount) {
        this.mCommentCount = commentCount;
    }

    public GoodsDetailWrapper(ZZErrorInfo zzErrorInfo) {
        this.mZZErrorInfo = zzErrorInfo;
    }

    public GoodsDetailWrapper(FeedTips feedTips) {
        this.mFeedTips = feedTips;
    }

    /**
     * Stores the wrapper only; isSkuConfirmOption also needs its value list to be non-blank before
     * this row counts as a confirm option.
     */
    public GoodsDetailWrapper(ConfirmOptionWrapper optionWrapper) {
        this.mOptionWrapper = optionWrapper;
    }

    public GoodsDetailWrapper(SendCommentParams sendCommentParams) {
        this.mSendCommentParams = sendCommentParams;
    }

    public GoodsDetailWrapper(SendOrderParams sendCommentParamsGoto) {
        this.mSendCommentParamsGoto = sendCommentParamsGoto;
    }

    public GoodsDetailWrapper(GoodsDividerModel model) {
        this.mDividerModel = model;
    }

    public GoodsDetailWrapper(GoodsSkuItemModel model) {
        this.mGoodsSkuItemModel = model;
    }

    @Override
    public SuiteGoods getSuiteGoods() {
        return mSuiteGoods;
    }

    @Override
    public Box getBox() {
        return mBox;
    }

    @Override
    public Banner getBanner() {
        return mBanner;
    }

    @Override
    public Comment getComment() {
        return mComment;
    }

    @Override
    public Designer getDesigner() {
        return mDesigner;
    }

    @Override
    public Feed getFeed() {
        return mFeed;
    }

    public Presell getCoupon() {
        return mCoupon;
    }

    @Override
    public ParamsSizePic getParamsSizePic() {
        return mParamsSizePic;
    }

    @Override
    public Suite getSuite() {
        return mSuite;
    }

    @Override
    public ParamsBasic getParamsBasic() {
        return mParamsBasic;
    }

    @Override
    public Title getTitle() {
        return mTitle;
    }

    @Override
    public Vote getVote() {
        return mVote;
    }

    @Override
    public SkuInfo getSkuInfo() {
        return mSkuInfo;
    }

    /**
     * Setters like this one can add a second module to a wrapper built around another, and then
     * more than one isX predicate returns true for the same row.
     */
    public void setSkuInfo(SkuInfo skuInfo) {
        this.mSkuInfo = skuInfo;
    }

    public void setBanner(Banner banner) {
        this.mBanner = banner;
    }

    @Override
    public BaseImg getBaseImg() {
        return mBaseImg;
    }

    @Override
    public CommentCount getCommentCount() {
        return mCommentCount;
    }

    @Override
    public ZZErrorInfo getZZErrorInfo() {
        return mZZErrorInfo;
    }

    @Override
    public FeedTips getFeedTips() {
        return mFeedTips;
    }

    public void setSendCommentParams(SendCommentParams sendCommentParams) {
        this.mSendCommentParams = sendCommentParams;
    }

    @Override
    public SendCommentParams getSendCommentParams() {
        return mSendCommentParams;
    }

    @Override
    public SendOrderParams getSendCommentParamsGoto() {
        return mSendCommentParamsGoto;
    }

    @Override
    public GoodsSkuItemModel getSkuItem() {
        return mGoodsSkuItemModel;
    }

    @Override
    public GoodsDividerModel getDivider() {
        return mDividerModel;
    }

    /**
     * Satisfies the getGridOption method declared by each getter interface by returning the one
     * inherited option.
     */
    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    public boolean isCommentCount() {
        return mCommentCount != null;
    }

    public boolean isBanner() {
        return mBanner != null;
    }

    public boolean isTitle() {
        return mTitle != null;
    }

    public boolean isComment() {
        return mComment != null;
    }

    public boolean isFeed() {
        return mFeed != null;
    }

    public boolean isSkuItem() {
        return mGoodsSkuItemModel != null;
    }

    public boolean isDesigner() {
        return mDesigner != null;
    }

    /**
     * Reports false for every wrapper, whatever module it holds.
     */
    @Override
    public boolean isClickClose() {
        return false;
    }

    public boolean isDivider() {
        return mDividerModel != null;
    }

    public void setCommentCount(CommentCount commentCount) {
        this.mCommentCount = commentCount;
    }

    /**
     * Tests the SendCommentParams field, while isSendOrderCommentGoto tests the SendOrderParams
     * field returned by getSendCommentParamsGoto.
     */
    public boolean isSendOrderComment() {
        return mSendCommentParams != null;
    }

    public boolean isSendOrderCommentGoto() {
        return mSendCommentParamsGoto != null;
    }

    /**
     * True only when the wrapper is set and its value list passes CollectionsUtil.isListNotBlank,
     * so a wrapper with a blank list does not count.
     */
    public boolean isSkuConfirmOption() {
        return mOptionWrapper != null && CollectionsUtil.isListNotBlank(mOptionWrapper.optionValueWrappers);
    }

}
