/*
 * Renders one goods cell of the two-column shelf grid from a Box. The constructor caches colors,
 * reusable text spans and the side margins. initView must run before setListener and bindData
 * because it looks up the child views they use and computes the image size passed to the image
 * loader. bindData shows or hides the cart icon, wires the touch-scale animation whose image tap
 * dispatches the box, pads the cell by its column, sets the bottom divider, and fills either the
 * goods content or an empty placeholder for blank boxes.
 */
package com.obvono.biz.show.goodsshelf.goodslist.viewholder;

import android.content.Context;
import android.content.res.Resources;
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
import androidx.legacy.widget.Space;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.anim.GoodsItemTouchScalAnim;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.utils.ShowSpannableUtils;
import com.obvono.biz.show.goodsshelf.goodslist.ColorLayout;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListFragment;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.recyclerview.utils.ItemUtils;

public class ShelfGoodsItem extends ZZBaseItem<Box.BoxGetter> implements View.OnClickListener {
    protected View rootView;
    protected ImageView bizShowShelfgoodsImgIv;
    protected Space bizShowShelfgoodsSpace;
    protected ImageView bizShowShelfgoodsTagIv;
    protected TextView bizShowShelfgoodsTitleTv;
    protected TextView bizShowShelfgoodsSloganTv;
    protected TextView bizShowShelfgoodsPriceTv;
    protected LinearLayout bizShowShelfgoodsContentLl;
    protected ColorLayout bizShowShelfgoodsColorCl;
    protected ImageView bizShowShelfgoodsCartIv;

    protected View bizShowShelfgoodsBottomlineView;
    protected ImageView bizShowShelfgoodsEmptyIv;
    private final int horizontalMargin;
    private final int horizontalSideMargin;
    /**
     * The inner edge gets half the outer padding: with a side margin of 16px each cell pads 8px
     * toward its neighbour, so two cells together leave a 16px gap matching the outer edges.
     */
    private final int horizontalCenterMargin;
    private int imageWidth;
    private int imageHeight;
    private Box mBox;
    /**
     * Updated on every bindData; onClick reports this value, so it refers to the last bound
     * position.
     */
    private int position;
    /**
     * Matches the two columns GoodsListReformer sets for this item type and feeds the image sizing
     * in initView.
     */
    private final int maxColumn = 2;

    private GoodsItemTouchScalAnim touchScalAnim;
    private final ForegroundColorSpan redSpan;
    private final StyleSpan boldSpan;
    private final StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
    /**
     * Created lazily and reused across binds; initPriceBuilder clears it, dropping both text and
     * spans, before the span fields above are applied again.
     */
    private SpannableStringBuilder priceBuilder;
    private int redColor;
    private int grayColor;
    private int blackColor;

    public ShelfGoodsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        // The touch animation belongs to this item: bindData attaches it to the image and
        // onViewDetachedFromWindow recycles it.
        touchScalAnim = new GoodsItemTouchScalAnim(this, R.layout.biz_show_item_shelfgoods);
        Context context = ProxyFactory.getProxy().getContext();
        blackColor = context.getResources().getColor(R.color.lib_widget_black);
        grayColor = context.getResources().getColor(R.color.biz_show_small_goods_express);
        redColor = context.getResources().getColor(R.color.biz_show_red);
        redSpan = new ForegroundColorSpan(redColor);
        boldSpan = new StyleSpan(Typeface.BOLD);

        Resources res = context.getResources();
        int activity_horizontal_margin = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Twice the activity horizontal margin plus the small box offset, used as the horizontal
        // margin when sizing the image.
        horizontalMargin = activity_horizontal_margin * 2 + res.getDimensionPixelSize(R.dimen.biz_show_box_small_offset);
        horizontalSideMargin = res.getDimensionPixelSize(R.dimen.activity_vertical_margin);
        horizontalCenterMargin = horizontalSideMargin / 2;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowShelfgoodsImgIv = (ImageView) rootView.findViewById(R.id.biz_show_shelfgoods_img_iv);
        bizShowShelfgoodsSpace = (Space) rootView.findViewById(R.id.biz_show_shelfgoods_space);
        bizShowShelfgoodsTagIv = (ImageView) rootView.findViewById(R.id.biz_show_shelfgoods_tag_iv);
        bizShowShelfgoodsTitleTv = (TextView) rootView.findViewById(R.id.biz_show_shelfgoods_title_tv);
        bizShowShelfgoodsSloganTv = (TextView) rootView.findViewById(R.id.biz_show_shelfgoods_slogan_tv);
        bizShowShelfgoodsPriceTv = (TextView) rootView.findViewById(R.id.biz_show_shelfgoods_price_tv);
        bizShowShelfgoodsContentLl = (LinearLayout) rootView.findViewById(R.id.biz_res_item_root);
        bizShowShelfgoodsColorCl = (ColorLayout) rootView.findViewById(R.id.biz_show_shelfgoods_color_cl);
        bizShowShelfgoodsBottomlineView = rootView.findViewById(R.id.biz_show_shelfgoods_bottomline_view);
        bizShowShelfgoodsEmptyIv = (ImageView) rootView.findViewById(R.id.biz_show_shelfgoods_empty_iv);
        bizShowShelfgoodsCartIv = (ImageView) rootView.findViewById(R.id.biz_show_shelfgoods_cart_iv);
        // The width and height of the returned params are kept so bindData can request the image
        // at exactly that size.
        ViewGroup.LayoutParams params = ItemUtils.setImageParams(activity, bizShowShelfgoodsImgIv, 1, 1, horizontalMargin, maxColumn);
        imageWidth = params.width;
        imageHeight = params.height;
    }

    @Override
    public void setListener() {
        // The image tap itself arrives through the onImageViewClick callback set in bindData; only
        // the cart icon uses this class as a click listener.
        rootView.setOnTouchListener(touchScalAnim);
        bizShowShelfgoodsCartIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the GrowingIO and Sensors Data agents around forwarding it with
        // this item's layout type and the last bound position.
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_shelfgoods, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewDetachedFromWindow(View itemView) {
        super.onViewDetachedFromWindow(itemView);
        touchScalAnim.recycle();
    }

    @Override
    public void bindData(Box.BoxGetter getter, int position) {
        mBox = getter.getBox();
        this.position = position;

        // Both branches set visibility because item views are recycled and would otherwise keep
        // the state of a previous box.
        if (mBox.needAddCart) {
            bizShowShelfgoodsCartIv.setVisibility(View.VISIBLE);
        } else {
            bizShowShelfgoodsCartIv.setVisibility(View.GONE);
        }

        touchScalAnim.setClickClose(getter.isClickClose());
        touchScalAnim.attachRequireParams(bizShowShelfgoodsImgIv, new GoodsItemTouchScalAnim.GoodsItemTouchScalAnimCallback() {
            @Override
            public void onImageViewClick() {
                // Maps the show view type to a block type before dispatching: boxes from
                // GoodsListReformer use type 3 and get "9", and a type not listed leaves the block
                // type null. mBox is read when the tap happens, so it is the box of the latest
                // bind.
                int showViewType = mBox.getIsShowViewType();
                String blockType = null;
                if (showViewType == 1) {
                    blockType = "13";
                } else if (showViewType == 22) {
                    blockType = "20";
                } else if (showViewType == 23) {
                    blockType = "21";
                } else if (showViewType == 3) {
                    blockType = "9";
                }
                if (mBox != null) {
                    mBox.setBlockType(blockType);
                }
                ShowClickDispatcher.handleBoxClick(mBox);
                // Resets the fragment's stored box id to 0 after dispatch; other fragments are
                // left alone.
                if (fragment instanceof GoodsListFragment) {
                    ((GoodsListFragment) fragment).setBoxId(0l);
                }
                // Only type 1 boxes also send the TYPE_cart_guesslike marketing event with the
                // box's name, target and index.
                if (showViewType == 1) {
                    ZZActivityViewScreenUtils.trackMktEvent(activity, ZZSenorMtkEventType.TYPE_cart_guesslike, mBox.name, null, mBox.goTo, mBox.getBoxIndex());
                }
            }
        }, position);
        setContentPadding(mBox);
        // INVISIBLE rather than GONE keeps the divider's space, so a cell keeps its height whether
        // or not the line shows; VdsAgent mirrors each visibility change to the GrowingIO agent.
        if (mBox.showBottomLine) {
            bizShowShelfgoodsBottomlineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizShowShelfgoodsBottomlineView, View.VISIBLE);
        } else {
            bizShowShelfgoodsBottomlineView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(bizShowShelfgoodsBottomlineView, View.INVISIBLE);

        }

        // Blank placeholders, added by GoodsListReformer to fill an odd row, clear every text, the
        // color list and the image, so a recycled view shows nothing of a previous box, and show
        // only the empty image.
        if (!mBox.isBlank) {
            bizShowShelfgoodsEmptyIv.setVisibility(View.GONE);
            bizShowShelfgoodsTitleTv.setText(mBox.name);
            bizShowShelfgoodsSloganTv.setText(mBox.slogan);
            setPrice(mBox);
            bizShowShelfgoodsColorCl.bindData(mBox.phrases);
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, mBox.getRealHeadImg(), bizShowShelfgoodsImgIv, imageWidth, imageHeight);
        } else {
            bizShowShelfgoodsTitleTv.setText(null);
            bizShowShelfgoodsSloganTv.setText(null);
            bizShowShelfgoodsPriceTv.setText(null);
            bizShowShelfgoodsColorCl.bindData(null);
            bizShowShelfgoodsImgIv.setImageBitmap(null);
            bizShowShelfgoodsEmptyIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置item为奇数或偶数时，该item的边距
     */
    private void setContentPadding(Box box) {
        // Top and bottom padding are read back and kept, so only the horizontal sides depend on
        // the column. The cart icon's right padding takes the same inner or outer value as the
        // cell's right side.
        int paddingTop = bizShowShelfgoodsContentLl.getPaddingTop();
        int paddingBottom = bizShowShelfgoodsContentLl.getPaddingBottom();
        if (box.isLeft) {
            bizShowShelfgoodsContentLl.setPadding(horizontalSideMargin, paddingTop, horizontalCenterMargin, paddingBottom);
            bizShowShelfgoodsCartIv.setPadding(bizShowShelfgoodsCartIv.getPaddingLeft(),
                    bizShowShelfgoodsCartIv.getPaddingTop(), horizontalCenterMargin, bizShowShelfgoodsCartIv.getPaddingBottom());
        } else {
            bizShowShelfgoodsContentLl.setPadding(horizontalCenterMargin, paddingTop, horizontalSideMargin, paddingBottom);
            bizShowShelfgoodsCartIv.setPadding(bizShowShelfgoodsCartIv.getPaddingLeft(),
                    bizShowShelfgoodsCartIv.getPaddingTop(), horizontalSideMargin, bizShowShelfgoodsCartIv.getPaddingBottom());
        }
    }


    private void setPrice(Box box) {
        // Promotion or suite prices are split at getNowPriceCount: with a price text of 8
        // characters and a count of 3, characters 0-2 get the red, bold and
        // createRedBoldMediumTextSpan styles, and 3-7 get gray and a strikethrough.
        if (box.promotionView != null || box.isSuite()) {
            initPriceBuilder();
            priceBuilder.append(box.getPriceDesc());
            priceBuilder.setSpan(redSpan, 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(boldSpan, 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(ShowSpannableUtils.createRedBoldMediumTextSpan(), 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(strikethroughSpan, box.getNowPriceCount(), box.getPriceDesc().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(ShowSpannableUtils.createGrayTextSpan(), box.getNowPriceCount(), box.getPriceDesc().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bizShowShelfgoodsPriceTv.setTextColor(grayColor);
            bizShowShelfgoodsPriceTv.setText(priceBuilder);
        } else {
            // Plain prices are black, and an empty price text falls back to the slogan. Both
            // branches set the text color because a recycled view keeps the previous one.
            bizShowShelfgoodsPriceTv.setTextColor(blackColor);
            if (!StringUtils.isEmpty(box.getPriceDesc())) {
                bizShowShelfgoodsPriceTv.setText(box.getPriceDesc());
            } else {
                bizShowShelfgoodsPriceTv.setText(box.slogan);
            }
        }
    }

    private void initPriceBuilder() {
        if (priceBuilder == null) {
            priceBuilder = new SpannableStringBuilder();
        } else {
            priceBuilder.clear();
        }
    }
}
