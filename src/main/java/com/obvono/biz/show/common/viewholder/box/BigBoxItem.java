/*
 * Renders one box as a card with an image, name, slogan, optional discount line, tag row and a
 * delete label. initView caches the child views and rootView, which setListener then reads, so
 * initView must run first. bindData stores the position and box that onClick reads later. A card
 * click sends the box to ShowClickDispatcher and reports the position to the item listener. A
 * delete-label click reports only the layout id.
 */
package com.obvono.biz.show.common.viewholder.box;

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
import com.obvono.biz.show.goodsshelf.goodslist.ColorLayout;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.utils.ItemUtils;

/**
 * 盒子的样式
 *
 */

public class BigBoxItem extends ZZBaseItem<Box.BoxGetter> implements View.OnClickListener {

    protected ImageView bizShowBigboxImgIcon;
    protected TextView bizShowBigboxTvTitle;
    protected TextView bizShowBigboxTvIntro;
    protected TextView bizShowBigboxDeleteTv;
    protected TextView mDiscountTitleTv;
    protected LinearLayout mDiscountContainer;
    private Box mBox;
    private int position;
    protected View rootView;
    protected ColorLayout mTagLayout;
    /**
     * Width left for the tag row, worked out once per instance: app width minus two horizontal
     * margins minus the subtitle right margin. For example, 1080 - 2×48 - 24 gives 960 px.
     */
    private final int mTagsWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext()) - (2 * ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.activity_horizontal_margin)) - ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_home_slide_child_box_subtitle_right_margin);

    public BigBoxItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View parent) {
        rootView = parent;
        bizShowBigboxImgIcon = parent.findViewById(R.id.biz_show_bigbox_img_icon);
        bizShowBigboxTvTitle = parent.findViewById(R.id.biz_show_bigbox_tv_title);
        bizShowBigboxTvIntro = parent.findViewById(R.id.biz_show_bigbox_tv_intro);
        bizShowBigboxDeleteTv = parent.findViewById(R.id.biz_show_bigbox_delete_tv);
        mDiscountTitleTv = parent.findViewById(R.id.biz_show_bigbox_tv_discountTitle);
        mDiscountContainer = parent.findViewById(R.id.biz_show_bigbox_view_discountContainer);
        mTagLayout = parent.findViewById(R.id.biz_show_bigbox_tag_layout);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
        bizShowBigboxDeleteTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Box.BoxGetter data, int pos) {
        position = pos;
        mBox = data.getBox();
        // Puts the position on the delete label itself, because its click path below calls
        // handleItemClickListener without a position argument.
        bizShowBigboxDeleteTv.setTag(pos);
        setBasicInfo(mBox);
        setDiscountInfo(mBox);
        setTagData(mBox);
        // This is set on every bind so a reused view does not keep the previous box's state. The
        // label shows only when dateOver is true.
        int deleteVisibility = mBox.dateOver ? View.VISIBLE : View.GONE;
        bizShowBigboxDeleteTv.setVisibility(deleteVisibility);
        // Each visibility change in this class is followed by a VdsAgent notice so the GrowingIO
        // view tracking sees it.
        VdsAgent.onSetViewVisibility(bizShowBigboxDeleteTv, deleteVisibility);
        // The image size comes from the box's own width and height together with the grid option.
        // The image loads only when params come back, and it loads at exactly those pixel
        // dimensions.
        ViewGroup.LayoutParams layoutParams = ItemUtils.setImageParams(activity, bizShowBigboxImgIcon, mBox.width, mBox.height, data.getGridOption());
        if (layoutParams != null) {
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, mBox.getRealHeadImg(), bizShowBigboxImgIcon, layoutParams.width, layoutParams.height);
        }
    }

    private void setBasicInfo(Box box) {
        bizShowBigboxTvTitle.setText(box.name);
        bizShowBigboxTvIntro.setText(box.slogan);
    }

    /**
     * Has three outcomes. When showPromotion is false, the line is cleared and hidden. When it is
     * true and promotionSlogan is non-empty, the slogan is shown. When it is true and the slogan
     * is empty, the older coupon data is used.
     */
    private void setDiscountInfo(Box box) {
        if (box.showPromotion) {
            String hotSlogan = box.promotionSlogan;
            if (!TextUtils.isEmpty(hotSlogan)) {
                mDiscountTitleTv.setText(hotSlogan);
                mDiscountContainer.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mDiscountContainer, View.VISIBLE);
            } else {
                setOldDiscountInfo(box);
            }
        } else {
            mDiscountTitleTv.setText(null);
            mDiscountContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mDiscountContainer, View.GONE);
        }
    }

    /**
     * 兼容旧的活动接口
     */
    private void setOldDiscountInfo(Box box) {
        // The line is hidden when promotionView or its coupon title is null. A non-null but empty
        // title still makes the container visible, since only null is checked.
        String cpnString = null;
        if (box.promotionView != null) {
            cpnString = box.promotionView.getCouponTitleShow();
        }
        if (cpnString != null) {
            mDiscountTitleTv.setText(cpnString);
            mDiscountContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mDiscountContainer, View.VISIBLE);
        } else {
            mDiscountTitleTv.setText(null);
            mDiscountContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mDiscountContainer, View.GONE);
        }
    }

    /**
     * Hides the tag row when the box is null or isNotNullTag is false. Otherwise the total width
     * is set before the phrases are bound, so the layout already has the width when it gets them.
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
    public void onClick(View view) {
        // The card branch needs a bound box, so a click before the first bind dispatches nothing.
        // The delete label is matched by id. The tracking calls at the start and end run for every
        // click.
        VdsAgent.onClick(this, view);
        if (view == rootView && mBox != null) {
            ShowClickDispatcher.handleBoxClick(mBox);
            handleItemClickListener(view, R.layout.biz_show_item_bigbox, position);
        } else if (view.getId() == R.id.biz_show_bigbox_delete_tv) {
            handleItemClickListener(view, R.layout.biz_show_item_bigbox);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
