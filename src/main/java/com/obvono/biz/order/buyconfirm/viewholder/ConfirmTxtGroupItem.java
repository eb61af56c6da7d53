/*
 * Shows one option group of the order confirmation page as a grid of text values, with a warning
 * row for when nothing is picked. initView must run first: it caches the child views and tags the
 * root view with this item. bindData stores the wrapper and position, shows or hides the warning,
 * and sets the grid height for two values per row and fixed-height cells. It then builds a new
 * ConfirmTxtGroupAdapter, asks the fragment once for a default selection and refreshes the adapter
 * 100 ms later. Clicks go through onGroupItemClick, which writes selection state into the shared
 * ConfirmOptionWrapper and reports to itemClickListener with code -1 or 0.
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
import com.obvono.biz.order.buyconfirm.viewholder.child.ConfirmTxtGroupAdapter;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

/**
 * 确认订单页,单选属性列表Item
 */
public class ConfirmTxtGroupItem extends ZZBaseItem<ConfirmOptionWrapper> {

    /**
     * Number of values per row used by setGridViewHeight.
     */
    private final int  optionValGroupRowSize    = 2;
    protected     TextView     optionTitle;
    protected     GridView     mGridView;
    protected     LinearLayout contentView;
    protected     TextView     confirmTxtGroupWarnTip;
    protected     ImageView    confirmTxtGroupWarnIcon;
    /**
     * Kept so the click callbacks can pass this row's view to itemClickListener.
     */
    private View rootView;


    /**
     * 单个属性值 竖向间距
     */
    private int optionValItemVerticalSpacing;
    /**
     * 单个属性值 高度
     */
    private int optionValItemHeight;
    /**
     * 右下边距
     */
    private int bottomMargin;

    /**
     * Replaced on every bindData; the delayed refresh reads whatever adapter this field holds when
     * it fires.
     */
    private ConfirmTxtGroupAdapter mGridViewAdapter  = null;
    private ConfirmOptionWrapper   optionWrapper;
    private int                    groupPosition;
    /**
     * The flag belongs to the item, not the wrapper. The default selection is therefore requested
     * only on this item's first bind that has a fragment, even if later binds bring another
     * wrapper.
     */
    private boolean                needSetSkuOptions = true;


    /**
     * Sizes are converted from dp to pixels once: 10dp row spacing, 40dp cell height and a 20dp
     * bottom margin.
     */
    public ConfirmTxtGroupItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        this.optionValItemVerticalSpacing = DevicesUtils.dip2px(AppContextUtil.getContext(), 10);
        this.optionValItemHeight = DevicesUtils.dip2px(AppContextUtil.getContext(), 40);
        this.bottomMargin = DevicesUtils.dip2px(AppContextUtil.getContext(), 20);
    }


    /**
     * The cast throws ClassCastException if the base fragment is another type, and returns null
     * when there is no fragment.
     */
    private BuyConfirmFragment getMFragment() {
        BuyConfirmFragment mFragment = (BuyConfirmFragment) fragment;
        if (mFragment != null) {
            return mFragment;
        }
        return null;
    }

    private BuyConfirmActivity getMActivity() {
        BuyConfirmActivity mActivity = (BuyConfirmActivity) activity;
        if (mActivity != null) {
            return mActivity;
        }
        return null;
    }


    @Override
    public void initView(View view) {
        this.rootView = view;
        optionTitle = (TextView) view.findViewById(R.id.confirm_txt_group_title_tv);
        mGridView = (GridView) view.findViewById(R.id.confirm_txt_group_options_gv);
        contentView = (LinearLayout) view.findViewById(R.id.biz_order_confirm_txt_container);
        mGridView.setVerticalSpacing(optionValItemVerticalSpacing); //行垂直间距
        // Lets code that holds the view get back to this item.
        this.rootView.setTag(this);
        confirmTxtGroupWarnIcon = (ImageView) view.findViewById(R.id.confirm_txt_group_warn_icon);
        confirmTxtGroupWarnTip = (TextView) view.findViewById(R.id.confirm_txt_group_warn_tip);

    }


    private void showUnSelectWarn() {
        confirmTxtGroupWarnTip.setVisibility(View.VISIBLE);
        // Only the tip's visibility change is reported to the GrowingIO agent; the icon is toggled
        // without it.
        VdsAgent.onSetViewVisibility(confirmTxtGroupWarnTip, View.VISIBLE);
        confirmTxtGroupWarnIcon.setVisibility(View.VISIBLE);
    }

    private void hiddeSelectWarn() {
        confirmTxtGroupWarnTip.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(confirmTxtGroupWarnTip, View.GONE);
        confirmTxtGroupWarnIcon.setVisibility(View.GONE);
    }


    @Override
    public void bindData(ConfirmOptionWrapper option, int pos) {

        // With a null wrapper or value list nothing is rebound, so the views keep what the
        // previous bind left.
        if (option == null || option.optionValueWrappers == null) {
            return;
        }
        this.groupPosition = pos;
        this.optionWrapper = option;

        optionTitle.setText(option.confirmOption.name);

        if (option.needTipUnSelect) {
            showUnSelectWarn();
            // The option's name is inserted into the localized "unchecked option" message.
            String tipTxt = String.format(getMActivity().getResources().getString(R.string.biz_order_buyconfirm_tip_unchecked_option), option.confirmOption.name);
            confirmTxtGroupWarnTip.setText(tipTxt);

            LogUtils.d("tipTxt: " + tipTxt);

        } else {
            hiddeSelectWarn();
        }

        // The height depends only on the value count and fixed sizes, so it can be set before the
        // adapter exists.
        setGridViewHeight();

        mGridViewAdapter = new ConfirmTxtGroupAdapter(this, contentView.getContext(), R.layout.biz_order_confirm_txt_group_item,
                option.optionValueWrappers);
        mGridView.setAdapter(mGridViewAdapter);

        // The flag is cleared before the fragment call, so the default selection is applied at
        // most once per item instance.
        if (getMFragment() != null && needSetSkuOptions) {
            needSetSkuOptions = false;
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

    private void setGridViewHeight() {
        // When the list is blank, neither the height nor the click listener is set.
        if (CollectionsUtil.isListBlank(optionWrapper.optionValueWrappers)) {
            return;
        }
        int groupColumnSize = optionValGroupRowSize;   //当前一行列数
        /** 动态改变GraideView的高度 **/
        int groupSize = optionWrapper.optionValueWrappers.size();
        // Ceiling division gives the row count: for 5 values, (5-1)/2+1 = 3 rows.
        int indexOffset = (groupSize - 1) / groupColumnSize + 1;
        // For 3 rows this gives 3 × 40dp + 2 × 10dp = 140dp, in pixels.
        int groupHeight = indexOffset * optionValItemHeight + (indexOffset - 1) * optionValItemVerticalSpacing;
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
                ConfirmOptionValueWrapper valueWrapper = optionWrapper.optionValueWrappers.get(position);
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

        // 判断 -- 1、是否可购买，2、是否选中(相等)
        this.optionWrapper.lastClickValWrapper = lastClickValWrapper;
        // For an unusable value, tmpSelecValWrapper is left unchanged and code -1 is reported.
        if (lastClickValWrapper.notCanUse()) {//无货不能被选中哦亲!!
            //==0是正常，!=0是异常，其余业务数
            itemClickListener.onItemClickListener(groupPosition, R.layout.biz_order_confirm_txt_group, -1, rootView);
        } else {
            // 若【从购物车，并且当前状态已经为选中，则不允许更改】
            if (getMActivity() != null && getMActivity().isFromCart && lastClickValWrapper.isSelected) {
                // From the cart, clicking an already selected value changes nothing and sends no
                // callback.
                return;
            }

            // Clicking the current temporary selection again clears its isSelected flag and
            // tmpSelecValWrapper. Any other usable value only becomes the new temporary selection;
            // its flag is not set here.
            if (optionWrapper.tmpSelecValWrapper == lastClickValWrapper) {
                lastClickValWrapper.isSelected = false;
                optionWrapper.tmpSelecValWrapper = null;
            } else {
                optionWrapper.tmpSelecValWrapper = lastClickValWrapper;
            }
            //==0是正常，!=0是异常，其余业务数
            itemClickListener.onItemClickListener(groupPosition, R.layout.biz_order_confirm_txt_group, 0, rootView);
        }
    }


}
