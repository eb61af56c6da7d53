/*
 * Binds one option line of a goods detail page: a short type label, an optional tag, a title, a
 * right-side icon and a bottom divider. bindData sizes the type label by text length and shows or
 * hides the tag. It then styles the divider margin and the icon padding according to the model's
 * style type. Taps on the whole row go to the shared click handler under this layout id.
 */
package com.obvono.biz.show.common.viewholder.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsSkuItemModel;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

public class GoodsSkuItem extends ZZBaseItem<GoodsSkuItemModel.GoodsSkuItemModelGetter> implements View.OnClickListener {
    private TextView mTypeTv;
    private TextView mTagTv;
    private TextView mTitleTv;
    private ImageView mRightClickTv;
    private View mBottomDividerView;

    protected View rootView;

    public GoodsSkuItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mTypeTv = rootView.findViewById(R.id.biz_show_item_sku_item_layout_type_tv);
        mTagTv = rootView.findViewById(R.id.biz_show_item_sku_item_layout_tag_tv);
        mTitleTv = rootView.findViewById(R.id.biz_show_item_sku_item_layout_title_tv);
        mRightClickTv = rootView.findViewById(R.id.biz_show_item_sku_item_layout_right_click_tv);
        mBottomDividerView = rootView.findViewById(R.id.biz_show_item_sku_item_layout_bottom_divider_view);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(GoodsSkuItemModel.GoodsSkuItemModelGetter data, int position) {
        rootView.setTag(position);

        GoodsSkuItemModel skuItem = data.getSkuItem();
        // With no model, the row keeps whatever the previous bind left on its views.
        if (skuItem == null) return;

        String typeStr = skuItem.typeStr;
        if (StringUtils.isNotBlank(typeStr)) {
            // Labels of one or two characters share a fixed 50dp width. Labels of three or more
            // characters, such as a four-character label, widen to fit their text.
            if (typeStr.length() > 2) {
                ViewGroup.LayoutParams typeLayoutParams = mTypeTv.getLayoutParams();
                typeLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTypeTv.setLayoutParams(typeLayoutParams);
            } else {
                ViewGroup.LayoutParams typeLayoutParams = mTypeTv.getLayoutParams();
                typeLayoutParams.width = DevicesUtils.dip2px(ProxyFactory.getContext(), 50);
                mTypeTv.setLayoutParams(typeLayoutParams);
            }


            mTypeTv.setText(typeStr);

            mTypeTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTypeTv, View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the view's space in the layout, and the width is reset
            // to 50dp so a blank label takes the same slot as a short one.
            mTypeTv.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mTypeTv, View.INVISIBLE);
            ViewGroup.LayoutParams typeLayoutParams = mTypeTv.getLayoutParams();
            typeLayoutParams.width = DevicesUtils.dip2px(ProxyFactory.getContext(), 50);
            mTypeTv.setLayoutParams(typeLayoutParams);
        }

        // The text is set before the visibility check. A blank tag is made GONE, so unlike the
        // type label it takes no space.
        TextUtils.setText(mTagTv, skuItem.tag);
        if (StringUtils.isNotBlank(skuItem.tag)) {
            mTagTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTagTv, View.VISIBLE);
        } else {
            mTagTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTagTv, View.GONE);
        }
        TextUtils.setText(mTitleTv, skuItem.title);

        // The icon comes from the model as a drawable resource id.
        mRightClickTv.setImageResource(skuItem.rightDrawResId);

        ViewGroup.LayoutParams layoutParams = mBottomDividerView.getLayoutParams();
        // This 7dp right padding is used for the suite and coupon styles, while the sku style
        // clears it.
        int padding = DevicesUtils.dip2px(ProxyFactory.getContext(), 7);
        // Margin, divider visibility and icon padding are changed only when the divider's params
        // are RelativeLayout params. Otherwise they are left as they were.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;

            // TYPE_SKU gives a full-width divider and no icon padding. TYPE_SUITE insets the
            // divider 50dp from the left, and TYPE_COUPON hides it. Any other style leaves the
            // margin, visibility and padding from the previous bind.
            if (skuItem.styleType == GoodsSkuItemModel.StyleType.TYPE_SKU) {
                relativeLayoutParams.leftMargin = 0;
                mBottomDividerView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBottomDividerView, View.VISIBLE);
                mRightClickTv.setPadding(0, 0, 0, 0);
            } else if (skuItem.styleType == GoodsSkuItemModel.StyleType.TYPE_SUITE) {

                relativeLayoutParams.leftMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 50);
                mBottomDividerView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBottomDividerView, View.VISIBLE);
                mRightClickTv.setPadding(0, 0, padding, 0);
            } else if (skuItem.styleType == GoodsSkuItemModel.StyleType.TYPE_COUPON) {
                relativeLayoutParams.leftMargin = 0;
                mBottomDividerView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mBottomDividerView, View.GONE);
                mRightClickTv.setPadding(0, 0, padding, 0);
            }

            // Reassigning the params makes the view lay out again with the new margin.
            mBottomDividerView.setLayoutParams(relativeLayoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_sku_item_layout);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
