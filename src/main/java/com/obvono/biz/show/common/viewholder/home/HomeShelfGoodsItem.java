/*
 * Shows one shelf goods box as a grid cell in one of two states. A normal box shows its image,
 * title, price and phrases. A blank box shows a formatted count and name instead. bindData stores
 * the getter, the box and the position, then sizes the image and content from the getter's grid
 * options, fills in one state and hides the views of the other. A tap on the image goes through
 * the touch and scale animation's callback, which adjusts the box's block type by view type,
 * dispatches the box click and sends a marketing event. A tap on a blank box's root opens a filter
 * page built from its LevelTag, and the animation is recycled when the view leaves the window.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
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
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.anim.GoodsItemTouchScalAnim;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.biz.show.common.utils.ShowSpannableUtils;
import com.obvono.biz.show.goodsshelf.goodslist.ColorLayout;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.utils.ItemUtils;

/**
 * 首页货架商品的item
 */

public class HomeShelfGoodsItem extends ZZBaseItem<Box.BoxGetter> {

    protected ImageView shelfGoodsImgIv;
    protected Space shelfGoodsSpace;
    protected ImageView shelfGoodsTagIv;
    protected TextView shelfGoodsTitleTv;
    protected TextView shelfGoodsPriceTv;
    protected LinearLayout shelfGoodsContentLl;
    protected ColorLayout shelfGoodsColorCl;
    protected TextView mEmptyTv;
    protected LinearLayout mEmptyLayout;
    /**
     * 视图触摸、缩放动画控制器
     */
    private GoodsItemTouchScalAnim touchScalAnim = new GoodsItemTouchScalAnim(this, R.layout.biz_show_item_home_shelf_goods);
    private int position;
    private Box mMBox;
    /**
     * Set by setContentPadding and then used as the load size for the goods image, so the padding
     * step must run first in bindData.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * 列最大数，一行显示的Item个数
     */
    private final int maxColumn = 2;
    /**
     * The default total horizontal margin: two activity margins plus one decoration offset.
     * setContentPadding uses it unless the grid option sets a left decoration margin.
     */
    private final int horizontalMargin;
    /**
     * A single span instance is reused on every bind. The builder is cleared before the spans are
     * set again.
     */
    private final StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
    private int blackColor;
    private int grayColor;
    private int redColor;
    private final ForegroundColorSpan redSpan;
    private final StyleSpan boldSpan;
    /**
     * Created lazily in initPriceBuilder and cleared before each reuse, so it only ever holds the
     * current price.
     */
    private SpannableStringBuilder priceBuilder;
    /**
     * Read by the root click listener, which setListener installs only once. Keeping the latest
     * getter here lets that listener act on the current box.
     */
    private Box.BoxGetter boxGetter;
    protected View rootView;

    public HomeShelfGoodsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);

        // Colors and spans are resolved once per item, not on every bind.
        Context context = ProxyFactory.getProxy().getContext();

        blackColor = context.getResources().getColor(R.color.lib_widget_black);
        grayColor = context.getResources().getColor(R.color.biz_show_small_goods_express);
        redColor = context.getResources().getColor(R.color.biz_show_red);
        redSpan = new ForegroundColorSpan(redColor);
        boldSpan = new StyleSpan(Typeface.BOLD);

        int activityHorizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int decorationMargin = context.getResources().getDimensionPixelSize(R.dimen.biz_show_box_small_offset);
        // For example, a 16px activity margin and an 8px offset give 16 * 2 + 8 = 40px.
        horizontalMargin = activityHorizontalMargin * 2 + decorationMargin * 1;
    }

    @Override
    public void initView(View convertView) {
        rootView = convertView;

        shelfGoodsImgIv = (ImageView) convertView.findViewById(R.id.biz_show_home_shelf_goods_img_iv);
        shelfGoodsSpace = (Space) convertView.findViewById(R.id.biz_show_home_shelf_goods_space);
        shelfGoodsTagIv = (ImageView) convertView.findViewById(R.id.biz_show_home_shelf_goods_tag_iv);
        shelfGoodsTitleTv = (TextView) convertView.findViewById(R.id.biz_show_home_shelf_goods_title_tv);
        shelfGoodsPriceTv = (TextView) convertView.findViewById(R.id.biz_show_home_shelf_goods_price_tv);
        shelfGoodsContentLl = (LinearLayout) convertView.findViewById(R.id.biz_show_home_shelf_goods_content_ll);
        shelfGoodsColorCl = (ColorLayout) convertView.findViewById(R.id.biz_show_home_shelf_goods_color_cl);
        mEmptyTv = (TextView) convertView.findViewById(R.id.biz_show_home_shelf_goods_empty_tv);
        mEmptyLayout = (LinearLayout) convertView.findViewById(R.id.biz_show_home_shelf_goods_empty_layout);
    }

    @Override
    public void setListener() {
        // Only a blank box whose getter is a LevelTag.LevelTagGetter opens anything. Every other
        // tap only reaches the analytics call at the end.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (boxGetter != null) {
                    Box box = boxGetter.getBox();
                    if (box != null) {
                        if (box.isBlank) {
                            if (boxGetter instanceof LevelTag.LevelTagGetter) {
                                LevelTag levelTag = ((LevelTag.LevelTagGetter) boxGetter).getLevelTag();
                                if (levelTag != null) {
                                    // If no child tag is built, nothing opens and no click is
                                    // tracked.
                                    LevelTag chidLevelTag = levelTag.createFilterSecondData("-1", true);
                                    if (chidLevelTag != null) {
                                        chidLevelTag.removeLastOther();
                                        ShowClickDispatcher.gotoFilterSecondActivity(chidLevelTag);
                                        ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, ZZSenorClickType.TYPE_main_meau_area_more, mMBox.emptyShowName);
                                    }
                                }
                            }
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 设置商品图的触摸动画、缩放动画事件监听
        rootView.setOnTouchListener(touchScalAnim);
    }


    @Override
    public void onViewDetachedFromWindow(View holder) {
        super.onViewDetachedFromWindow(holder);
        // Recycled on detach. The next bindData calls attachRequireParams again with a fresh image
        // view, callback and position.
        touchScalAnim.recycle();
    }

    @Override
    public void bindData(final Box.BoxGetter getter, final int position) {
        rootView.setTag(position);

        this.boxGetter = getter;
        this.position = position;
        mMBox = getter.getBox();

        final Box.BoxGetter boxGetter = getter;
        // 获取商品图控件边界，并传入触摸、缩放动画控制器使用
        touchScalAnim.attachRequireParams(shelfGoodsImgIv, new GoodsItemTouchScalAnim.GoodsItemTouchScalAnimCallback() {
                    @Override
                    public void onImageViewClick() {

                        if (mMBox != null) {
                            // View types 4, 5 and 7 set block types "6", "3" and "8". Any other
                            // view type leaves the block type as it is. For example, view type 5
                            // with home block type "0" first clears the block id and then sets
                            // "3".
                            if (4 == mMBox.getIsShowViewType()) {
                                mMBox.setBlockType("6");
                            } else if (5 == mMBox.getIsShowViewType()) {
                                //首页点击进来的 不传blockid
                                if ("0".equals(GoodsDetailUtils.getHomeBlockType(boxGetter))) {
                                    mMBox.setBlockId(null);
                                }
                                mMBox.setBlockType("3");
                            } else if (7 == mMBox.getIsShowViewType()) {
                                mMBox.setBlockType("8");
                            } else {
                                mMBox.getIsShowViewType();
                            }
                        }

                        // The click is dispatched only after the block type has been adjusted, so
                        // the dispatcher sees the updated values.
                        ShowClickDispatcher.handleBoxClick(mMBox);

                        // The marketing event is chosen by the same view type. View types other
                        // than 4, 5 and 7 send no event.
                        if (4 == mMBox.getIsShowViewType()) {
                            ZZActivityViewScreenUtils.trackMktEvent(activity, ZZSenorMtkEventType.TYPE_deatail_recommend_itembox, "商品详情页推荐商品", mMBox.itemName + "-商品详情页面", mMBox.name, null, mMBox.goTo, mMBox.getBoxIndex());
                        } else if (5 == mMBox.getIsShowViewType()) {
                            ZZActivityViewScreenUtils.trackMktEvent(activity, ZZSenorMtkEventType.TYPE_main_meau_area, mMBox.boxTypeName + "-全品目录", "首页", mMBox.name, mMBox.parentTagId, mMBox.goTo, mMBox.getBoxIndex());
                        } else if (7 == mMBox.getIsShowViewType()) {
                            ZZActivityViewScreenUtils.trackMktEvent(activity, ZZSenorMtkEventType.TYPE_PAY_COMLETE_BOX, mMBox.refName, "支付成功页", mMBox.name, null, mMBox.goTo, mMBox.getBoxIndex());
                        }
                    }
                },
                position);
        int dimens18dip = DevicesUtils.dip2px(ProxyFactory.getContext(), 18);
        int dimens5dip = DevicesUtils.dip2px(ProxyFactory.getContext(), 5);
        // The top padding is a fixed 5dp, while the bottom padding comes from the box's
        // bottomMargin.
        shelfGoodsContentLl.setPadding(0, dimens5dip, 0, mMBox.bottomMargin);

        // This must run before the image load below, because it sets imageWidth and imageHeight.
        setContentPadding(getter);

        // Each branch sets the visibility of every part it uses, so a reused cell never keeps
        // views from the other state.
        if (!mMBox.isBlank) {
            shelfGoodsTitleTv.setText(mMBox.name);
            setPrice(mMBox);
            shelfGoodsColorCl.bindData(mMBox.phrases);
            shelfGoodsColorCl.setPos(position);

            ZZImageloader.loadImageWithImageViewSize(activity, fragment, mMBox.getRealHeadImg(),
                    shelfGoodsImgIv, imageWidth, imageHeight);

            mEmptyLayout.setVisibility(View.GONE);
            // Each visibility change is followed by the matching VdsAgent notification.
            VdsAgent.onSetViewVisibility(mEmptyLayout, View.GONE);
            shelfGoodsContentLl.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shelfGoodsContentLl, View.VISIBLE);
            shelfGoodsPriceTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shelfGoodsPriceTv, View.VISIBLE);

            TextUtils.setVisibility(shelfGoodsColorCl, mMBox.isShowTagLayout);
        } else {

            // Text, phrases and bitmap are cleared so that no earlier box shows through in the
            // placeholder.
            shelfGoodsTitleTv.setText(null);
            shelfGoodsPriceTv.setText(null);
            shelfGoodsColorCl.bindData(null);
            shelfGoodsImgIv.setImageBitmap(null);

            // The string resource is filled with the count as text and the name, and the result is
            // parsed as HTML on the next line.
            String showTitle = ResUtils.format(ProxyFactory.getContext(), R.string.biz_show_home_shelft_title_new, mMBox.emptyShowNum + "", mMBox.emptyShowName);

            mEmptyTv.setText(Html.fromHtml(showTitle));
            mEmptyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mEmptyLayout, View.VISIBLE);
            // INVISIBLE keeps the content's space in the layout, while the price and color layout
            // are removed with GONE.
            shelfGoodsContentLl.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(shelfGoodsContentLl, View.INVISIBLE);
            shelfGoodsPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shelfGoodsPriceTv, View.GONE);
            shelfGoodsColorCl.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shelfGoodsColorCl, View.GONE);
        }

        // Centering is applied in both states.
        shelfGoodsTitleTv.setGravity(Gravity.CENTER_HORIZONTAL);
        shelfGoodsPriceTv.setGravity(Gravity.CENTER_HORIZONTAL);
        shelfGoodsColorCl.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 根据列数和边距计算图片及内容区域的宽度
     */
    private void setContentPadding(Box.BoxGetter getter) {
        // If the grid gives a left decoration margin, (left + right) * maxColumn replaces the
        // default margin. Example: 2 columns with 10px each side give 40px. The color layout width
        // divides the rest by the column count: 1080px screen minus 40 gives 520px.
        int maxColumn = getter.getGridOption().getMaxColumn();
        int totalWith = 0;
        int realHorizontalMargin = horizontalMargin;
        if (getter.getGridOption().getDecorationLefMargin() > 0) {
            realHorizontalMargin = (getter.getGridOption().getDecorationLefMargin() * maxColumn + maxColumn * getter.getGridOption().getDecorationRightMargin());
        }
        totalWith = realHorizontalMargin;
        int singleItemWidth = (int) (((float) (DevicesUtils.getAppWidth(ProxyFactory.getContext()) - totalWith)) / maxColumn);
        shelfGoodsColorCl.setTotalWith(singleItemWidth);
        // The returned params give the image size. The content column below is set to the same
        // width.
        ViewGroup.LayoutParams imageWidthHeight = ItemUtils.setImageParams(activity, shelfGoodsImgIv, 1, 1, totalWith, maxColumn);
        imageWidth = imageWidthHeight.width;
        imageHeight = imageWidthHeight.height;

        ViewGroup.LayoutParams layoutParams = shelfGoodsContentLl.getLayoutParams();
        layoutParams.width = imageWidth;
        shelfGoodsContentLl.setLayoutParams(layoutParams);
    }


    private void setPrice(Box box) {
        // A promotion or a suite gets two styles. The first getNowPriceCount characters are red
        // and bold, and the rest is struck through and gray. For example, with "12.9 19.9" and a
        // count of 4, "12.9" is red and bold and " 19.9" is struck. The count must lie between 0
        // and the text length.
        if (box.promotionView != null || box.isSuite()) {
            // Resets the bold typeface that an earlier bind of the plain branch may have set.
            shelfGoodsPriceTv.setTypeface(Typeface.create(shelfGoodsPriceTv.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            initPriceBuilder();
            priceBuilder.append(box.getPriceDesc());
            priceBuilder.setSpan(redSpan, 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(boldSpan, 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(ShowSpannableUtils.createRedBoldMediumTextSpan(), 0, box.getNowPriceCount(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(strikethroughSpan, box.getNowPriceCount(), box.getPriceDesc().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(ShowSpannableUtils.createGrayTextSpan(), box.getNowPriceCount(), box.getPriceDesc().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shelfGoodsPriceTv.setTextColor(grayColor);
            shelfGoodsPriceTv.setText(priceBuilder);
        } else {
            // Plain prices are bold and black. When the price description is empty, the slogan is
            // shown instead.
            shelfGoodsPriceTv.setTypeface(shelfGoodsPriceTv.getTypeface(), Typeface.BOLD);
            shelfGoodsPriceTv.setTextColor(blackColor);
            if (!StringUtils.isEmpty(box.getPriceDesc())) {
                shelfGoodsPriceTv.setText(box.getPriceDesc());
            } else {
                shelfGoodsPriceTv.setText(box.slogan);
            }
        }
    }

    /**
     * Reuses one builder across binds, so the spans from the last price do not pile up.
     */
    private void initPriceBuilder() {
        if (priceBuilder == null) {
            priceBuilder = new SpannableStringBuilder();
        } else {
            priceBuilder.clear();
        }
    }
}
