/*
 * Binds one two-level shelf goods box into a recycled list cell, showing its image, title, tags,
 * color swatches and price. initView must run first, because bindData reads every cached child
 * view. On each call, bindData stores the box and position, sizes the image for the grid's column
 * count and pads two-column cells. It then either fills the content, calling setPrice for the
 * price text, or clears everything and shows the empty placeholder. onClick reports the position
 * saved by the latest bindData.
 */
package com.obvono.biz.show.goodsshelf.goodslist.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.widget.Space;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.anim.GoodsItemTouchScalAnim;
import com.obvono.biz.show.goodsshelf.goodslist.ColorLayout;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TwoLevelBox;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TwoLevelPhrase;
import com.obvono.biz.show.newdetail.widget.ZZGoodsColorLayout;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.string.SpannableStringUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.List;

/**
 * A list item whose bound data is a getter that supplies both the box and the grid option used for
 * layout.
 */
public class TwoLevelShelfGoodsItem extends ZZBaseItem<TwoLevelBox.TwoLevelBoxGetter> implements View.OnClickListener {

    protected View                    rootView;
    protected ImageView               bizShowShelfgoodsImgIv;
    protected Space                   bizShowShelfgoodsSpace;
    protected TextView                bizShowShelfgoodsPriceTv;
    protected TextView                bizShowShelfgoodsTitleTv;
    protected View                    bizShowShelfgoodsBottomlineView;
    protected ZZGoodsColorLayout      bizShowShelfgoodsColorCl;
    protected LinearLayout            bizShowShelfgoodsContentLl;
    protected ImageView               bizShowShelfgoodsEmptyIv;

    private SpannableStringBuilder priceBuilder;
    private final StrikethroughSpan    strikethroughSpan = new StrikethroughSpan();
    private       GoodsItemTouchScalAnim touchScalAnim     = new GoodsItemTouchScalAnim(this, R.layout.biz_show_item_shelfgoods);
    private int blackColor;
    private int grayColor;
    private int redColor;
    /**
     * This span is final but built in the constructor, because its color comes from resources
     * loaded there.
     */
    private final ForegroundColorSpan redSpan;
    private final StyleSpan           boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
    private int imageWidth;
    private int imageHeight;
    private int position;
    private TwoLevelBox mBox;

    private ColorLayout             shelfGoodsTagListlayout;

    /**
     * The 6dp gutter in pixels; horizontalCenterMargin is half of it, truncated by the int cast,
     * so 18 px gives 9 and 13 px gives 6.
     */
    private final int horizontalMargin;
    private int      horizontalCenterMargin;

    public TwoLevelShelfGoodsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);

        // Colors come from the proxy context, not the activity, and are resolved once for each
        // item instance.
        Context context = ProxyFactory.getProxy().getContext();
        blackColor = context.getResources().getColor(R.color.lib_widget_black);
        grayColor = context.getResources().getColor(R.color.biz_show_small_goods_express);
        redColor = context.getResources().getColor(R.color.biz_show_red);
        redSpan = new ForegroundColorSpan(redColor);

        horizontalMargin = DevicesUtils.dip2px(context, 6f);
        horizontalCenterMargin = (int) (horizontalMargin / 2f);
    }

    @Override
    public void initView(View view) {
        this.rootView = view;

        bizShowShelfgoodsImgIv = (ImageView) rootView.findViewById(R.id.biz_show_twolevel_shelfgoods_img_iv);
        bizShowShelfgoodsSpace = (Space) rootView.findViewById(R.id.biz_show_twolevel_shelfgoods_space);
        shelfGoodsTagListlayout = (ColorLayout) rootView.findViewById(R.id.biz_show_twolevel_shelfgoods_tag_list_layout);
        bizShowShelfgoodsTitleTv = (TextView) rootView.findViewById(R.id.biz_show_twolevel_shelfgoods_title_tv);
        bizShowShelfgoodsPriceTv = (TextView) rootView.findViewById(R.id.biz_show_twolevel_shelfgoods_price_tv);
        bizShowShelfgoodsContentLl = (LinearLayout) rootView.findViewById(R.id.biz_res_item_root);
        bizShowShelfgoodsColorCl = (ZZGoodsColorLayout) rootView.findViewById(R.id.biz_show_twolevel_shelfgoods_color_cl);
        bizShowShelfgoodsBottomlineView = rootView.findViewById(R.id.biz_show_twolevel_shelfgoods_bottomline_view);
        bizShowShelfgoodsEmptyIv = (ImageView) rootView.findViewById(R.id.biz_show_twolevel_shelfgoods_empty_iv);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Since cells are reused, position is the one written by the most recent bindData, not the
        // one from when the view was created.
        this.handleItemClickListener(view, R.layout.biz_show_item_twolevel_shelfgoods, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        super.onViewDetachedFromWindow(view);
    }

    @Override
    public void bindData(TwoLevelBox.TwoLevelBoxGetter twoLevelBoxGetter, int pos) {
        // Both mBox and position are kept in fields because setPrice and onClick read them later.
        mBox = twoLevelBoxGetter.getTwoLevelBox();
        position = pos;

        int maxColumn = twoLevelBoxGetter.getGridOption().getMaxColumn();
        // Without an image the scale stays 1.0, so the image height equals its width.
        float scale = 1.0f;
        BaseImg baseImg = mBox.image;
        if (baseImg != null) {
            scale = baseImg.getScale();
        }

        // The side margin is passed only for two-column grids. When no layout params come back,
        // imageWidth and imageHeight keep the values from the previous binding.
        ViewGroup.LayoutParams layoutParams = ImageUtils.setColumnImageScaleMargin(activity, fragment, bizShowShelfgoodsImgIv, maxColumn, maxColumn == 2 ? horizontalMargin : 0, scale);
        if(layoutParams != null){
            imageWidth = layoutParams.width;
            // Height follows from the width and the ratio: a width of 300 with scale 0.75 gives
            // 400.
            imageHeight = (int)(imageWidth / scale);
        }

        if(maxColumn == 2){
            // Splits the gutter between the two cells of a row.
            setContentPadding(mBox);
        }

        if (!mBox.isBlank) {

            bizShowShelfgoodsEmptyIv.setVisibility(View.GONE);
            bizShowShelfgoodsTitleTv.setText(mBox.getTitle());

            List<TwoLevelPhrase> tags = mBox.tags;
            if(tags != null){
                // The array has one slot for each list entry, so a null tag leaves a null slot in
                // the array handed to the layout.
                Box.Phrase[] phrases = new Box.Phrase[tags.size()];
                for (int i = 0; i < tags.size(); i++) {
                    TwoLevelPhrase tag = tags.get(i);
                    if (tag != null) {
                        phrases[i] = new Box.Phrase();
                        phrases[i].phrase = tag.name;
                        phrases[i].highlight = true;
                        // Only tag types 0 and 3 are flagged red; every other type gets isRed
                        // false.
                        phrases[i].isRed = tag.type == 0 || tag.type == 3;

                    }
                }
                // The tag style is set again on every bind, before the phrases are bound.
                shelfGoodsTagListlayout.isCustom(true);
                shelfGoodsTagListlayout.setTagPadding(6, 3);
                shelfGoodsTagListlayout.setBgColor(R.color.biz_show_red);
                shelfGoodsTagListlayout.setTextColor(R.color.bg_white);
                shelfGoodsTagListlayout.setTagSize(11);
                shelfGoodsTagListlayout.bindData(phrases);
                shelfGoodsTagListlayout.setVisibility(View.VISIBLE);
            } else {
                shelfGoodsTagListlayout.setVisibility(View.GONE);
            }


            List<String> colors = mBox.getColors();
            if (CollectionsUtil.isNotEmpty(colors)) {
                bizShowShelfgoodsColorCl.setColors(activity, colors.toArray(new String[colors.size()]));
                bizShowShelfgoodsColorCl.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizShowShelfgoodsColorCl, View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the swatch row's space, so the cell height
                // doesn't depend on having colors.
                bizShowShelfgoodsColorCl.setVisibility(View.INVISIBLE);
                // Each visibility change is reported to VdsAgent right after setVisibility.
                VdsAgent.onSetViewVisibility(bizShowShelfgoodsColorCl, View.INVISIBLE);
            }
            bizShowShelfgoodsColorCl.setPadding(DevicesUtils.dip2px(ProxyFactory.getContext(), 2f), 0, 0, 0);

            setPrice();
            if (baseImg != null) {
                // The image is requested at the size computed above.
                ZZImageloader.loadImageWithImageViewSize(activity, fragment, baseImg.md5, bizShowShelfgoodsImgIv, imageWidth, imageHeight);
            } else {
                bizShowShelfgoodsImgIv.setImageBitmap(null);
            }
        } else {
            // The cell is recycled, so each text and the color row are cleared; stale data from an
            // earlier box would otherwise remain.
            bizShowShelfgoodsTitleTv.setText(null);
            bizShowShelfgoodsPriceTv.setText(null);
            bizShowShelfgoodsColorCl.setColors(activity, null);
            shelfGoodsTagListlayout.setVisibility(View.GONE);

            bizShowShelfgoodsImgIv.setImageBitmap(null);//将做为空时占位使用，所以得修改商品时,进行将图片置空

            bizShowShelfgoodsEmptyIv.setVisibility(View.VISIBLE);
        }

        // This runs for blank and normal boxes alike, and it overrides the swatch visibility set
        // above. In two-column grids it follows only the isNotShowColorTag flag; otherwise it
        // follows whether colors is non-empty.
        if(maxColumn == 2){
            TextUtils.setVisibility(bizShowShelfgoodsColorCl, !mBox.isNotShowColorTag);
        }else{
            TextUtils.setVisibility(bizShowShelfgoodsColorCl, CollectionsUtil.isNotEmpty(mBox.colors));
        }

        LogUtils.d("pos: "+ pos + "显示色块：" + !mBox.isNotShowColorTag());

    }

    /**
     * Reads the price fields of mBox, so it must run after bindData has assigned the box.
     */
    private void setPrice() {
        int priceType = mBox.priceType;
        int price = mBox.getPrice();
        int originPrice = mBox.getOriginalPrice();

        //金额隐藏
        if (price == 0) {
            bizShowShelfgoodsPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizShowShelfgoodsPriceTv, View.GONE);
        } else {
            // A price of 0 hides the view, but the text below is still set.
            bizShowShelfgoodsPriceTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizShowShelfgoodsPriceTv, View.VISIBLE);
        }

        boolean minNoEqualMax = mBox.isMinNoEqualMax();
        boolean originMinNoEqualMax = mBox.isOriginalMinNoEqualMax();
        // The second argument is true when the minimum and maximum prices are equal.
        String priceStr = NumberUtils.getPriceWithYuanSigin(price, !minNoEqualMax);
        // Equal current and original prices give plain text in the standard price color.
        // Otherwise, both formatted strings go to the promotion styler with two color resources
        // and two text sizes.
        if (price == originPrice) {// 正常
            bizShowShelfgoodsPriceTv.setText(priceStr);
            bizShowShelfgoodsPriceTv.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_show_twolevel_price_color));
        } else { // 促销

            // The original price gets its own flag saying whether its minimum and maximum are
            // equal.
            String promotionStr = NumberUtils.getPriceWithYuanSigin(originPrice, !originMinNoEqualMax);
            CharSequence promotionPrice = SpannableStringUtils
                    .createPromotionStyle(ProxyFactory.getContext(),
                            priceStr, promotionStr,
                            R.color.biz_show_twolevel_red, R.color.biz_show_twolevel_price_color,
                            R.dimen.text_size_13sp,
                            R.dimen.text_size_11sp);
            bizShowShelfgoodsPriceTv.setText(promotionPrice);
        }
    }

    /**
     * Keeps the existing top and bottom padding and pads only the inner side. A left cell gets
     * right padding and a right cell gets left padding, so with 9 px each, two neighbors leave an
     * 18 px gutter.
     */
    private void setContentPadding(TwoLevelBox mBox) {
        int paddingTop = bizShowShelfgoodsContentLl.getPaddingTop();
        int paddingBottom = bizShowShelfgoodsContentLl.getPaddingBottom();

        if(mBox.isLeft){
            bizShowShelfgoodsContentLl.setPadding(0, paddingTop, horizontalCenterMargin, paddingBottom);
        }else{
            bizShowShelfgoodsContentLl.setPadding(horizontalCenterMargin, paddingTop, 0, paddingBottom);
        }

    }

    /**
     * 初始化价格spanbuilder对象
     */
    private void initPriceBuilder() {
        // Reuses one builder across binds by clearing it instead of allocating a new one each
        // time.
        if (priceBuilder == null) {
            priceBuilder = new SpannableStringBuilder();
        } else {
            priceBuilder.clear();
        }
    }
}
