/*
 * Binds a product entry (a Box) into the large goods card of a list: cover image, title, slogan,
 * price, promotion banner and a row of tag phrases. The constructor resolves colors, reusable
 * spans and the tag row width once, initView caches the child views, and bindData then fills them
 * for each row in a fixed order: image, basic text, discount, tags. The Box from the last bind is
 * kept together with its position so that a click on the card can be routed to the click
 * dispatcher and the list's item listener.
 */
package com.obvono.biz.show.common.viewholder.goods;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.utils.ShowSpannableUtils;
import com.obvono.biz.show.goodsshelf.goodslist.ColorLayout;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.utils.ItemUtils;

public class BigGoodsItem extends ZZBaseItem<Box.BoxGetter> implements View.OnClickListener {
    /**
     * One strikethrough span serves every bind; it is safe to reuse because the price builder is
     * cleared before its spans are set again.
     */
    private final StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
    protected TextView bizShowBigGoodsTvTitle, bizShowBigGoodsTvIntro;
    protected ColorLayout mTagLayout;
    protected View rootView;
    private final int screenWidth;
    protected ImageView bizShowBigGoodsIcon;
    protected TextView bizShowBigGoodsTvDiscountTitle;
    protected LinearLayout bizShowBigGoodsViewDiscountContainer;
    protected TextView bizShowBigGoodsTvPrice;
    private int position;
    private Box box;
    /**
     * Created lazily on the first promotional price and then cleared and refilled, so no spans
     * from an earlier row carry over into the next one.
     */
    private SpannableStringBuilder priceBuilder;

    /**
     * Width in pixels that the tag row may fill, handed to the tag layout on each bind that has
     * tags.
     */
    final private int mTagsWidth;

    private final ForegroundColorSpan redSpan;
    private final StyleSpan boldSpan;
    private int grayColor;
    private int blackColor;


    /**
     * Colors and spans are read here once rather than in each bind, because the same item instance
     * is bound again and again as rows scroll.
     */
    public BigGoodsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        screenWidth = DevicesUtils.getScreenResolution(activity).widthPixels;
        int redColor = activity.getResources().getColor(R.color.biz_show_red);
        redSpan = new ForegroundColorSpan(redColor);
        boldSpan = new StyleSpan(Typeface.BOLD);
        grayColor = activity.getResources().getColor(R.color.biz_show_small_goods_express);
        blackColor = activity.getResources().getColor(R.color.lib_widget_black);
        // For example, an app width of 1080 with a 48 px horizontal margin and a 30 px subtitle
        // right margin gives 1080 - 96 - 30 = 954 px for the tags.
        mTagsWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext()) -
                ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.activity_horizontal_margin) * 2 -
                ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_home_slide_child_box_subtitle_right_margin);
    }

    @Override
    public void initView(View rootView) {
        // The root is kept because setListener and onClick both use it to recognise card clicks.
        this.rootView = rootView;
        bizShowBigGoodsIcon = rootView.findViewById(R.id.biz_show_bigGoods_icon);
        bizShowBigGoodsTvDiscountTitle = rootView.findViewById(R.id.biz_show_bigGoods_tv_discountTitle);
        bizShowBigGoodsViewDiscountContainer = rootView.findViewById(R.id.biz_show_bigGoods_view_discountContainer);
        bizShowBigGoodsTvTitle = rootView.findViewById(R.id.biz_show_bigGoods_tv_title);
        bizShowBigGoodsTvPrice = rootView.findViewById(R.id.biz_show_bigGoods_tv_price);
        bizShowBigGoodsTvIntro = rootView.findViewById(R.id.biz_show_bigGoods_tv_intro);
        mTagLayout = rootView.findViewById(R.id.biz_show_bigGoods_tag_layout);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(Box.BoxGetter item, int position) {
        // Position and box are stored for onClick, which may run well after binding.
        this.position = position;
        Box box = item.getBox();
        this.box = box;
        setImageInfo(item, box);
        setBasicInfo(box);
        setDiscountInfo(box);
        setTagData(box);
    }

    /**
     * 设置一些被直接展示的信息,包含标题,介绍,金额等
     */
    private void setBasicInfo(Box box) {
        bizShowBigGoodsTvTitle.setText(box.name);
        bizShowBigGoodsTvIntro.setText(box.slogan);
        // A promotion or a suite price gets the two-part styled text; any other price is shown as
        // plain bold black text.
        if (box.promotionView != null || box.isSuite()) {
            bizShowBigGoodsTvPrice.setTextColor(grayColor);
            if (priceBuilder == null) {
                priceBuilder = new SpannableStringBuilder();
            } else {
                priceBuilder.clear();
            }
            // Text up to getNowPriceCount is styled red and bold, and the rest is struck through
            // and gray. With a 7-character description and a count of 3, characters 0–2 are red
            // and characters 3–6 are struck out. The count must lie within the text's length, or
            // setSpan throws.
            priceBuilder.append(box.getPriceDesc());
            priceBuilder.setSpan(redSpan, 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(boldSpan, 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(ShowSpannableUtils.createRedBoldMediumTextSpan(), 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(strikethroughSpan, box.getNowPriceCount(), box.getPriceDesc().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(ShowSpannableUtils.createGrayTextSpan(), box.getNowPriceCount(), box.getPriceDesc().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The typeface is reset to normal because the plain branch may have left it bold on
            // this recycled view, and the bold part now comes from spans only.
            bizShowBigGoodsTvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            bizShowBigGoodsTvPrice.setText(priceBuilder);
        } else {
            bizShowBigGoodsTvPrice.setTextColor(blackColor);
            bizShowBigGoodsTvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            bizShowBigGoodsTvPrice.setText(box.getPriceDesc());
        }

    }

    private void setImageInfo(Box.BoxGetter item, Box box) {
        // The image is loaded at the size computed from the box's width, height and grid option;
        // when no params come back, no load is started.
        ViewGroup.LayoutParams params = ItemUtils.setImageParams(activity, bizShowBigGoodsIcon, box.width, box.height, item.getGridOption());
        if (params != null) {
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, box.getRealHeadImg(), bizShowBigGoodsIcon, params.width, params.height);
        }
    }

    private void setDiscountInfo(Box box) {
        // With promotions turned off, the title is cleared and the container hidden, so a recycled
        // card does not show the previous row's banner.
        if (!box.showPromotion) {
            bizShowBigGoodsTvDiscountTitle.setText(null);
            bizShowBigGoodsViewDiscountContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizShowBigGoodsViewDiscountContainer, View.GONE);
            return;
        }

        String promotionTitleShow = box.promotionSlogan;
        // A non-empty promotion slogan takes precedence; otherwise the coupon title from
        // promotionView is used as a fallback.
        if (TextUtils.isEmpty(promotionTitleShow)) {
            setOldDiscountInfo(box);
        } else {
            bizShowBigGoodsTvDiscountTitle.setText(promotionTitleShow);
            bizShowBigGoodsViewDiscountContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizShowBigGoodsViewDiscountContainer, View.VISIBLE);
        }

    }

    /**
     * The banner is shown only when promotionView exists and returns a non-null coupon title;
     * otherwise it is cleared and hidden.
     */
    private void setOldDiscountInfo(Box box) {
        String couponTitleShow = box.promotionView != null ? box.promotionView.getCouponTitleShow() : null;
        if (couponTitleShow != null) {
            bizShowBigGoodsTvDiscountTitle.setText(couponTitleShow);
            bizShowBigGoodsViewDiscountContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizShowBigGoodsViewDiscountContainer, View.VISIBLE);
        } else {
            bizShowBigGoodsTvDiscountTitle.setText(null);
            bizShowBigGoodsViewDiscountContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizShowBigGoodsViewDiscountContainer, View.GONE);
        }
    }

    /**
     * The tag row is hidden when the box is null or has no tags; otherwise it is given its width
     * before the phrases are bound, so the layout can fit them.
     */
    private void setTagData(Box box) {
        if (box != null) {
            if (box.isNotNullTag()) {
                mTagLayout.setTotalWith(mTagsWidth);
                mTagLayout.bindData(box.phrases);
                mTagLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTagLayout, View.VISIBLE);
            } else {
                mTagLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTagLayout, View.GONE);
            }
        } else {
            mTagLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTagLayout, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click is reported to both tracking SDKs, the first on entry and the second on exit,
        // whether or not a box is bound.
        VdsAgent.onClick(this, v);
        if (v == rootView) {
            // A click that arrives before any bind has no box and is ignored. Otherwise the box
            // goes to the shared click dispatcher, and then the list listener is notified with
            // this layout id and the stored position.
            if (null != box) {
                ShowClickDispatcher.handleBoxClick(box);
                handleItemClickListener(v, R.layout.biz_show_item_biggoods, position);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
