/*
 * Shows one product inside a suite as a square image in a three-column grid, with its name, a
 * price line and an optional gift tag. The constructor works out the fixed horizontal margin, and
 * initView uses it to size the image and stores that size. bindData then fills the views and loads
 * the image at exactly that size. Taps do not go through an ordinary click listener: the
 * touch-scale animation object receives touches and calls back into bindData's callback. That
 * callback tags the box, dispatches the click and records a marketing event.
 */
package com.obvono.biz.show.common.viewholder.suite;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.widget.Space;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.anim.GoodsItemTouchScalAnim;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.recyclerview.utils.ItemUtils;

/**
 * 套装子商品
 */
public class SuiteSmallGoodsItem extends ZZBaseItem<Box.BoxGetter> {
    protected View rootView;

    protected ImageView bizShowSuiteSmallgoodsImgIv;
    protected TextView bizShowSuiteSmallgoodsTitleTv;
    protected TextView bizShowSuiteSmallgoodsPriceTv;
    protected ImageView bizShowSuiteSmallgoodsTagIv;
    protected Space bizShowSuiteSmallgoodsSpace;

    private SpannableStringBuilder priceBuilder;
    /**
     * Installed as the root view's touch listener in setListener, given the image view and a click
     * callback on every bind, and recycled when the view leaves the window.
     */
    private GoodsItemTouchScalAnim touchScalAnim;//点击小动画

    //三列
    private final int maxColumn = 3;
    /**
     * Total horizontal space taken from the screen width before it is split into columns: the
     * activity margin and the box offset, each counted for both sides.
     */
    private final int horizontalMargin;
    /**
     * Written once in initView and reused on every bind, so each image load asks for the size the
     * view was actually given.
     */
    private int imageWidth, imageHeight;

    public SuiteSmallGoodsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        touchScalAnim = new GoodsItemTouchScalAnim(this, R.layout.biz_show_item_suite_smallgoods);
        Context context = ProxyFactory.getProxy().getContext();
        int hm = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int boxOffset = context.getResources().getDimensionPixelSize(R.dimen.biz_show_box_small_offset);
        // For example, a 16px margin and a 4px offset give 16*2 + 4*2 = 40px.
        horizontalMargin = hm * 2 + boxOffset * 2;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowSuiteSmallgoodsImgIv = rootView.findViewById(R.id.biz_show_suite_smallgoods_img_iv);
        bizShowSuiteSmallgoodsSpace = rootView.findViewById(R.id.biz_show_suite_smallgoods_space);
        bizShowSuiteSmallgoodsTagIv = rootView.findViewById(R.id.biz_show_suite_smallgoods_tag_iv);
        bizShowSuiteSmallgoodsTitleTv = rootView.findViewById(R.id.biz_show_suite_smallgoods_title_tv);
        bizShowSuiteSmallgoodsPriceTv = rootView.findViewById(R.id.biz_show_suite_smallgoods_price_tv);
        //Image
        ViewGroup.LayoutParams params = ItemUtils.setImageParams(activity, bizShowSuiteSmallgoodsImgIv, 1, 1, horizontalMargin, maxColumn);
        // setImageParams sizes the image with a 1:1 ratio, after removing horizontalMargin and
        // splitting the rest across maxColumn (three) columns, then returns the params it applied.
        imageWidth = params.width;
        imageHeight = params.height;
    }

    @Override
    public void setListener() {
        // Clears any click listener so that taps are handled only through the touch animation's
        // onImageViewClick callback.
        rootView.setOnClickListener(null);
        rootView.setOnTouchListener(touchScalAnim);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        super.onViewDetachedFromWindow(view);
        // Releases the animation's hold on the views once this item is off screen; bindData
        // attaches them again on the next bind.
        touchScalAnim.recycle();
    }

    @Override
    public void bindData(Box.BoxGetter boxGetter, int position) {
        Box box = boxGetter.getBox();
        // A new callback is attached on every bind, so a reused view always reports the box and
        // position it currently shows.
        touchScalAnim.attachRequireParams(bizShowSuiteSmallgoodsImgIv, new GoodsItemTouchScalAnim.GoodsItemTouchScalAnimCallback() {
            @Override
            public void onImageViewClick() {
                if (box != null) {
                    // The block type is written onto the box before handleBoxClick, so the
                    // dispatcher sees the updated value.
                    box.setBlockType("7");
                }
                ShowClickDispatcher.handleBoxClick(box);
                // Records the tap with the product name from the box, the box name, its goTo
                // target and its index within its list.
                ZZActivityViewScreenUtils.trackMktEvent(activity, ZZSenorMtkEventType.TYPE_deatail_suite_itembox, "商品详情页推荐组合", box.itemName + "-商品详情页面", box.name, null, box.goTo, box.getBoxIndex());
            }
        }, position);
        bizShowSuiteSmallgoodsTitleTv.setText(box.name);
        setPrice(box);
        setTagStatus(box);
        //image
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, box.getRealHeadImg(), bizShowSuiteSmallgoodsImgIv, imageWidth, imageHeight);
    }

    /***
     * 设置下标
     */
    private void setTagStatus(Box box) {
        if (box.isGift) {//赠品
            bizShowSuiteSmallgoodsTagIv.setImageResource(R.drawable.biz_show_btn_gift);
            bizShowSuiteSmallgoodsTagIv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space in the layout, so rows with and
            // without a gift line up the same.
            bizShowSuiteSmallgoodsTagIv.setVisibility(View.INVISIBLE);
        }
    }

    /***
     * 设置价格
     */
    private void setPrice(Box box) {
        // Picks the price text: a non-empty price description with a positive quantity gives, for
        // example, "¥99 x2". With a quantity of 0 or less, the description is shown alone. An
        // empty description falls back to the slogan.
        String showPriceDesc = box.getPriceDesc();
        if (!StringUtils.isEmpty(showPriceDesc)) {
            if (box.quantity > 0) {
                bizShowSuiteSmallgoodsPriceTv.setText(String.format("%s x%s", showPriceDesc, box.quantity));
            } else {
                bizShowSuiteSmallgoodsPriceTv.setText(showPriceDesc);
            }
        } else {
            bizShowSuiteSmallgoodsPriceTv.setText(box.slogan);
        }
    }


    /**
     * Creates the builder on first use and clears it on later calls, so a single instance is
     * reused instead of one being allocated per call.
     */
    private void initPriceBuilder() {
        if (priceBuilder == null) {
            priceBuilder = new SpannableStringBuilder();
        } else {
            priceBuilder.clear();
        }
    }
}
