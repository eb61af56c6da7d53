/*
 * Renders one specification group (a title plus a two-column grid of option values) in the goods
 * detail buy-confirm list, and handles taps on its values. bindData stores the group's wrapper,
 * runs a one-time default selection from the SKU through the fragment's option handler, sizes the
 * grid, and feeds the values to BizShowConfirmTxtGroupAdapter, whose item holders draw each value.
 * A tap goes through onGroupItemClick, which updates isSelected and tmpSelecValWrapper on the
 * shared option wrapper and then reports to itemClickListener with this group's position and a
 * code of 0, or -1 for an unusable value.
 */
package com.obvono.biz.show.newdetail.buyconfirm;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragment;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

public class BizShowConfirmTxtGroup extends ZZBaseItem<GoodsDetailWrapper> {
    /**
     * 专门用于显示规格组
     */
    protected LinearLayout contentView;
    protected TextView optionTitle;
    protected GridView mGridView;
    protected ImageView confirmTxtGroupWarnIcon;
    protected TextView confirmTxtGroupWarnTip;
    private View rootView;

    /**
     * Passed back to itemClickListener so the receiver knows which group changed.
     */
    private int groupPosition;// 该选项所属的群id
    private GoodsDetailWrapper optionWrapper;
    private BizShowConfirmTxtGroupAdapter mGridViewAdapter = null;
    private boolean needSetSkuOptions = true;//是否需要设置选哟
    private final int optionValGroupRowSize = 2;
    private int optionValItemVerticalSpacing = DevicesUtils.dip2px(AppContextUtil.getContext(), 10);
    /**
     * Must equal the 40dp height the adapter forces on every cell; setGridViewHeight computes the
     * grid height from it, so a mismatch would clip rows or leave gaps.
     */
    private int optionValItemHeight = DevicesUtils.dip2px(AppContextUtil.getContext(), 40);
    private int bottomMargin = 0;

    public BizShowConfirmTxtGroup(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initView(View rootView) {
        int layoutResourceId = R.layout.biz_show_confirm_txt_group;
        this.rootView = rootView;
        optionTitle = (TextView) rootView.findViewById(R.id.confirm_txt_group_title_tv);
        mGridView = (GridView) rootView.findViewById(R.id.confirm_txt_group_options_gv);
        contentView = (LinearLayout) rootView.findViewById(R.id.biz_order_confirm_txt_container);
        mGridView.setVerticalSpacing(optionValItemVerticalSpacing);
        // The same root view is later handed to itemClickListener, so this tag lets that code
        // reach the group object.
        this.rootView.setTag(this);
        confirmTxtGroupWarnIcon = (ImageView) rootView.findViewById(R.id.confirm_txt_group_warn_icon);
        confirmTxtGroupWarnTip = (TextView) rootView.findViewById(R.id.confirm_txt_group_warn_tip);
    }

    public GoodsNewFragment getMFragment() {
        GoodsNewFragment fragment = (GoodsNewFragment) this.fragment;
        if (null != fragment) {
            return fragment;
        }
        return null;
    }

    public GoodsNewActivity getMActivity() {
        GoodsNewActivity activity = (GoodsNewActivity) this.activity;
        if (activity != null) {
            return activity;
        }
        return null;
    }

    /**
     * 显示选项备选排除警告
     */
    private void showUnSelectWarn() {
        confirmTxtGroupWarnTip.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) confirmTxtGroupWarnTip, View.VISIBLE);
        confirmTxtGroupWarnIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏选项备选排除警告
     */
    private void hiddeSelectWarn() {
        confirmTxtGroupWarnTip.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) confirmTxtGroupWarnTip, View.GONE);
        confirmTxtGroupWarnIcon.setVisibility(View.GONE);
    }

    @Override
    public void bindData(GoodsDetailWrapper orderDetailGoodaWarpper, int position) {
        // Binding needs the fragment's mConfirmOptionHandler and a group wrapper, so it returns
        // without touching the views if either is missing.
        if (getMFragment() == null || orderDetailGoodaWarpper == null || orderDetailGoodaWarpper.mOptionWrapper == null) {
            return;
        }
        groupPosition = position;
        this.optionWrapper = orderDetailGoodaWarpper;
        // The flag lives on the shared option wrapper, so default selection from the SKU and the
        // usable-value update run only on the first bind of each wrapper, not again when the view
        // is rebound after scrolling.
        if (optionWrapper.mOptionWrapper.needSetSkuOptions) {
            optionWrapper.mOptionWrapper.needSetSkuOptions = false;
            getMFragment().mConfirmOptionHandler.setOptionDefaultSelectWithSku(optionWrapper.mOptionWrapper);
            getMFragment().mConfirmOptionHandler.updateValueCanUseInOption(optionWrapper.mOptionWrapper.confirmGroupID);
        }
        // Runs before the adapter is set so the grid already has its final height when the cells
        // are laid out.
        setGridViewHeight();
        optionTitle.setText(optionWrapper.mOptionWrapper.confirmOption.name);

        // The adapter is built once per group view; later binds only swap in the new value list.
        if (mGridViewAdapter == null) {
            mGridViewAdapter = new BizShowConfirmTxtGroupAdapter(this, contentView.getContext(), R.layout.biz_show_confirm_txt_group_item, optionWrapper.mOptionWrapper.optionValueWrappers);
            mGridView.setAdapter(mGridViewAdapter);
        } else {
            mGridViewAdapter.setGridData(optionWrapper.mOptionWrapper.optionValueWrappers);
        }
        // A Handler made this way posts to the calling thread's looper, so the adapter is
        // refreshed again 100 ms later, after the current layout pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGridViewAdapter.notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * 按选项个数（每行2个）计算并设置GridView高度，并设置选项点击监听
     */
    private void setGridViewHeight() {
        if (CollectionsUtil.isListBlank(optionWrapper.mOptionWrapper.optionValueWrappers)) {
            return;
        }
        // Rounds up to whole rows of two, e.g. 5 values give (5-1)/2+1 = 3 rows and a height of
        // 3×40dp + 2×10dp = 140dp (in px) plus bottomMargin, which stays 0.
        int rows = (optionWrapper.mOptionWrapper.optionValueWrappers.size() - 1) / 2 + 1;//行数
        int rowHeights = optionValItemHeight * rows + (rows - 1) * optionValItemVerticalSpacing;
        ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
        layoutParams.height = rowHeights + bottomMargin;
        mGridView.setLayoutParams(layoutParams);
        // The click position indexes optionValueWrappers directly, which works because the adapter
        // shows that same list in the same order.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                ConfirmOptionValueWrapper optionValWrapper = optionWrapper.mOptionWrapper.optionValueWrappers.get(position);
                LogUtils.i("=========================> ConfirmGroupItemHolder onClick : " + optionValWrapper.getOptionValKVStr());
                onGroupItemClick(position, view, optionValWrapper);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * 规格ITEM点击处理
     */
    public void onGroupItemClick(int position, View v, ConfirmOptionValueWrapper lastClickValWrapper) {
        // If the group has a single value that is usable and already selected, the tap is ignored,
        // so that value cannot be deselected.
        if (optionWrapper.mOptionWrapper.isOnlyOneOptionVal() && optionWrapper.mOptionWrapper.optionValueWrappers != null && optionWrapper.mOptionWrapper.optionValueWrappers.size() > 0) {
            ConfirmOptionValueWrapper onlyOneValWrapper = optionWrapper.mOptionWrapper.optionValueWrappers.get(0);
            if (LogUtils.DEBUG) {
                LogUtils.w("单个选项，isCanBuy:" + onlyOneValWrapper.isCanBuy, "isSelected:" + onlyOneValWrapper.isSelected);
            }
            if (!onlyOneValWrapper.notCanUse()) {
                if (onlyOneValWrapper.isSelected) {
                    if (LogUtils.DEBUG) {
                        LogUtils.w("单个选项，只有能购买，并且选中时，不可取消");
                    }
                    return;
                }
            }
        }

        if (optionWrapper.mOptionWrapper != null) {
            // Records the tapped value on the shared wrapper before any branch, so the listener
            // can read it even when the value is unusable.
            optionWrapper.mOptionWrapper.lastClickValWrapper = lastClickValWrapper;
        }
        // An unusable value changes no selection state, and the listener gets -1 instead of 0.
        if (lastClickValWrapper.notCanUse()) {
            itemClickListener.onItemClickListener(groupPosition, R.layout.biz_show_confirm_txt_group, -1, rootView);
            return;
        }

        // Tapping the current selection deselects it. Any other usable value clears every
        // isSelected flag first, so at most one value in the group is selected.
        if (optionWrapper.mOptionWrapper.tmpSelecValWrapper == lastClickValWrapper) {
            lastClickValWrapper.isSelected = false;
            optionWrapper.mOptionWrapper.tmpSelecValWrapper = null;
        } else {
            resetOptionValSelectState();
            lastClickValWrapper.isSelected = true;
            optionWrapper.mOptionWrapper.tmpSelecValWrapper = lastClickValWrapper;
        }
        itemClickListener.onItemClickListener(groupPosition, R.layout.biz_show_confirm_txt_group, 0, rootView);
    }

    /**
     * 重置当前备选是否为选中状态
     */
    public void resetOptionValSelectState() {
        // Only the isSelected flags are cleared here; tmpSelecValWrapper is left for the caller to
        // overwrite.
        if (optionWrapper.mOptionWrapper == null || optionWrapper.mOptionWrapper.optionValueWrappers == null) {
            LogUtils.e("resetOptionValSelectState options is null");
            return;
        }
        for (ConfirmOptionValueWrapper valueWrapper : optionWrapper.mOptionWrapper.optionValueWrappers) {
            valueWrapper.isSelected = false;
        }
    }
}
