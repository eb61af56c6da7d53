/*
 * Shows one option group of the order confirmation page as a six-column grid of image values, with
 * a warning row for when nothing is picked. initView must run first: it caches the child views and
 * tags the root view with this item. bindData then sizes the cells, builds a new
 * ConfirmImgGroupAdapter, fixes the grid height and installs the click listener. It also asks the
 * fragment to apply a default selection and refreshes the adapter 100 ms later. Clicks go through
 * onGroupItemClick, which writes the selection state into the shared ConfirmOptionWrapper and
 * reports to itemClickListener with code -1 or 0.
 */
package com.obvono.biz.order.buyconfirm.viewholder;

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
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.buyconfirm.fragment.BuyConfirmFragment;
import com.obvono.biz.order.buyconfirm.viewholder.child.ConfirmImgGroupAdapter;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

/**
 * 确认订单页,单选属性列表Item
 */
public class ConfirmImgGroupItem extends ZZBaseItem<ConfirmOptionWrapper> {

    protected TextView optionTitle;
    protected GridView mGridView;
    protected LinearLayout contentView;
    protected TextView confirmImgGroupWarnTip;
    protected ImageView confirmImgGroupWarnIcon;
    /**
     * Replaced by a new adapter on every bindData; the delayed refresh reads whatever adapter this
     * field holds when it fires.
     */
    protected ConfirmImgGroupAdapter mGridViewAdapter = null;

    /**
     * 单个属性值 竖向间距
     */
    private int optionValItemVerticalSpacing;

    /**
     * 单个属性值 横向间距
     */
    private int optionValItemHorizontalSpacing;

    /**
     * 自适应(实际)宽度
     */
    private int optionValItemWidth = 0;

    /**
     * 左边距
     */
    public int itemLeftMargin;

    /**
     * Position from the last bindData, passed back as the first argument of every
     * itemClickListener callback.
     */
    private int groupPosition;
    private View rootView;
    /**
     * Wrapper from the last bindData; the height calculation and click handling read it, and
     * clicks mutate its selection fields in place.
     */
    private ConfirmOptionWrapper optionWrapper;


    /**
     * Spacing values are converted from dp to pixels once: 15dp vertical, 25dp horizontal and a
     * 15dp left margin.
     */
    public ConfirmImgGroupItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        this.optionValItemVerticalSpacing = DevicesUtils.dip2px(AppContextUtil.getContext(), 15);
        this.optionValItemHorizontalSpacing = DevicesUtils.dip2px(AppContextUtil.getContext(), 25);
        this.itemLeftMargin = DevicesUtils.dip2px(AppContextUtil.getContext(), 15);
    }


    /**
     * The cast throws ClassCastException if the base fragment is another type, and returns null
     * when there is no fragment.
     */
    public BuyConfirmFragment getMFragment() {
        BuyConfirmFragment mFragment = (BuyConfirmFragment) fragment;
        if (mFragment != null) {
            return mFragment;
        }
        return null;
    }

    public BuyConfirmActivity getMActivity() {
        BuyConfirmActivity mActivity = (BuyConfirmActivity) activity;
        if (mActivity != null) {
            return mActivity;
        }
        return null;
    }


    /**
     * Stays 0 until bindData has run setUpChildGrideViewSize.
     */
    public int getOptionValItemWidth() {
        return optionValItemWidth;
    }

    @Override
    public void initView(View view) {
        // Kept so the click callbacks can pass this row's view to itemClickListener.
        rootView = view;
        optionTitle = (TextView) view.findViewById(R.id.confirm_img_group_title_tv);
        mGridView = (GridView) view.findViewById(R.id.confirm_img_group_options_gv);
        contentView = (LinearLayout) view.findViewById(R.id.biz_order_confirm_img_container);
        mGridView.setVerticalSpacing(optionValItemVerticalSpacing); //行垂直间距

        confirmImgGroupWarnTip = (TextView) view.findViewById(R.id.confirm_img_group_warn_tip);
        confirmImgGroupWarnIcon = (ImageView) view.findViewById(R.id.confirm_img_group_warn_icon);

        // Lets code that holds the view get back to this item.
        view.setTag(this);
    }

    private void showUnSelectWarn() {
        confirmImgGroupWarnTip.setVisibility(View.VISIBLE);
        // Only the tip's visibility change is reported to the GrowingIO agent; the icon is toggled
        // without it.
        VdsAgent.onSetViewVisibility(confirmImgGroupWarnTip, View.VISIBLE);
        confirmImgGroupWarnIcon.setVisibility(View.VISIBLE);
    }

    private void hiddeSelectWarn() {
        confirmImgGroupWarnTip.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(confirmImgGroupWarnTip, View.GONE);
        confirmImgGroupWarnIcon.setVisibility(View.GONE);
    }

    private void setUpChildGrideViewSize(int columnSize) {
        // The cell width comes from the screen context, the left margin, the column count and the
        // horizontal spacing. It is stored so that the adapter and setGridViewHeight use the same
        // value.
        optionValItemWidth = DisplayUtils.calculateImgConfirmOptionSize(AppContextUtil.getContext(), itemLeftMargin,
                columnSize, optionValItemHorizontalSpacing);
        mGridView.setNumColumns(columnSize);
        mGridView.setVerticalSpacing(optionValItemVerticalSpacing);
    }


    @Override
    public void bindData(ConfirmOptionWrapper option, int pos) {

        // With a null wrapper or value list nothing is rebound, so the views keep what the
        // previous bind left.
        if (option == null || option.optionValueWrappers == null) {
            return;
        }
        this.optionWrapper = option;
        this.groupPosition = pos;
        // The image group always uses six columns.
        final int imgOptionColSize = 6;
        setUpChildGrideViewSize(imgOptionColSize);
        LogUtils.d("optionValItemWidth is :" + optionValItemWidth);

        if (option.needTipUnSelect) {
            showUnSelectWarn();
            // The option's name is inserted into the localized "unchecked option" message.
            String tipTxt = String.format(activity.getResources().getString(R.string.biz_order_buyconfirm_tip_unchecked_option),
                    option.confirmOption.name);
            confirmImgGroupWarnTip.setText(tipTxt);
        } else {
            hiddeSelectWarn();
        }

        optionTitle.setText(option.confirmOption.name);
        // The adapter takes the cell width computed above, so setUpChildGrideViewSize must run
        // before this.
        mGridViewAdapter = new ConfirmImgGroupAdapter(this, contentView.getContext(),
                R.layout.biz_order_confirm_img_group_item, option.optionValueWrappers, optionValItemWidth);
        mGridView.setAdapter(mGridViewAdapter);

        // Uses optionWrapper, which was assigned at the start of this method.
        setGridViewHeight(imgOptionColSize);

        // The flag lives on the wrapper and is cleared before the call, so the fragment applies
        // the default selection once per wrapper even if the row is rebound.
        if (getMFragment() != null && option.needSetSkuOptions) {
            option.needSetSkuOptions = false;
            getMFragment().setOptionDefaultSelectVal(option);
        }

        // A Handler made without a Looper posts to the current thread's looper. The refresh runs
        // 100 ms later, after the adapter and any default selection are in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGridViewAdapter.notifyDataSetChanged();
            }
        }, 100);


    }

    @Override
    public void setListener() {
    }

    private void setGridViewHeight(int columnSize) {
        // When the list is blank, neither the height nor the click listener is set.
        if (CollectionsUtil.isListBlank(optionWrapper.optionValueWrappers)) {
            return;
        }
        int groupColumnSize = columnSize;   //当前一行列数
        /** 动态改变GraideView的高度 **/
        int groupSize = optionWrapper.optionValueWrappers.size();
        // Ceiling division gives the row count: for 7 values, (7-1)/6+1 = 2 rows.
        int indexOffset = (groupSize - 1) / groupColumnSize + 1;
        // Each row is as tall as the cell width, so with cell width w, 2 rows give 2w plus one
        // vertical spacing.
        int groupHeight = indexOffset * optionValItemWidth + (indexOffset - 1) * optionValItemVerticalSpacing;

        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        params.height = groupHeight;
        mGridView.setLayoutParams(params);

        // A new listener is installed on each bind and replaces the previous one.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The click position indexes the wrapper's list directly, so the adapter must show
                // the values in list order.
                ConfirmOptionValueWrapper valueWrapper =
                        optionWrapper.optionValueWrappers.get(position);
                LogUtils.i("=========================> ConfirmGroupItemHolder onClick : " + valueWrapper.getOptionValKVStr());
                onGroupItemClick(position, view, valueWrapper);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    public void onGroupItemClick(int position, View view, ConfirmOptionValueWrapper lastClickValWrapper) {
        // 如果唯一结果，且选中，则忽略
        if (optionWrapper.isOnlyOneOptionVal() && optionWrapper.optionValueWrappers != null
                && optionWrapper.optionValueWrappers.size() > 0) {
            // If the group's single value is usable and already selected, the click returns early
            // so that value cannot be deselected.
            ConfirmOptionValueWrapper onlyValWrapper = optionWrapper.optionValueWrappers.get(0);

            if (LogUtils.DEBUG) {
                LogUtils.w("单个选项，isCanBuy:" + onlyValWrapper.isCanBuy, "isSelected:" + onlyValWrapper.isSelected);
            }

            if (!onlyValWrapper.notCanUse() && onlyValWrapper.isSelected) {
                if (LogUtils.DEBUG) {
                    LogUtils.w("单个选项，只有能购买，并且选中时，不可取消");
                }
                return;
            }

        }

        // Recorded before the usability check, so even a click on an unusable value becomes
        // lastClickValWrapper.
        this.optionWrapper.lastClickValWrapper = lastClickValWrapper;
        // For an unusable value, tmpSelecValWrapper is left unchanged and code -1 is reported.
        if (lastClickValWrapper.notCanUse()) {//无货不能被选中哦亲!!
            //==0是正常，!=0是异常，其余业务数
            itemClickListener.onItemClickListener(groupPosition, R.layout.biz_order_confirm_img_group, -1, rootView);
        } else {
            // 若【从购物车，并且当前状态已经为选中，则不允许更改】
            if (getMActivity() != null && getMActivity().isFromCart && lastClickValWrapper.isSelected) {
                // From the cart, clicking an already selected value changes nothing and sends no
                // callback.
                return;
            }
            //选择了已经选择的经色（重复点击取消选择)
            if (optionWrapper.tmpSelecValWrapper == lastClickValWrapper) {
                // Clicking the current temporary selection again clears both its isSelected flag
                // and tmpSelecValWrapper.
                lastClickValWrapper.isSelected = false;
                optionWrapper.tmpSelecValWrapper = null;
            } else {
                // Only the temporary pointer moves here; no isSelected flag is set or cleared in
                // this branch.
                optionWrapper.tmpSelecValWrapper = lastClickValWrapper;
            }
            //==0是正常，!=0是异常，其余业务数
            itemClickListener.onItemClickListener(groupPosition, R.layout.biz_order_confirm_img_group, 0, rootView);
        }
    }

}
