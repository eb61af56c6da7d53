/*
 * Binds one banner entry to a list row: title, optional English title and slogan, a sized header
 * image, price and promotion text, up to four action buttons and an optional new-user gift block.
 * The list framework calls initView to look up views and stamp button slot indexes, then
 * setListener to route taps here, then bindData for each position. bindData stores the banner in
 * mBanner, which every later click reads. onClick dispatches by view id and button type to
 * sharing, the contact page, the item click listener, or a favourite toggle that flips the icon at
 * once and settles it through LoveNetReq and LoveCallback.
 */
package com.obvono.biz.show.common.viewholder.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.entity.BannerButton;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.mainhome.BannerNewGift;
import com.obvono.biz.show.common.net.LoveNetReq;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Banner 新人礼ViewHolder
 */
public class BannerNewItem extends ZZBaseItem<Banner.BannerGetter> implements View.OnClickListener {

    protected View rootView;
    protected ImageView bizShowGoodsIntroImg;
    protected View mDividerView;

    protected TextView bizShowGoodsIntroTitleTv;
    protected TextView bizShowGoodsIntroTitleEnTv;
    protected TextView bizShowGoodsIntroSlogan;
    private TextView mPriceTv;
    private LinearLayout mPriceLayout;
    // 价格限时优惠文本
    private TextView mPromotionsTv;

    // 新人礼布局
    private LinearLayout mNewGiftLayout;
    private TextView mNewGiftTitleTv;
    private TextView mNewGiftClickTv;

    /**
     * Banner的按钮
     */
    protected TextView bizShowBannerTvImgs[] = new TextView[4];

    public BannerNewItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;

        bizShowGoodsIntroImg = rootView.findViewById(R.id.biz_show_new_intro_img);
        mDividerView = rootView.findViewById(R.id.biz_show_new_banner_divier_view);

        bizShowGoodsIntroTitleTv = rootView.findViewById(R.id.biz_show_new_intro_title_tv);
        bizShowGoodsIntroTitleEnTv = rootView.findViewById(R.id.biz_show_new_intro_title_en_tv);
        bizShowGoodsIntroSlogan = rootView.findViewById(R.id.biz_show_new_intro_slogan_tv);

        mPriceTv = rootView.findViewById(R.id.biz_show_new_price_tv);
        mPriceLayout = rootView.findViewById(R.id.biz_show_new_price_layout);
        mPromotionsTv = rootView.findViewById(R.id.biz_show_new_promotions_tv);

        mNewGiftLayout = rootView.findViewById(R.id.biz_show_new_banner_new_gift_layout);
        mNewGiftTitleTv = rootView.findViewById(R.id.biz_show_new_banner_new_gift_title_tv);
        mNewGiftClickTv = rootView.findViewById(R.id.biz_show_new_banner_new_gift_click_tv);

        bizShowBannerTvImgs[0] = rootView.findViewById(R.id.biz_show_new_banner_tv_img1);
        bizShowBannerTvImgs[1] = rootView.findViewById(R.id.biz_show_new_banner_tv_img2);
        bizShowBannerTvImgs[2] = rootView.findViewById(R.id.biz_show_new_banner_tv_img3);
        bizShowBannerTvImgs[3] = rootView.findViewById(R.id.biz_show_new_banner_tv_img4);

        // Each button's key-less tag holds its fixed slot 0..3, and getBannerButton reads it to
        // pick bannerButtons.get(index). The list position goes under the id_item_position key in
        // bindData, so the two tags never collide.
        for (int i = 0, len = bizShowBannerTvImgs.length; i < len; i++) {
            bizShowBannerTvImgs[i].setTag(i);
        }
    }

    @Override
    public void setListener() {
        for (TextView view : bizShowBannerTvImgs) {
            view.setOnClickListener(this);
        }
        bizShowGoodsIntroImg.setOnClickListener(this);
        mNewGiftLayout.setOnClickListener(this);
    }

    @Override
    public void bindData(Banner.BannerGetter bannerGetter, int p) {
        // Position tags are written before the null check, so every tap reports the current row
        // even when no banner is bound. The header image and gift layout keep the position as
        // their key-less tag, while the buttons keep their slot there.
        for (TextView view : bizShowBannerTvImgs) {
            view.setTag(R.id.id_item_position, p);
        }
        bizShowGoodsIntroImg.setTag(p);
        mNewGiftLayout.setTag(p);
        mBanner = bannerGetter.getBanner();
        if (mBanner == null) {
            return;
        }

        TextUtils.setText(bizShowGoodsIntroTitleTv, mBanner.title);
        TextUtils.setText(bizShowGoodsIntroTitleEnTv, mBanner.englishTitle);
        TextUtils.setVisibility(bizShowGoodsIntroTitleEnTv, mBanner.englishTitle);
        TextUtils.setText(bizShowGoodsIntroSlogan, mBanner.slogan);
        TextUtils.setVisibility(bizShowGoodsIntroSlogan, mBanner.slogan);
        setBtns(mBanner);
        setImage(mBanner, bannerGetter);

        // isShowDivider sets the divider first, but setBannerNewGift runs last and sets it again,
        // so the final state follows the gift block: hidden when a gift shows, visible otherwise.
        int dividerVisibility = mBanner.isShowDivider ? View.VISIBLE : View.GONE;
        mDividerView.setVisibility(dividerVisibility);
        // Each setVisibility is paired with VdsAgent.onSetViewVisibility so the GrowingIO agent
        // records the same state.
        VdsAgent.onSetViewVisibility(mDividerView, dividerVisibility);

        // 设置售价
        setPriceAndPromotions();

        setBannerNewGift(mBanner);
    }

    /**
     * When banner.bannerNewGift is present, shows the gift block with its doc and buttonDoc text
     * and hides the divider, since the block takes its place. Otherwise it hides the block and
     * shows the divider.
     */
    private void setBannerNewGift(Banner banner) {
        if (banner.bannerNewGift != null) {
            BannerNewGift newGift = banner.bannerNewGift;
            // show
            mNewGiftLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mNewGiftLayout, View.VISIBLE);
            mDividerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mDividerView, View.GONE);
            // 内容
            mNewGiftTitleTv.setText(newGift.doc);
            mNewGiftClickTv.setText(newGift.buttonDoc);
        } else {
            // hide
            mNewGiftLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mNewGiftLayout, View.GONE);
            mDividerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mDividerView, View.VISIBLE);
        }
    }

    /**
     * Fills the four fixed slots from bannerButtons in order: slot i shows button i with
     * pressImage when loved and normalImage otherwise, and slots past the end of the list are
     * hidden. With three buttons, slots 0 to 2 show and slot 3 is gone; a fifth button or later is
     * never shown, and a null or empty list hides all four.
     */
    private void setBtns(Banner banner) {
        if (banner.bannerButtons == null || banner.bannerButtons.size() <= 0) {
            for (TextView tv : bizShowBannerTvImgs) {
                tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv, View.GONE);
            }
        } else {
            for (int i = 0, len = bizShowBannerTvImgs.length; i < len; i++) {
                TextView tv = bizShowBannerTvImgs[i];
                if (i < banner.bannerButtons.size()) {
                    BannerButton button = banner.bannerButtons.get(i);
                    // The box page opens its comment input only for a button tagged as the comment one.
                    tv.setTag(R.id.biz_show_banner_iscomment, "4".equals(button.type));
                    if (button.loved) {
                        setBtnBackground(tv, button.pressImage, button.text);
                    } else {
                        setBtnBackground(tv, button.normalImage, button.text);
                    }
                } else {
                    tv.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tv, View.GONE);
                }
            }
        }
    }

    /**
     * Puts the drawable resource on the left of the text and makes the slot visible again, undoing
     * a hide from an earlier bind.
     */
    private void setBtnBackground(TextView tv, int resId, String text) {
        tv.setText(text);
        tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        tv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tv, View.VISIBLE);
    }

    /**
     * Sizes the image through ImageUtils.setColumnImageScaleMargin using the grid option's
     * horizontal margin and the banner's image scale. It then loads the md5 image at the returned
     * width and height, so the request matches the view size.
     */
    private void setImage(Banner banner, Banner.BannerGetter bannerGetter) {
        int cols = bannerGetter.getGridOption().getHorizontalMargin();
        ViewGroup.LayoutParams layoutParams = ImageUtils.setColumnImageScaleMargin(activity, fragment,
                bizShowGoodsIntroImg, 1, cols, banner.getImgScale());
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, banner.md5, bizShowGoodsIntroImg, layoutParams.width, layoutParams.height);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int len = 0;
        int id = v.getId();
        // Header image: its key-less tag is the list position from bindData, which is passed to
        // itemClickListener together with the row layout and view id.
        if (id == R.id.biz_show_new_intro_img) {
            Object tag = v.getTag();
            len = 0;
            if (tag != null && tag instanceof Integer && itemClickListener != null) {
                len = (int) tag;
                itemClickListener.onItemClickListener(len, R.layout.biz_show_item_new_banner, v.getId(), v);
            }
        } else if (id == R.id.biz_show_new_banner_new_gift_layout) {
            //  新人礼，点击url
            if (mBanner != null && mBanner.bannerNewGift != null && mBanner.bannerNewGift.url != null) {
                // Opens the gift url as a web page with an empty title. If the banner, gift or url
                // is missing, the tap is only logged.
                ZZUIBusDispatcher.gotoWapPage("", mBanner.bannerNewGift.url);
            } else {
                LogUtils.e("单品详细页新人礼，点击url 为空");
            }
        } else if (id == R.id.biz_show_new_banner_tv_img1
                || id == R.id.biz_show_new_banner_tv_img2
                || id == R.id.biz_show_new_banner_tv_img3
                || id == R.id.biz_show_new_banner_tv_img4) {
            // Button slots: the slot's button is found through its index tag, and a null button or
            // null type does nothing.
            BannerButton bannerButton = getBannerButton(v);
            if (bannerButton != null && bannerButton.type != null) {
                String str = bannerButton.type;
                // Maps the button type string to a local case: "2" is share, "1" is favourite, "3"
                // is contact and "4" is item click. Any other string keeps MAX_VALUE and falls to
                // default, doing nothing.
                int type = Integer.MAX_VALUE;// 无效的类型
                switch (str) {
                    case "2":
                        type = 0;
                        break;
                    case "1":
                        type = 1;
                        break;
                    case "3":
                        type = 2;
                        break;
                    case "4":
                        type = 3;
                        break;
                }
                switch (type) {
                    case 0:
                        shareContent();
                        break;
                    case 1:
                        // Records the favourite tap with the current goods title before toggling.
                        ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, ZZSenorClickType.TYPE_detail_collect, GoodsDetailUtils.getGoodsTitle(activity), null);
                        doStar(v, bannerButton);
                        break;
                    case 2:
                        ZZUIBusDispatcher.gotoContactPage(activity);
                        break;
                    case 3:
                        // Type "4" is the comment button: the row position from the
                        // id_item_position tag goes to itemClickListener. Nothing happens without
                        // a listener or an Integer tag.
                        if (itemClickListener != null) {
                            Object tag2 = v.getTag(R.id.id_item_position);
                            len = 0;
                            if (tag2 != null && tag2 instanceof Integer) {
                                len = (int) tag2;
                                itemClickListener.onItemClickListener(len, R.layout.biz_show_item_new_banner, v.getId(), v);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Runs for every click, including ids that match no branch, to pair with VdsAgent.onClick
        // at the top.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the share page with the banner's share content, using the fragment's uuid when a
     * fragment is set and the activity's uuid otherwise. The casts require the host to be a
     * ZZBaseFragment or ZZBaseActivity. Null share content is only logged.
     */
    private void shareContent() {
        if (mBanner == null) {
            return;
        }
        ShareContentWrapper shareContentWrapper = mBanner.mShareContentWrapper;
        if (shareContentWrapper != null) {
            if (fragment != null) {
                ShowClickDispatcher.gotoSharePage(activity, shareContentWrapper, ((ZZBaseFragment) fragment).getUuid());
            } else if (activity != null) {
                ShowClickDispatcher.gotoSharePage(activity, shareContentWrapper, ((ZZBaseActivity) activity).getUuid());
            }
        } else {
            LogUtils.d("Share Content is null");
        }
    }

    /**
     * Returns the button for a slot, or null when no banner or buttons are bound, when the tag is
     * not an Integer, or when the slot is outside the list, e.g. slot 3 with only two buttons.
     */
    private BannerButton getBannerButton(View tv) {
        if (mBanner == null) {
            return null;
        }
        if (mBanner.bannerButtons == null || mBanner.bannerButtons.size() == 0) {
            return null;
        }
        Object tag = tv.getTag();
        if (tag == null || !(tag instanceof Integer)) {
            return null;
        }
        int index = (int) tag;
        if (index < 0 || index >= mBanner.bannerButtons.size()) {// 防止越界
            return null;
        }
        return mBanner.bannerButtons.get(index);
    }

    /**
     * Static so LoveCallback can redraw without holding the item; it swaps only the left compound
     * drawable and leaves views that are not TextViews unchanged.
     */
    private static void setDrawableStatus(View view, int resId) {
        if (view instanceof TextView) {
            TextView btn = (TextView) view;
            btn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    /**
     * Flips button.loved and its icon before the request so the tap shows at once, and passes the
     * old value to LoveCallback so it can restore it. Example: loved is false, the user taps, the
     * icon becomes pressImage and the request asks to favourite; on failure loved returns to false
     * and normalImage comes back.
     */
    private void doStar(View clickView, BannerButton button) {
        // After a failed request, this tap only resets the flag and sends nothing; the following
        // tap proceeds.
        if (!isReqSuccess) {
            isReqSuccess = true;
            return;
        }
        if (mBanner == null) {
            return;
        }
        boolean loved = button.loved;
        button.loved = !button.loved;
        if (button.loved) {
            setDrawableStatus(clickView, button.pressImage);
        } else {
            setDrawableStatus(clickView, button.normalImage);
        }
        showLoading();
        mLoveCallback = new LoveCallback(this, clickView, button, loved);
        loveNetReq = new LoveNetReq(mBanner, button, mLoveCallback);
        loveNetReq.doRequest();
    }

    /**
     * Holds the result of the last LoveCallback; doStar reads it to decide whether a tap sends a
     * request.
     */
    private boolean isReqSuccess = true;
    /**
     * Banner from the latest bindData; the click handlers act on whatever was bound last and do
     * nothing when it is null.
     */
    private Banner mBanner;
    /**
     * The latest request and its callback, replaced on each doStar call.
     */
    private LoveNetReq loveNetReq;
    private LoveCallback mLoveCallback;

    /**
     * Holds the item and the clicked view weakly so a pending request does not keep them alive.
     * The button is held strongly, so its loved state is still settled after the item is gone.
     */
    private static class LoveCallback implements LoveNetReq.LoveResponse {
        private WeakReference<BannerNewItem> weakBannerItem;
        private WeakReference<View> weakClickView;
        private boolean oldLoved;
        private BannerButton bannerButton;

        public LoveCallback(BannerNewItem bannerItem, View clickBannerView, BannerButton bannerButton, boolean oldLoved) {
            this.weakBannerItem = new WeakReference<>(bannerItem);
            this.weakClickView = new WeakReference<>(clickBannerView);
            this.bannerButton = bannerButton;
            this.oldLoved = oldLoved;
        }

        @Override
        public void onCompleted(boolean isSuccess, String msg) {
            // Dismissing the loading indicator, updating isReqSuccess and showing the toast happen
            // only while the item still exists.
            BannerNewItem bannerItem = weakBannerItem.get();
            if (bannerItem != null) {
                bannerItem.dismissLoading();
                bannerItem.isReqSuccess = isSuccess;
                Context ctx = ProxyFactory.getProxy().getContext();
                // On success the message is always the local success string. On failure the passed
                // msg is kept unless it is empty, in which case the local fail string is used.
                // oldLoved true selects the unfavourite strings, false the favourite ones.
                if (oldLoved) {
                    if (isSuccess) {
                        msg = ctx.getString(R.string.biz_show_unfav_success);
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            msg = ctx.getString(R.string.biz_show_unfav_fail);
                        }
                    }
                } else {
                    if (isSuccess) {
                        msg = ctx.getString(R.string.biz_show_fav_success);
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            msg = ctx.getString(R.string.biz_show_fav_fail);
                        }
                    }
                }
                ToastUtils.showToast(ctx, msg, isSuccess);
            }
            // Final state: success keeps the flipped value and failure restores oldLoved. The icon
            // is then redrawn if the clicked view is still reachable.
            if (isSuccess) {
                this.bannerButton.loved = !this.oldLoved;
            } else {
                this.bannerButton.loved = this.oldLoved;
            }
            View clickView = weakClickView.get();
            if (clickView != null) {
                if (bannerButton.loved) {
                    setDrawableStatus(clickView, bannerButton.pressImage);
                } else {
                    setDrawableStatus(clickView, bannerButton.normalImage);
                }
            }
        }
    }

    /**
     * Uses the activity when it is a ZZBaseActivity and falls back to the fragment when it is a
     * ZZBaseFragment; with neither, no indicator shows. dismissLoading checks in the same order,
     * so both calls reach the same host.
     */
    private void showLoading() {
        if (this.activity != null && this.activity instanceof ZZBaseActivity) {
            ((ZZBaseActivity) this.activity).showLoading();
        } else if (this.fragment != null && this.fragment instanceof ZZBaseFragment) {
            ((ZZBaseFragment) this.fragment).showLoading();
        }
    }

    private void dismissLoading() {
        if (this.activity != null && this.activity instanceof ZZBaseActivity) {
            ((ZZBaseActivity) this.activity).dismissLoading();
        } else if (this.fragment != null && this.fragment instanceof ZZBaseFragment) {
            ((ZZBaseFragment) this.fragment).dismissLoading();
        }
    }

    /**
     * 设置价格和限时优惠
     */
    private void setPriceAndPromotions() {
        if (mBanner == null) {
            return;
        }

        // The price text, the price view and its enclosing layout all follow getPriceShow through
        // TextUtils, so they show or hide together.
        if (mPriceTv != null) {
            TextUtils.setText(mPriceTv, mBanner.getPriceShow());
            TextUtils.setVisibility(mPriceTv, mBanner.getPriceShow());
            TextUtils.setVisibility(mPriceLayout, mBanner.getPriceShow());
        }

        // The promotion text follows getPromotionsInfo the same way, independently of the price.
        if (mPromotionsTv != null) {
            TextUtils.setText(mPromotionsTv, mBanner.getPromotionsInfo());
            TextUtils.setVisibility(mPromotionsTv, mBanner.getPromotionsInfo());
        }
    }
}
