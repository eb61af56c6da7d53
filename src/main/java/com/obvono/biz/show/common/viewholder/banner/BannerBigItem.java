/*
 * Renders one banner as a product detail header and handles its clicks. The header has a looping
 * image pager with index and count labels, a title and slogan, up to four action image buttons,
 * promotion tags, service entries, price and promotion text, and a 3D entry. bindData fills the
 * views from the Banner on each binding, but tags and services are built only once per view.
 * onClick routes every child click by view id or tag. A love tap flips the button state at once;
 * LoveCallback later settles that state from the request result and posts a LoveStatusEvent. Pager
 * positions 0 and realCount+1 stand for the last and first real images, and the pager snaps to
 * those real positions once scrolling stops.
 */
package com.obvono.biz.show.common.viewholder.banner;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.resource.constants.ext.WapExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.entity.BannerButton;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.mainhome.HomeTag;
import com.obvono.biz.show.common.net.LoveNetReq;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.multimedia.image.HackyViewPager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance is both the click listener for all its child views and the page-change listener of
 * the image pager, so both kinds of event share the fields below.
 */
public class BannerBigItem extends ZZBaseItem<Banner.BannerGetter> implements View.OnClickListener, ViewPager.OnPageChangeListener {
    protected View rootView;

    protected TextView mTitleTv;//标题
    protected TextView mDescTv;//简介
    protected TextView mCouponTv;//优惠券
    protected TextView mIndexTv;//index
    protected TextView mCountTv;//count

    protected TextView mPriceTv;//价格
    protected TextView mPromotionsTv;//促销
    protected LinearLayout mTitleLayout;
    // 喜欢和分享
    protected ImageView[] bizShowBannerTvImgs = new ImageView[4];
    protected FlexboxLayout mTagFlexLayout;
    protected LinearLayout mServiceLayout;
    protected View mDivierView;
    /**
     * Promotion tag i gets id 1000 + i, so the third tag gets 1002. onClick accepts only ids from
     * 1000 to 1009, so only the first ten tags dispatch their goTo.
     */
    private int PROMOTION_TAG_BASE_ID = 1000;
    /**
     * Service entry i gets id 10000 + i, and onClick accepts ids from 10000 to 10009. These ranges
     * do not overlap the promotion range.
     */
    private int SERVICES_TAG_BASE_ID = 10000;
    protected LinearLayout mIntroLikeAndShareLayout;//商品详情 简介，喜欢，分享
    // top banner vp
    protected HackyViewPager mTopImgVp;

    private Banner mBanner;
    private BannerTopImgAdapter mTopImgAdapter;
    private LoveNetReq loveNetReq;

    private LoveCallback mLoveCallback;
    /**
     * Starts true. LoveCallback writes each request's result here, and doStar reads it before
     * toggling.
     */
    private boolean isReqSuccess = true;
    private List<SkuImg> mSkuImgList;
    /**
     * -1 means no pending snap. onPageSelected sets it to the real position when a padding page is
     * selected, and onPageScrollStateChanged uses it and then clears it.
     */
    private int jumpPosition = -1;
    /**
     * Last selected raw pager position. While it is 0, setTopVpSkuImgs builds a new adapter
     * instead of refreshing the existing one.
     */
    private int selectPos;//当前选中的项的位置
    private ImageView m3dImg;

    public BannerBigItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        rootView = view;
        mTopImgLayout = (RelativeLayout) rootView.findViewById(R.id.biz_show_big_banner_top_img_layout);
        mTopImgVp = (HackyViewPager) rootView.findViewById(R.id.biz_show_big_banner_top_img_vp);
        mIndexTv = (TextView) rootView.findViewById(R.id.biz_show_big_banner_top_img_index_tv);
        mCountTv = (TextView) rootView.findViewById(R.id.biz_show_big_banner_top_img_count_tv);

        m3dImg = (ImageView) rootView.findViewById(R.id.biz_show_big_banner_top_3d_img);

        mTitleTv = (TextView) rootView.findViewById(R.id.biz_show_big_banner_title_tv);//标题
        mDescTv = (TextView) rootView.findViewById(R.id.biz_show_big_banner_desc_tv);//简介
        mCouponTv = (TextView) rootView.findViewById(R.id.biz_show_big_banner_coupon_tv);//优惠券
        mTitleLayout = (LinearLayout) rootView.findViewById(R.id.biz_show_big_banner_title_layout);
        mPriceTv = (TextView) rootView.findViewById(R.id.biz_show_big_banner_price_tv);//价格
        mPromotionsTv = (TextView) rootView.findViewById(R.id.biz_show_big_banner_promotions_tv);//促销

        bizShowBannerTvImgs[0] = (ImageView) rootView.findViewById(R.id.biz_show_big_banner_tv_img1);
        bizShowBannerTvImgs[1] = (ImageView) rootView.findViewById(R.id.biz_show_big_banner_tv_img2);
        bizShowBannerTvImgs[2] = (ImageView) rootView.findViewById(R.id.biz_show_big_banner_tv_img3);
        bizShowBannerTvImgs[3] = (ImageView) rootView.findViewById(R.id.biz_show_big_banner_tv_img4);

        // The index is stored as the plain tag. bindData stores the adapter position under a
        // separate key, so both tags live on the same view.
        for (int i = 0, size = bizShowBannerTvImgs.length; i < size; i++) {
            bizShowBannerTvImgs[i].setTag(i);
        }

        mIntroLikeAndShareLayout = (LinearLayout) rootView.findViewById(R.id.biz_show_big_banner_intro_like_and_share_layout);

        mTagFlexLayout = (FlexboxLayout) rootView.findViewById(R.id.biz_show_big_banner_new_tag_flex_layout);
        mServiceLayout = (LinearLayout) rootView.findViewById(R.id.biz_show_big_banner_new_service_layout);
        mDivierView = rootView.findViewById(R.id.biz_show_big_banner_divier_view);
    }

    @Override
    public void setListener() {
        for (int i = 0, j = bizShowBannerTvImgs.length; i < j; i++) {
            bizShowBannerTvImgs[i].setOnClickListener(this);
        }
        m3dImg.setOnClickListener(this);
    }

    @Override
    public void bindData(Banner.BannerGetter data, int position) {
        for (int i = 0, j = bizShowBannerTvImgs.length; i < j; i++) {
            // Stored under id_item_position so the plain index tag set in initView stays intact.
            // The type "4" click reads this value back.
            bizShowBannerTvImgs[i].setTag(R.id.id_item_position, position);
        }
        // onPageSelected passes the pager to handleItemClickListener, so it carries the adapter
        // position of this item.
        mTopImgVp.setTag(position);

        mBanner = data.getBanner();
        // With no banner, the views keep whatever an earlier binding put in them.
        if (mBanner == null) return;
        TextUtils.setText(mTitleTv, mBanner.title);
        TextUtils.setText(mDescTv, mBanner.slogan);
        setBtns(mBanner);
        LogUtils.e("isScroll: " + mBanner.isScroll());
        //判断是否轮播
        if (mBanner.isScroll()) {
            setTopVpSkuImgs();
            mTopImgVp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBanner.setScroll(true);
                }
            }, 100);
        }
        // Both of these return early once their container has children, so rebinding the same view
        // never adds duplicates.
        setPromotionTags();
        setServices();
        setPriceAndPromotions();

        TextUtils.setVisibility(m3dImg, mBanner.itemShow3D);
    }


    /**
     * 服务模块
     */
    private void setServices() {
        // The first binding that has a non-empty list fills the row. Later bindings keep those
        // children, even if the banner's list has changed.
        if (mServiceLayout.getChildCount() > 0) return;
        List<HomeTag> serviceList = mBanner.serviceList;
        if (CollectionsUtil.isNotEmpty(serviceList)) {
            // Each service adds two children: the entry, then a zero-size spacer with weight 1, so
            // the entries spread across the row. Three services give six children.
            for (int i = 0; i < serviceList.size(); i++) {
                HomeTag homeTag = serviceList.get(i);
                if (homeTag == null) continue;
                if (i < serviceList.size()) {
                    BannerServiceChildLayout layout = new BannerServiceChildLayout(activity);
                    layout.setContent(activity, fragment, homeTag);
                    layout.setTag(homeTag);
                    layout.setId(SERVICES_TAG_BASE_ID + i);
                    layout.setOnClickListener(this);
                    mServiceLayout.addView(layout);
                    View space = new View(activity);
                    LinearLayout.LayoutParams spaceLp = new LinearLayout.LayoutParams(0, 0);
                    spaceLp.weight = 1;
                    space.setLayoutParams(spaceLp);
                    mServiceLayout.addView(space);
                } else {
                    BannerServiceChildLayout layout = new BannerServiceChildLayout(activity);
                    layout.setId(SERVICES_TAG_BASE_ID + i);
                    layout.setOnClickListener(this);
                    layout.setContent(activity, fragment, homeTag);
                    mServiceLayout.addView(layout);
                }
            }
        }
    }

    private void setPromotionTags() {
        // Visibility is set only when the flex layout is empty. A filled layout keeps its children
        // and its visibility.
        if (mTagFlexLayout.getChildCount() > 0) return;
        List<HomeTag> promotionSloganList = mBanner.promotionSloganList;
        if (CollectionsUtil.isNotEmpty(promotionSloganList)) {
            mTagFlexLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < promotionSloganList.size(); i++) {
                HomeTag homeTag = promotionSloganList.get(i);
                if (homeTag == null) continue;
                // Only a layout whose root is a TextView is used. Any other root adds nothing.
                View view = LayoutInflater.from(activity).inflate(R.layout.biz_show_item_big_banner_promotion_tag, null);
                if (view instanceof TextView) {
                    TextView tagTv = (TextView) view;
                    if (tagTv != null) {
                        tagTv.setText(homeTag.name);
                        tagTv.setId(PROMOTION_TAG_BASE_ID + i);
                        tagTv.setTag(homeTag);
                        tagTv.setOnClickListener(this);
                        mTagFlexLayout.addView(view);
                    }
                }
            }
        } else {
            mTagFlexLayout.setVisibility(View.GONE);
        }
    }

    private TextView createTagTv(Context context, String tagName, boolean isPromotionSlogan, int index) {
        TextView textView = new TextView(context);
        textView.setMaxLines(1);
        textView.setSingleLine(true);

        if (isPromotionSlogan) {
            textView.setTextColor(ContextCompat.getColorStateList(ProxyFactory.getContext(), R.color.biz_show_search_red_text_color));
            textView.setBackgroundResource(R.drawable.biz_show_search_red_tag_bg_drawable);
        } else {
            textView.setTextColor(ContextCompat.getColorStateList(ProxyFactory.getContext(), R.color.biz_show_black_text_color));
            textView.setBackgroundResource(R.drawable.biz_show_search_tag_bg_normal);
        }

        textView.setText(tagName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    private void setTopVpSkuImgs() {
        LogUtils.w("mBanner.curSkuImgSelect: " + mBanner.curSkuImgSelect + "; selectPos: " + selectPos);
        // When selectPos is non-zero, the existing adapter gets the banner's list, but only if it
        // is a different list object from the one last shown. The pager then moves to
        // curSkuImgSelect.
        if (selectPos != 0) {
            List<SkuImg> skuImgList = mBanner.mSkuImgList;
            if (mTopImgAdapter != null && skuImgList != null && skuImgList != mSkuImgList) {
                mSkuImgList = skuImgList;
                int size = skuImgList.size();
                // The count is padded to two digits: 7 images give "/07" and 12 give "/12".
                mCountTv.setText("/" + (size < 10 ? ("0" + size) : String.valueOf(size)));
                mTopImgAdapter.updateData(skuImgList);
                setVpEnableScroll(skuImgList);
            }
            mTopImgVp.setCurrentItem(mBanner.curSkuImgSelect, false);
        } else {
            // First setup: the adapter is created only when the list has items. An empty list
            // leaves the pager and labels untouched.
            mSkuImgList = mBanner.mSkuImgList;
            if (CollectionsUtil.isNotEmpty(mSkuImgList)) {
                int size = mSkuImgList.size();
                String sizeStr;
                mIndexTv.setText("01");
                sizeStr = size < 10 ? ("0" + size) : String.valueOf(size);
                mCountTv.setText("/" + sizeStr);

                // Sizes the pager to the first image before the adapter is attached.
                setTopImgVpLp();

                mTopImgAdapter = new BannerTopImgAdapter(mSkuImgList, activity, fragment);
                mTopImgVp.setAdapter(mTopImgAdapter);
                // The listener is registered right after the adapter is created, so onPageSelected
                // can rely on mTopImgAdapter being set.
                mTopImgVp.addOnPageChangeListener(this);
                setVpEnableScroll(mSkuImgList);
                mTopImgVp.setCurrentItem(mBanner.curSkuImgSelect, false);
            }
        }
        // Remembers the banner's selection, so the next binding takes the refresh path unless this
        // value is 0.
        selectPos = mBanner.curSkuImgSelect;
    }

    private void setTopImgVpLp() {
        // Only the first image's height is used. The pager and its parent layout both take that
        // height, whatever the heights of the other images.
        SkuImg skuImg = CollectionsUtil.getItem(mSkuImgList, 0);
        if (skuImg != null) {
            ViewGroup.LayoutParams skuLp = skuImg.getLayoutParams();
            ViewGroup.LayoutParams vpLp = mTopImgVp.getLayoutParams();
            if (vpLp != null) {
                vpLp.height = skuLp.height;
                mTopImgVp.setLayoutParams(vpLp);
            }
            ViewGroup.LayoutParams vpParentLp = mTopImgLayout.getLayoutParams();
            if (vpParentLp != null) {
                vpParentLp.height = skuLp.height;
                mTopImgLayout.setLayoutParams(vpParentLp);
            }
        }
    }

    /**
     * Swiping is disabled for exactly one image. It stays enabled for a null list, an empty list
     * or several images.
     */
    private <T> void setVpEnableScroll(List<T> skuImgList) {
        if (CollectionsUtil.isNotEmpty(skuImgList) && skuImgList.size() == 1) {
            mTopImgVp.setDisable(true);
        } else {
            mTopImgVp.setDisable(false);
        }
    }

    /**
     * Buttons are filled by index from bannerButtons, and buttons past the end of the list are
     * hidden. With two entries, img1 and img2 are shown and img3 and img4 are gone; with no list,
     * all four are hidden. A loved entry shows pressImage; any other shows normalImage.
     */
    private void setBtns(Banner banner) {
        if (banner.bannerButtons != null && banner.bannerButtons.size() > 0) {
            for (int i = 0, j = bizShowBannerTvImgs.length; i < j; i++) {
                ImageView button = bizShowBannerTvImgs[i];
                if (i < banner.bannerButtons.size()) {
                    BannerButton clickButton = banner.bannerButtons.get(i);
                    //初始化喜欢状态
                    if (clickButton.loved) {
                        setDrawableStatus(button, clickButton.pressImage);
                    } else {
                        setDrawableStatus(button, clickButton.normalImage);
                    }
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        } else {
            for (ImageView button : bizShowBannerTvImgs) {
                button.setVisibility(View.GONE);
            }
        }
    }

    private void setBtnBackground(TextView button, int resource, String text) {
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Promotion tag and service ids are recognized by range first. Matching ids then go on to
        // the id checks below without matching any of them.
        if (viewId >= PROMOTION_TAG_BASE_ID && viewId < PROMOTION_TAG_BASE_ID + 10) {
            Object tag = v.getTag();
            if (tag instanceof HomeTag) {
                HomeTag homeTag = (HomeTag) tag;
                if (homeTag != null) {
                    ShowClickDispatcher.handleGotoClick(homeTag.goTo);
                }
            }
            ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, ZZSenorClickType.TYPE_detail_promotion_tag, GoodsDetailUtils.getGoodsTitle(activity), null);
        } else if (viewId >= SERVICES_TAG_BASE_ID && viewId < SERVICES_TAG_BASE_ID + 10) {
            Object tag = v.getTag();
            if (tag instanceof HomeTag) {
                HomeTag homeTag = (HomeTag) tag;
                if (homeTag != null) {
                    ShowClickDispatcher.handleGotoClick(homeTag.goTo);
                }
            }
        }

        if (viewId == R.id.biz_show_new_intro_img) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Integer) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener((Integer) tag, R.layout.biz_show_item_new_banner, v.getId(), v);
                }
            }
        } else if (viewId == R.id.biz_show_new_banner_new_gift_layout) {
            if (mBanner != null
                    && mBanner.bannerNewGift != null
                    && mBanner.bannerNewGift.url != null) {
                ZZUIBusDispatcher.gotoWapPage("", mBanner.bannerNewGift.url);
            } else {
                LogUtils.e("单品详细页新人礼，点击url 为空");
            }
        } else if (viewId == R.id.biz_show_big_banner_tv_img1 || viewId == R.id.biz_show_big_banner_tv_img2
                || viewId == R.id.biz_show_big_banner_tv_img3 || viewId == R.id.biz_show_big_banner_tv_img4) {
            // Button types: "1" toggles love, "2" shares, "3" opens the contact page, and "4"
            // reports the adapter position to itemClickListener. Any other type, a null type or a
            // missing entry does nothing.
            BannerButton clickButton = getBannerButton(v);
            if (clickButton != null && clickButton.type != null) {
                switch (clickButton.type) {
                    case "1"://喜欢点击
                        doStar(v, clickButton);
                        break;
                    case "2"://分享
                        shareContent();
                        break;
                    case "3"://问答
                        ZZUIBusDispatcher.gotoContactPage(activity);
                        break;
                    case "4"://助看
                        if (itemClickListener != null) {
                            Object tag = v.getTag(R.id.id_item_position);
                            if (tag != null && tag instanceof Integer) {
                                itemClickListener.onItemClickListener((Integer) tag, R.layout.biz_show_item_new_banner, v.getId(), v);
                            }
                        }
                        break;
                }
            }
        } else if (viewId == R.id.biz_show_big_banner_top_3d_img) {//点击3d按钮
            String url = "";
            // The 3D url carries the sku id of the shown page. If no image is found for the
            // shown page, only the base url is opened.
            int realPos = mTopImgVp.getCurrentItem();
            // On a padding page, the position is mapped to its real one. realPos is 1-based, so
            // with 5 images, raw page 0 maps to 5 and reads mSkuImgList index 4, while raw page 3
            // reads index 2.
            if (mTopImgAdapter != null && getJumpPos(realPos) >= 0) {
                realPos = getJumpPos(realPos);
            }
            SkuImg skuImg = realPos > 0 ? CollectionsUtil.getItem(mSkuImgList, realPos - 1) : null;
            if (skuImg != null) {
                url = "&skuid=" + skuImg.id;
            }
            ZZUIBusDispatcher.gotoWapPage("", mBanner.itemShow3DUrl + url, WapExtConstants.WAP_ACTIVITY_ANIM_TYPE_TO_TOP);

            String goodTitle = GoodsDetailUtils.getGoodsTitle(activity);
            if (StringUtils.isNotBlank(goodTitle)) {
                ZZActivityViewScreenUtils.trackClick(activity, 10050, goodTitle, "晓家3D按钮");
            }
        }
        // Every click is reported to the Sensors auto-track helper after the handling above,
        // whatever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 分享商品
     */
    private void shareContent() {
        // The host must be a ZZBaseFragment when fragment is set, or a ZZBaseActivity otherwise,
        // because its uuid is read through a cast.
        if (mBanner == null) return;
        ShareContentWrapper content = mBanner.mShareContentWrapper;
        if (content != null) {
            if (fragment != null) {
                ShowClickDispatcher.gotoSharePage(activity, content, ((ZZBaseFragment) fragment).getUuid());
            } else if (activity != null) {
                ShowClickDispatcher.gotoSharePage(activity, content, ((ZZBaseActivity) activity).getUuid());
            }
        } else {
            LogUtils.d("Share Content is null");
        }
    }

    /**
     * 获取点击时的bannerButton实体
     */
    private BannerButton getBannerButton(View v) {
        // The button's plain tag picks the entry. A missing tag, a non-Integer tag or an index
        // outside the list gives null, which makes the click a no-op.
        BannerButton clickButton = null;
        if (mBanner == null) return null;
        if (mBanner.bannerButtons != null && mBanner.bannerButtons.size() != 0) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Integer) {
                int index = (Integer) tag;
                if (index >= 0 && index < mBanner.bannerButtons.size()) {
                    clickButton = mBanner.bannerButtons.get(index);
                }
            }
        }
        return clickButton;
    }

    /**
     * 设置喜欢，分享，问答三个状态
     */
    private static void setDrawableStatus(View view, int resourceId) {
        // Views that are not ImageViews are ignored. Setting an image also makes the button
        // visible again after setBtns may have hidden it.
        if (view instanceof ImageView) {
            ImageView tv = (ImageView) view;
            tv.setImageResource(resourceId);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 喜欢和取消喜欢
     */
    private void doStar(View v, BannerButton bannerButton) {
        // Tracked before the guards, so taps that are then ignored are still recorded.
        ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, ZZSenorClickType.TYPE_detail_collect, GoodsDetailUtils.getGoodsTitle(activity), null);

        // After a failed request, the next tap only resets the flag. It neither toggles the state
        // nor sends a request.
        if (!isReqSuccess) {
            isReqSuccess = true;
            return;
        }
        if (mBanner == null) return;

        // The state is flipped right away. The old value goes to the callback, which restores it
        // if the request fails.
        boolean loved = bannerButton.loved;
        bannerButton.loved = !bannerButton.loved;
        if (bannerButton.loved) {
            setDrawableStatus(v, bannerButton.pressImage);
        } else {
            setDrawableStatus(v, bannerButton.normalImage);
        }

        // Each tap makes a new callback and request and stores them in these fields, replacing the
        // previous ones.
        mLoveCallback = new LoveCallback(this, v, bannerButton, loved);
        loveNetReq = new LoveNetReq(mBanner, bannerButton, mLoveCallback);
        loveNetReq.doRequest();
    }

    /**
     * 设置价格以及促销标签
     */
    private void setPriceAndPromotions() {
        if (mBanner == null) return;
        if (mPriceTv != null) {
            // The price and promotion views each get their text and take their visibility from
            // that same text.
            TextUtils.setText(mPriceTv, mBanner.getPriceShow());
            TextUtils.setVisibility(mPriceTv, mBanner.getPriceShow());
        }
        if (mPromotionsTv != null) {
            TextUtils.setText(mPromotionsTv, mBanner.getPromotionsInfo());
            TextUtils.setVisibility(mPromotionsTv, mBanner.getPromotionsInfo());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // The raw position is kept for selectPos and skuSelectPos. The padded position is mapped
        // only for the label.
        selectPos = pos;
        jumpPosition = getJumpPos(pos);
        LogUtils.d("selectPos: " + selectPos + "; jumpPosition: " + jumpPosition);
        if (mIndexTv != null) {
            int size = mTopImgAdapter.getRealCount();
            int index = 1;
            // With 5 images, raw page 0 shows "05", raw page 6 shows "01", and raw page 3 shows
            // "03".
            if (pos == 0) {
                pos = size;
            } else if (pos == size + 1) {
                pos = 1;
            }

            index = pos;
            String indexStr = index < 10 ? ("0" + index) : String.valueOf(index);
            mIndexTv.setText(indexStr);
            // Marks the banner as no longer scrolling and records the selection, so a later
            // binding can restore it through curSkuImgSelect.
            mBanner.setScroll(false);
            mBanner.skuSelectPos = selectPos;
            handleItemClickListener(mTopImgVp, R.layout.biz_show_item_big_banner);
        }
    }

    /**
     * Maps a padding page to its real page: with 4 real images, 0 maps to 4 and 5 maps to 1. Any
     * other position gives -1, meaning no snap.
     */
    private int getJumpPos(int position) {
        int jumpPos = -1;
        if (position == 0) {
            jumpPos = mTopImgAdapter.getRealCount();
        } else if (position == mTopImgAdapter.getRealCount() + 1) {
            jumpPos = 1;
        }

        return jumpPos;
    }

    private int getJumpPos2(int position) {
        int jumpPos = -1;
        if (position == 0) {
            jumpPos = 1;
        } else if (position == mTopImgAdapter.getRealCount() + 1) {
            jumpPos = 1;
        } else {
            jumpPos = position;
        }

        return jumpPos;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The snap waits for the idle state, so the swipe onto the padding page finishes first.
        // The pager then jumps without animation to the matching real page.
        if (state == ViewPager.SCROLL_STATE_IDLE && jumpPosition >= 0) {
            mTopImgVp.setCurrentItem(jumpPosition, false);
            jumpPosition = -1;
        }
    }

    /**
     * 喜欢和取消喜欢请求回调
     */
    private static class LoveCallback implements LoveNetReq.LoveResponse {

        private WeakReference<BannerBigItem> weakBannerItem;
        private boolean oldLoved;
        private BannerButton bannerButton;
        private WeakReference<View> weakClickView;

        public LoveCallback(BannerBigItem item, View clickView, BannerButton button, boolean loved) {
            weakBannerItem = new WeakReference<>(item);
            weakClickView = new WeakReference<>(clickView);
            bannerButton = button;
            oldLoved = loved;
        }

        @Override
        public void onCompleted(boolean succeed, String msg) {
            BannerBigItem item = weakBannerItem.get();
            if (item != null) {
                // Stores the result for the next doStar call.
                item.isReqSuccess = succeed;
                Context context = ProxyFactory.getProxy().getContext();
                // Success always shows a fixed string. On failure, the request's own message is
                // shown unless it is empty, in which case a fixed failure string is used instead.
                if (oldLoved) {
                    if (succeed) {
                        msg = context.getString(R.string.biz_show_unfav_success);
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            msg = context.getString(R.string.biz_show_unfav_fail);
                        }
                    }
                } else {
                    if (succeed) {
                        msg = context.getString(R.string.biz_show_fav_success);
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            msg = context.getString(R.string.biz_show_fav_fail);
                        }
                    }
                }
                ToastUtils.showToast(context, msg, succeed);
            }

            // Runs even when the item is gone. The entry ends as the flipped value on success and
            // the old value on failure.
            if (succeed) {
                bannerButton.loved = !oldLoved;
            } else {
                bannerButton.loved = oldLoved;
            }

            View clickView = weakClickView.get();
            if (clickView != null) {
                LogUtils.d("loved: " + bannerButton.loved);
                if (bannerButton.loved) {
                    setDrawableStatus(clickView, bannerButton.pressImage);
                } else {
                    setDrawableStatus(clickView, bannerButton.normalImage);
                }

                // Posted only while the clicked view still exists, and it carries the settled
                // state.
                EventBus.getDefault().post(new LoveStatusEvent(bannerButton.loved, LoveStatusEvent.TYPE_NAVBAR));
            }
        }
    }

    /**
     * Parent of the image pager. It is set in initView, and setTopImgVpLp gives it the height of
     * the first image.
     */
    private RelativeLayout mTopImgLayout;
}
