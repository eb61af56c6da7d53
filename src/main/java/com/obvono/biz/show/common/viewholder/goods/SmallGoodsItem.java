/*
 * Binds a product entry (a Box) into the small goods card used in a two-column grid: a square
 * image, title, price, an optional discount or express line, and a badge. Touch and click handling
 * is delegated to a scale animation helper, which receives the image view, the box and the
 * position on each bind. The image size is computed once in initView from the grid geometry and
 * reused for every bind, while a single span builder is cleared and refilled for promotional
 * prices.
 */
package com.obvono.biz.show.common.viewholder.goods;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.anim.GoodsItemTouchScalAnim;
import com.obvono.biz.show.common.utils.ShowSpannableUtils;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.recyclerview.utils.ItemUtils;

public class SmallGoodsItem extends ZZBaseItem<Box.BoxGetter> {
    protected ImageView bizShowSmallgoodsIvImg, bizShowSmallgoodsNewImg;
    protected RelativeLayout bizShowSmallgoodsIvImgLayout;
    protected TextView bizShowSmallgoodsTvTitle, bizShowSmallgoodsTvDiscountTitle, bizShowSmallgoodsTvPrice;
    protected View bizShowSmallgoodsViewLine;
    private Box mBox;
    private View rootView;
    /**
     * horizontalMargin, imageWidth and imageHeight are fixed per instance; the colors are resolved
     * once in the constructor.
     */
    private int horizontalMargin, blackColor, grayColor,imageWidth,imageHeight;
    private final String xianhuo;
    private int redColor;
    private final ForegroundColorSpan redSpan;
    private final StyleSpan boldSpan;
    private final StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
    private SpannableStringBuilder priceBuilder;
    private GoodsItemTouchScalAnim touchScalAnim;
    /**
     * The grid has two columns; this value feeds both the margin sum and the image size
     * calculation.
     */
    private final int maxColumn = 2;

    public SmallGoodsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        touchScalAnim = new GoodsItemTouchScalAnim(this,R.layout.biz_show_item_smallgoods);
        Context context = ProxyFactory.getProxy().getContext();
        blackColor = context.getResources().getColor(R.color.lib_widget_black);
        grayColor = context.getResources().getColor(R.color.biz_show_small_goods_express);
        redColor = context.getResources().getColor(R.color.biz_show_red);
        redSpan = new ForegroundColorSpan(redColor);
        boldSpan = new StyleSpan(Typeface.BOLD);
        int activity_horizontal_margin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int box_small_offset = context.getResources().getDimensionPixelSize(R.dimen.biz_show_box_small_offset);
        // Total horizontal space not available to images: both outer margins plus one gap between
        // the two columns, e.g. 2 * 48 + 1 * 24 = 120 px.
        horizontalMargin = activity_horizontal_margin * 2 + (maxColumn - 1) * box_small_offset;
        xianhuo = activity.getString(R.string.biz_show_collect_fast_transport);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowSmallgoodsIvImg = rootView.findViewById(R.id.biz_show_smallgoods_iv_img);
        bizShowSmallgoodsTvTitle = rootView.findViewById(R.id.biz_show_smallgoods_tv_title);
        this.bizShowSmallgoodsTvPrice = rootView.findViewById(R.id.biz_show_smallgoods_tv_price);
        this.bizShowSmallgoodsTvDiscountTitle = rootView.findViewById(R.id.biz_show_smallgoods_tv_discountTitle);
        this.bizShowSmallgoodsViewLine = rootView.findViewById(R.id.biz_show_smallgoods_view_line);
        this.bizShowSmallgoodsNewImg = rootView.findViewById(R.id.biz_show_smallgoods_new_img);
        this.bizShowSmallgoodsIvImgLayout = rootView.findViewById(R.id.biz_show_smallgoods_iv_img_layout);

        // The discount title and its divider start out visible; each bind then shows or hides them
        // through setDiscountTitle.
        bizShowSmallgoodsTvDiscountTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bizShowSmallgoodsTvDiscountTitle, View.VISIBLE);
        bizShowSmallgoodsViewLine.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bizShowSmallgoodsViewLine, View.VISIBLE);

        // The image is sized as a 1:1 square for a two-column row. The result is cached here, so
        // each bind loads at the same size without recomputing it.
        ViewGroup.LayoutParams params = ItemUtils.setImageParams(activity, bizShowSmallgoodsIvImg, 1, 1, horizontalMargin, maxColumn);
        imageWidth = params.width;
        imageHeight = params.height;
    }

    @Override
    public void setListener() {
        // Any click listener is removed and the touch animation is installed as the only handler
        // on the root.
        rootView.setOnClickListener(null);
        rootView.setOnTouchListener(touchScalAnim);
    }

    @Override
    public void onViewDetachedFromWindow(View holder) {
        super.onViewDetachedFromWindow(holder);
        // Lets the animation helper release its state when the card leaves the window.
        touchScalAnim.recycle();
    }

    @Override
    public void bindData(Box.BoxGetter item, int position) {
        mBox = item.getBox();
        // The animation helper is refreshed before the views are filled, so a touch on this row
        // acts on the current box and position rather than those of a recycled row.
        touchScalAnim.setClickClose(item.isClickClose());
        touchScalAnim.attachRequireParams(bizShowSmallgoodsIvImg,mBox,position);
        bizShowSmallgoodsTvTitle.setText(mBox.name);
        setPrice(mBox);
        setDiscountTitle(mBox);
        setTagStatus(mBox);

        ZZImageloader.loadImageWithImageViewSize(activity, fragment, mBox.getRealHeadImg(), bizShowSmallgoodsIvImg, imageWidth, imageHeight);
    }

    private void setTagStatus(Box mBox) {
        // A coupon badge has priority over the "new" badge. With neither badge, the view becomes
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        if(mBox.promotionView!=null){
            bizShowSmallgoodsNewImg.setImageResource(R.drawable.biz_show_coupon);
            bizShowSmallgoodsNewImg.setVisibility(View.VISIBLE);
        }else if(mBox.showNewPop||mBox.isNew){
            bizShowSmallgoodsNewImg.setImageResource(R.drawable.biz_show_ic_new);
            bizShowSmallgoodsNewImg.setVisibility(View.VISIBLE);
        }else{
            bizShowSmallgoodsNewImg.setVisibility(View.INVISIBLE);
        }
    }

    private void setDiscountTitle(Box box) {
        // Promotional boxes show the promotion title in red only when showExpress is set.
        // Non-promotional boxes show the gray fixed string when there is a price description, the
        // box is not presell and showExpress is set; every other case hides the line.
        if (box.promotionView != null) {
            if (box.showExpress) {
                setDiscountTitleVisiable(redColor, box.promotionView.title);
            } else {
                setDiscountTitleGone();
            }

        } else {
            String priceDesc = box.getPriceDesc();
            if (!StringUtils.isEmpty(priceDesc)) {
                if (!box.isPresell() && box.showExpress) {
                    setDiscountTitleVisiable(grayColor, xianhuo);
                } else {
                    setDiscountTitleGone();
                }
            } else {
                setDiscountTitleGone();
            }
        }
    }

    /**
     * The title and its divider line are always shown or hidden together.
     */
    private void setDiscountTitleVisiable(int color, String title) {
        bizShowSmallgoodsTvDiscountTitle.setTextColor(color);
        bizShowSmallgoodsTvDiscountTitle.setText(title);
        bizShowSmallgoodsTvDiscountTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bizShowSmallgoodsTvDiscountTitle, View.VISIBLE);
        bizShowSmallgoodsViewLine.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bizShowSmallgoodsViewLine, View.VISIBLE);
    }

    private void setDiscountTitleGone() {
        // The text is cleared as well as hidden, so a recycled card keeps no stale title.
        bizShowSmallgoodsTvDiscountTitle.setText(null);
        bizShowSmallgoodsTvDiscountTitle.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(bizShowSmallgoodsTvDiscountTitle, View.GONE);
        bizShowSmallgoodsViewLine.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(bizShowSmallgoodsViewLine, View.GONE);
    }

    private void setPrice(Box box) {
        // Unlike the big card, only the presence of promotionView triggers the styled price; suite
        // boxes without a promotion get plain text.
        if (box.promotionView != null) {
            initPriceBuilder();
            priceBuilder.append(box.getPriceDesc());
            // Characters before getNowPriceCount are red and bold, and the rest up to the end is
            // struck through and gray. For example, a count of 4 on 9 characters styles indices
            // 0–3 and 4–8. The count must not exceed the text length.
            priceBuilder.setSpan(redSpan, 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(boldSpan, 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(ShowSpannableUtils.createRedBoldMediumTextSpan(), 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(strikethroughSpan, box.getNowPriceCount(), box.getPriceDesc().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(ShowSpannableUtils.createGrayTextSpan(), box.getNowPriceCount(), box.getPriceDesc().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bizShowSmallgoodsTvPrice.setTextColor(grayColor);
            bizShowSmallgoodsTvPrice.setText(priceBuilder);
        } else {
            bizShowSmallgoodsTvPrice.setTextColor(blackColor);
            // When the price description is empty, the slogan takes the price slot instead.
            if (!StringUtils.isEmpty(box.getPriceDesc())) {
                bizShowSmallgoodsTvPrice.setText(box.getPriceDesc());
            } else {
                bizShowSmallgoodsTvPrice.setText(box.slogan);
            }
        }
    }

    /**
     * Reuses one builder across binds; clear() drops both the text and the spans of the previous
     * row.
     */
    private void initPriceBuilder() {
        if (priceBuilder == null) {
            priceBuilder = new SpannableStringBuilder();
        } else {
            priceBuilder.clear();
        }
    }
}
