/*
 * Renders one sort or filter option row from a TwoLevelFilterData. bindData stores the row
 * position and layout type as tags on the clickable root layout. It then shows the name, bolds it
 * and shows a check icon when the option is selected, and picks padding, spacer, divider and text
 * indent by layout type. onClick forwards the click under the sort item layout id.
 */
package com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ViewUtils;

class ShowTwolevelListItem extends ZZBaseItem<TwoLevelFilterData> implements View.OnClickListener {

    /**
     * Same value as TwoLevelFilterData.LayoutType.TYPE_SORT, so the first branch in bindData
     * handles sort rows.
     */
    public static final int LAYOUT_TYPE = 10001;

    protected TextView mSortNameTv;
    protected ImageView mSortIcon;
    protected View rootView;
    protected LinearLayout mSortRootLayout;


    private Space mCenterSpaceView;
    private View mGroupDividerView;

    public ShowTwolevelListItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View v) {
        mSortRootLayout = (LinearLayout) v.findViewById(R.id.biz_show_item_twoleveltag_sort_root_layout);
        mSortNameTv = (TextView) v.findViewById(R.id.biz_show_item_twoleveltag_sort_name_tv);
        mSortIcon = (ImageView) v.findViewById(R.id.biz_show_item_twoleveltag_sort_icon);
        mCenterSpaceView = (Space) v.findViewById(R.id.biz_show_item_twoleveltag_sort_center_space_view);
        mGroupDividerView = v.findViewById(R.id.biz_show_item_twoleveltag_sort_group_divider_view);
    }


    @Override
    public void setListener() {
        mSortRootLayout.setOnClickListener(this);
    }


    @Override
    public void bindData(TwoLevelFilterData twoLevelFilterData, int position) {
        // A null entry leaves the row showing whatever it was bound to before.
        if (twoLevelFilterData == null) {
            return;
        }
        // The position and layout type travel on the root view's tags, because onClick forwards
        // only the view and the layout id, with no position.
        mSortRootLayout.setTag(position);
        mSortRootLayout.setTag(R.id.biz_show_twolevel_layout_type, twoLevelFilterData.layoutType);
        TextUtils.setText(mSortNameTv, twoLevelFilterData.showName);

        // The icon drawable is set on every bind and only its visibility changes. INVISIBLE rather
        // than GONE keeps its space, so names stay aligned whether or not the row is selected.
        Drawable d = ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_show_twolevel_v2_filter_selected_iconv2);
        mSortIcon.setImageDrawable(d);
        if (twoLevelFilterData.isSelect) {
            mSortIcon.setVisibility(View.VISIBLE);
        } else {
            mSortIcon.setVisibility(View.INVISIBLE);
        }
        mSortNameTv.setTypeface(twoLevelFilterData.isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        int layoutType = twoLevelFilterData.layoutType;
        // In dp: filterEdgePadding = 30, sidePadding = 20, filterPadding = 11, sortPadding = 13,
        // sortEdgePadding = 26.
        int filterEdgePadding = getDp(5 * 6);
        int sidePadding = getDp(4 * 5);
        int filterPadding = getDp(4 + 7);
        int sortPadding = getDp(13);
        int sortEdgePadding = getDp(5 * 4 + 6);

        if (layoutType == LAYOUT_TYPE) {
            mCenterSpaceView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mCenterSpaceView, View.GONE);
            // Only the first row gets sortEdgePadding on top, and only the last row gets it below.
            // A middle row gets 13 dp above and below. The name is indented 30 dp.
            mSortRootLayout.setPadding(sidePadding, position == 0 ? sortEdgePadding : sortPadding, sidePadding, twoLevelFilterData.isLast ? sortEdgePadding : sortPadding);
            mGroupDividerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mGroupDividerView, View.GONE);
            setTextLeftMargin(5 * 6);
        } else if (layoutType == TwoLevelFilterData.LayoutType.TYPE_FILTER) {
            mCenterSpaceView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mCenterSpaceView, View.VISIBLE);
            mSortRootLayout.setPadding(sidePadding, position == 0 ? filterEdgePadding : filterPadding, sidePadding, twoLevelFilterData.isLast ? filterEdgePadding : filterPadding);
            mGroupDividerView.setVisibility(twoLevelFilterData.isShowDivider ? View.VISIBLE : View.GONE);
            VdsAgent.onSetViewVisibility(mGroupDividerView, twoLevelFilterData.isShowDivider ? View.VISIBLE : View.GONE);
            setTextLeftMargin(0);
        }
    }

    /**
     * 设置文本左边距
     *
     * @param dp 单位dp
     */
    private void setTextLeftMargin(int dp) {
        // When the name view's params are not LinearLayout params, params is null and the margin
        // stays unchanged. Otherwise the dp value is converted to pixels first.
        LinearLayout.LayoutParams params = ViewUtils.isLinLayout(mSortNameTv);
        if (params != null) {
            params.leftMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), dp);
        }
    }

    /**
     * Converts dp to pixels using the context from ProxyFactory.
     */
    private int getDp(int data) {
        return DevicesUtils.dip2px(ProxyFactory.getContext(), data);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_twolevel_sort_item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
