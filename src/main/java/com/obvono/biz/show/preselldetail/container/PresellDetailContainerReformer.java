/*
 * Turns the JSON body of a goods detail reply into the list of GoodsDetailWrapper sections shown
 * on the page. While parsing it also records a Presell with coupon prices and a
 * PresellDetailCommentCount, which callers read through the getters after reformData returns. The
 * recommendation count found in createCollections is kept in a field and later copied into the
 * comment count.
 */
package com.obvono.biz.show.preselldetail.container;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.preselldetail.PresellDetailBaseReformer;
import com.obvono.biz.show.preselldetail.PresellDetailCommentCount;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PresellDetailContainerReformer extends PresellDetailBaseReformer {

    /**
     * Taken from ProxyFactory in the constructor, not passed in by the caller.
     */
    private final Context mContext;
    public static final String[] TITLES = new String[]{"颜色", "使用场景", "好生活, 靠搭配", "讨论"};

    /**
     * Null until createBookingData finds both a "coupon" and a "presell" object, so getPresell can
     * return null.
     */
    private Presell mPresell;
    private PresellDetailCommentCount mCommentCount;

    /**
     * Set only by createCollections; stays 0 when "itemsByRecommend" is empty or absent.
     */
    private int recommendCount;

    public Presell getPresell() {
        return mPresell;
    }

    public PresellDetailCommentCount getPresellCommentCount() {
        return mCommentCount;
    }


    public PresellDetailContainerReformer(ShareSetup mShareSetup) {
        this.mShareSetup = mShareSetup;
        this.mContext = ProxyFactory.getContext();
        // Created up front so getPresellCommentCount never returns null, even when the reply has
        // no "counter".
        mCommentCount = new PresellDetailCommentCount();
    }

    @Override
    public List<GoodsDetailWrapper> reformData(String rawString) {
        // A new list is made on every call, so results of an earlier parse are not carried over.
        mGoodsDetailWrapperList = new ArrayList<>();
        // Any exception is caught below, and the sections built before the failure are still
        // returned.
        try {
            if (rawString == null) {
                return mGoodsDetailWrapperList;
            }
            JSONObject obj = getDataObj(rawString);
            if (obj == null) {
                return mGoodsDetailWrapperList;
            }
            // 头部banner
            createPresellBanner(obj, 17);
            // 设计
            createDesigner(obj);
            // 视频
            createFeedsVedio(obj);
            // 买点
            createFeedAndVote(obj, true, true);
            // 推荐
            createCollections(obj);
            // tabComent数据
            createPresellDetailTabComment(obj);
            // 获取预售订单、优惠券信息
            createBookingData(obj);
            // 用于tab上的标题，和什么你可能会喜欢
            paraseTalkAndRecommendCounter(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mGoodsDetailWrapperList;
    }

    @Override
    protected void createCollections(JSONObject dataObj) {
        String collectionsJsonStr = dataObj.getString("itemsByRecommend");
        // For example, an array of five boxes gives recommendCount 5 before those boxes are turned
        // into sections.
        if (!TextUtils.isEmpty(collectionsJsonStr)) {
            List<Box> boxList = JSON.parseArray(collectionsJsonStr, Box.class);
            recommendCount = boxList == null ? 0 : boxList.size();
            createCollections(boxList);
        }
    }

    /**
     * Must run after createCollections, since it copies recommendCount; reformData keeps that
     * order.
     */
    protected void paraseTalkAndRecommendCounter(JSONObject dataObj) {
        JSONObject object = dataObj.getJSONObject("counter");
        if (object != null) {
            // fastjson's getIntValue yields 0 when "chatsCount" is missing.
            mCommentCount.talkCount = object.getIntValue("chatsCount");
            mCommentCount.recommendCount = recommendCount;
        }
    }


    private void createBookingData(JSONObject dataObj) {
        JSONObject couponJson = dataObj.getJSONObject("coupon");
        if (couponJson != null) {
            // Missing "buyPrice" or "price" keys become 0.0 through getDoubleValue.
            double couponBuyPrice = couponJson.getDoubleValue("buyPrice");
            double couponPrice = couponJson.getDoubleValue("price");
            Presell presell = dataObj.getObject("presell", Presell.class);
            if (presell != null) {
                presell.setCouponBuyPrice(couponBuyPrice);
                presell.setCouponPrice(couponPrice);
                mPresell = presell;
            }
        }
    }

    private void createPresellCollectiions(JSONObject dataObj) {
        String collectionsJsonStr = dataObj.getString("itemsByRecommend");
        if (!TextUtils.isEmpty(collectionsJsonStr)) {
            List<Box> boxList = JSON.parseArray(collectionsJsonStr, Box.class);
            if (CollectionsUtil.isNotEmpty(boxList)) {
                final int size = boxList.size();
                createCollections(boxList.subList(0, Math.min(size, 3)));
                if (size > 3) {
                    GoodsDetailWrapper grayBar = createShowMoreWrapper(ResUtils.getString(mContext, R.string.biz_show_presell_more_recommends), 104);
                    if (grayBar != null) {
                        mGoodsDetailWrapperList.add(grayBar);
                    }
                }
            }
        }
    }
}
