/*
 * Holds banner and product header data that fastjson parses, together with UI state. Fields marked
 * deserialize = false are filled in locally, not from JSON. initFields sets every non-null SKU
 * image to a square of the app width. setImg copies an image's md5 and size, removing a fixed host
 * prefix from md5. replaceOldToFirst moves curSkuImgSelect to the index of a SKU image with a
 * matching id.
 */
package com.obvono.biz.show.common.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.show.boxdetail.entity.BannerButton;
import com.obvono.biz.show.common.entity.mainhome.BannerNewGift;
import com.obvono.biz.show.common.entity.mainhome.HomeTag;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class Banner implements ZZEntityInitializer {

    public String title;
    public String englishTitle;
    @JSONField(deserialize = false)
    private CharSequence mPriceShow;// 标题价格后缀
    @JSONField(deserialize = false)
    private CharSequence mPromotionsInfo; // 促销信息
    private ShareSetup mBoxShareSetup;
    public List<BannerButton> bannerButtons;
    private int refType;
    private String refId;
    public String md5;
    public String contactMd5;
    public int width;
    public int height;
    public double price;// 商品售价
    public int id;
    public String itemId;
    public boolean love;
    public String slogan;
    @JSONField(deserialize = false)
    public double originPrice;//商品原价
    public double itemPresellVal;// 预付业务相关
    @JSONField(deserialize = false)
    public List<HomeTag> promotionSloganList;
    @JSONField(deserialize = false)
    public List<HomeTag> serviceList;
    @JSONField(deserialize = false)
    public double goodsPrice;// 颜色和尺码选中之后 单独拿出一个price
    @JSONField(deserialize = false)
    public String defSkuId;// 埋点单独用
    /**
     * Scrolling is on by default; setScroll also logs each change.
     */
    @JSONField(deserialize = false)
    private boolean isScroll = true;
    // 商品3D详情
    @JSONField(deserialize = false)
    public boolean itemShow3D;
    @JSONField(deserialize = false)
    public String itemShow3DUrl;
    public ShareContentWrapper mShareContentWrapper;

    @JSONField(deserialize = false)
    public int curSkuImgSelect = 0;

    @JSONField(deserialize = false)
    public List<SkuImg> mSkuImgList;

    // 用于记录viewPager中的默认滚动item
    @JSONField(deserialize = false)
    public int selectSkuId = 0;

    @JSONField(deserialize = false)
    public int skuSelectPos;

    // 新品优惠券的信息
    @JSONField(deserialize = false)
    public BannerNewGift bannerNewGift;

    public boolean isShowDivider;

    public boolean isScroll() {
        return isScroll;
    }

    public void setScroll(boolean isScroll) {
        LogUtils.d("BannerBigItem set Scroll: " + isScroll);
        this.isScroll = isScroll;
    }

    @JSONField(deserialize = false)
    private boolean isShowShare;

    public boolean isShowShare() {
        return isShowShare;
    }

    public void setShowShare(boolean isShowShare) {
        this.isShowShare = isShowShare;
    }

    public CharSequence getPriceShow() {
        return mPriceShow;
    }

    public void setPriceShow(CharSequence _title) {
        mPriceShow = _title;
    }

    public void setPromotionsInfo(CharSequence _info) {
        mPromotionsInfo = _info;
    }

    public CharSequence getPromotionsInfo() {
        return mPromotionsInfo;
    }

    public void setShareSetup(ShareSetup setup) {
        mBoxShareSetup = setup;
    }

    public ShareSetup getShareSetup() {
        return mBoxShareSetup;
    }

    /**
     * Sets refType and refId together; refId has no setter of its own.
     */
    public void setRequireParams(int _refType, String refId) {
        this.refType = _refType;
        this.refId = refId;
    }

    public Banner() {
    }

    @Override
    public void initFields() {
        if (CollectionsUtil.isNotEmpty(mSkuImgList)) {
            for (SkuImg skuImg : mSkuImgList) {
                if (skuImg != null) {
                    // Width and height both become the app width, so every SKU image is laid out
                    // as a square.
                    skuImg.width = skuImg.height = DevicesUtils.getAppWidth(ProxyFactory.getContext());
                }
            }
        }
    }

    /**
     * Width 750 and height 500 give 1.5; a zero or negative side falls back to 1.0.
     */
    public float getImgScale() {
        if (width > 0 && height > 0) {
            return (float) width / height;
        }
        return 1.0f;
    }

    public void setImg(BaseImg baseImg) {
        if (baseImg != null) {
            md5 = baseImg.md5;
            // If baseImg.md5 is null, contains throws, the exception is caught and printed, and
            // width and height are still copied.
            try {
                if (md5.contains("http://img.shop.example/"))
                    md5 = md5.replace("http://img.shop.example/", "");
                LogUtils.d("md5: " + md5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            width = baseImg.width;
            height = baseImg.height;
        }
    }

    /**
     * With image ids [5, 7, 9] and newId 7, curSkuImgSelect becomes 1, or 2 with usefirst. A null
     * image, an empty list or no match leaves it unchanged.
     */
    public void replaceOldToFirst(SkuImg newSkuImg, boolean usefirst) {
        if (newSkuImg == null || !CollectionsUtil.isNotEmpty(mSkuImgList))
            return;
        // 比较原有图片和新图片的id 然后fix 滑动位置
        int newId = newSkuImg.id;
        for (int i = 0; i < mSkuImgList.size(); i++) {
            SkuImg skuImg = mSkuImgList.get(i);
            if (skuImg != null && newId == skuImg.id) {
                LogUtils.d("curSkuImgSelect: " + curSkuImgSelect);
                if (usefirst)
                    curSkuImgSelect = i + 1;
                else
                    curSkuImgSelect = i;
                break;
            }
        }
    }

    public void setRefType(int refType) {
        this.refType = refType;
    }

    public int getRefType() {
        return refType;
    }

    public String getRefId() {
        return refId;
    }

    /**
     * A null md5 leaves any earlier contactMd5 in place.
     */
    public void setContactMd5() {
        if (md5 != null) {
            contactMd5 = md5;
        }
    }

    public interface BannerGetter {
        Banner getBanner();

        ZZGridOption getGridOption();
    }
}
