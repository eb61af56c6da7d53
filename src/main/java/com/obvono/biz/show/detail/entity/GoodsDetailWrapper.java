/*
 * Wraps one row of the goods detail list. Each single-argument constructor stores one payload,
 * such as a banner, a feed, SKU info, a comment count or send-comment parameters, and the matching
 * getter returns it. The other payloads stay null unless a setter fills them later. The is* checks
 * tell a row's kind by testing whether a given payload is non-null. Grid layout comes from the
 * option field inherited from ZZGridEntity. A static helper checks the option rows of a
 * buy-confirm list to see whether any option has more than one value.
 */
package com.obvono.biz.show.detail.entity;

import android.support.annotation.Keep;

import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.Box;
import com.obvono.biz.show.common.entity.Comment;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.biz.show.common.entity.ErrorInfo;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.entity.FeedTips;
import com.obvono.biz.show.common.entity.ParamsBasic;
import com.obvono.biz.show.common.entity.ParamsSizePic;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.common.entity.SkuInfo;
import com.obvono.biz.show.common.entity.Suite;
import com.obvono.biz.show.common.entity.SuiteGoods;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.biz.show.common.entity.Vote;
import com.obvono.biz.show.detail.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.show.sendcomment.SendCommentParams;
import com.obvono.lib.common.util.CollectionUtil;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

/**
 * Implements many provider interfaces so that one list element type can carry any payload; each
 * getter returns null unless this row holds that payload.
 */
@Keep
public class GoodsDetailWrapper extends ZZGridEntity implements
        BaseImg.BaseImgProvider,
        Banner.BannerProvider,
        Box.BoxProvider,
        Comment.CommentProvider,
        Designer.DesignerProvider,
        Feed.FeedProvider,
        FeedTips.FeedTipsProvider,
        ParamsBasic.ParamsBasicProvider,
        ParamsSizePic.ParamsSizePicProvider,
        SkuInfo.SkuInfoProvider,
        Suite.SuiteProvider,
        SuiteGoods.SuiteGoodsProvider,
        Title.TitleProvider,
        Vote.VoteProvider,
        ErrorInfo.Provider,
        CommentCount.CommentCountHolder,
        SendCommentParams.SendCommentParamsProvider {
    /**
     * Payload fields: each constructor below sets exactly one of them.
     */
    private BaseImg mBaseImg;

    private Box mBox;

    private Suite mSuite;

    private SuiteGoods mSuiteGoods;


    //支持买啊group_comment
    private Comment mComment;
    //支持买啊group_comment end

    private Vote mVote;
    private Designer mDesigner;

    /**
     * Coupon row payload. getCoupon returns it, but it is not part of any provider interface
     * implemented here.
     */
    private Presell mCoupon;//优惠券
    private FeedTips mFeedTips;


    private ParamsBasic mParamsBasic;


    private Feed mFeed;

    private ParamsSizePic mParamsSizePic;

    private Title mTitle;
    private SkuInfo mSkuInfo;
    private Banner mBanner;

    /**
     * 0状态 图左图右
     */
    public boolean isLeft;
    /**
     * 0状态 是否是多图
     */
    public boolean isMulticolumn;


    /**
     * 详情里创建字段
     * feed在更多里的
     */
    public String parentFeedId;

    //购物车 start
    public ConfirmOptionWrapper mOptionWrapper;
    //购物车 end
    private ErrorInfo mZZErrorInfo;
    /**
     * Set for the comment-count row; isCommentCount reports whether it is present.
     */
    private CommentCount mCommentCount;

    //支持买啊 评价
    private SendCommentParams mSendCommentParams;

    public GoodsDetailWrapper(SendCommentParams sendCommentParams) {
        mSendCommentParams = sendCommentParams;
    }
    //支持买啊 评价 end

    public static boolean isEveryOptionOnlyOneValInOptionWrapper(List<GoodsDetailWrapper> wrapperList) {
        // Returns false for a null or empty list, and for any list in which some row's option has
        // more than one value. Rows without an option wrapper or a value list do not count against
        // the result. Example: value counts 1 and 1 give true; 1 and 3 give false.
        if (CollectionUtil.isNotEmpty(wrapperList)) {
            boolean isNoOne = false;
            for (GoodsDetailWrapper detailWrapper : wrapperList) {
                // The loop keeps scanning after a match; the flag only records that at least one
                // option has more than one value.
                if (detailWrapper.mOptionWrapper != null && detailWrapper.mOptionWrapper.valueWrappers != null && detailWrapper.mOptionWrapper.valueWrappers.size() > 1) {
                    isNoOne = true;
                }
            }
            if (isNoOne) {
                return false;
            }
            return true;
        }
        return false;
    }

    public GoodsDetailWrapper(ConfirmOptionWrapper wrapper) {
        this.mOptionWrapper = wrapper;
    }

    /**
     * 支持买啊提示  根据提示判断各种状态
     *
     * @param feedTips
     */
    public GoodsDetailWrapper(FeedTips feedTips) {
        mFeedTips = feedTips;
    }

    /**
     * 支持买啊 评论数目
     *
     * @param wrapper
     */
    public GoodsDetailWrapper(CommentCount wrapper) {
        this.mCommentCount = wrapper;
    }
    //支持买啊end

    /**
     * 支持买啊 baseImage
     **/
    public GoodsDetailWrapper(BaseImg baseImg) {
        this.mBaseImg = baseImg;
    }
    //支持买啊end

    //支持买啊添加无数据 空状态
    public GoodsDetailWrapper(ErrorInfo errorInfo) {
        this.mZZErrorInfo = errorInfo;
    }
    //支持买啊添加无数据 空状态end

    public GoodsDetailWrapper() {
    }

    public GoodsDetailWrapper(SkuInfo skuInfo) {
        this.mSkuInfo = skuInfo;
    }

    //支持买啊理由
    //优惠券
    public GoodsDetailWrapper(Presell coupon) {
        mCoupon = coupon;
    }
    //优惠券 end

    public GoodsDetailWrapper(Banner p) {
        mBanner = p;
    }
    //支持买啊理由 end
    //设计师

    public GoodsDetailWrapper(Designer d) {
        this.mDesigner = d;
    }
    //支持买啊设计师 end

    public GoodsDetailWrapper(Feed feed) {
        this.mFeed = feed;
    }

    public GoodsDetailWrapper(Vote vote) {
        this.mVote = vote;
    }


    //详情

    @Override
    public ParamsSizePic getParamsSizePic() {
        return mParamsSizePic;
    }

    public GoodsDetailWrapper(ParamsSizePic paramsSizePic) {
        this.mParamsSizePic = paramsSizePic;
    }


    @Override
    public ParamsBasic getParamsBasic() {
        return mParamsBasic;
    }

    public GoodsDetailWrapper(ParamsBasic p) {
        this.mParamsBasic = p;
    }


    @Override
    public Suite getSuite() {
        return mSuite;
    }

    public GoodsDetailWrapper(Suite suite) {
        this.mSuite = suite;
    }

    //详情 end
    @Override
    public Title getTitle() {
        return mTitle;
    }

    public GoodsDetailWrapper(Title titleBean) {
        mTitle = titleBean;
    }


    public Presell getCoupon() {
        return mCoupon;
    }


    @Override
    public Designer getDesigner() {
        return mDesigner;
    }


    @Override
    public Vote getVote() {
        return mVote;
    }

    @Override
    public Feed getFeed() {
        return mFeed;
    }

    @Override
    public SkuInfo getSkuInfo() {
        return mSkuInfo;
    }

    @Override
    public SuiteGoods getSuiteGoods() {
        return mSuiteGoods;
    }

    public GoodsDetailWrapper(SuiteGoods suiteGoods) {
        mSuiteGoods = suiteGoods;
    }

    @Override
    public Box getBox() {
        return mBox;
    }

    public GoodsDetailWrapper(Box box) {
        mBox = box;
    }

    /**
     * Unlike the constructors, these setters can add a payload after creation, so a row may end up
     * carrying more than one.
     */
    public void setSkuInfo(SkuInfo skuInfo) {
        mSkuInfo = skuInfo;
    }

    public void setBanner(Banner banner) {
        mBanner = banner;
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
    public Banner getBanner() {
        return mBanner;
    }

    /**
     * isBanner, isTitle, isComment and isFeed each test only their own field, so a row with
     * several payloads answers true to each of them.
     */
    public boolean isBanner() {
        return mBanner != null;
    }

    public boolean isTitle() {
        return mTitle != null;
    }

    @Override
    public Comment getComment() {
        return mComment;
    }

    public boolean isComment() {
        return mComment != null;
    }

    public boolean isFeed() {

        return mFeed != null;
    }

    @Override
    public ErrorInfo getZZErrorInfo() {
        return mZZErrorInfo;
    }

    @Override
    public FeedTips getFeedTips() {
        return mFeedTips;
    }

    public GoodsDetailWrapper(Comment comment) {
        mComment = comment;
    }

    public void setSendCommentParams(SendCommentParams sendCommentParams) {
        mSendCommentParams = sendCommentParams;
    }

    @Override
    public SendCommentParams getSendCommentParams() {
        return mSendCommentParams;
    }

    /**
     * Returns the grid option inherited from ZZGridEntity; nothing in this class assigns it.
     */
    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    /**
     * Replaces the comment-count payload; passing null makes isCommentCount return false.
     */
    public void setCommentCount(CommentCount comment) {
        mCommentCount = comment;
    }

    public boolean isCommentCount() {
        return mCommentCount != null;
    }

    /**
     * True for rows built with SendCommentParams or given them later through setSendCommentParams.
     */
    public boolean isSendOrderComment() {
        return mSendCommentParams != null;
    }
}
