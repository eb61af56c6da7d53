/*
 * One row of the buy-confirm dialog that shows an option group as a grid of square image cells.
 * bindData picks 5 or 6 columns, computes the cell width, sizes the GridView to fit every row and
 * hands the option values to BizShowConfirmImgGroupAdapter, whose holders read the width back
 * through getOptionValItemWidth. Grid clicks go through onGroupItemClick, which toggles the
 * selection state on the option wrapper and reports to the base item's itemClickListener. The host
 * fragment must be a GoodsNewFragment and the activity a GoodsNewActivity, since both are cast
 * directly.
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
import com.obvono.lib.utils.utils.DisplayUtils;

import java.util.Iterator;

/**
 * 购买框中，尺寸或颜色的Item显示
 */
public class BizShowConfirmImgGroup extends ZZBaseItem<GoodsDetailWrapper> {
    protected LinearLayout contentView;
    protected TextView confirmImgGroupWarnTip;
    protected ImageView confirmImgGroupWarnIcon;
    protected GridView mGridView;
    protected TextView optionTitle;

    /**
     * Created on the first bind and reused afterwards; later binds only replace its list.
     */
    protected BizShowConfirmImgGroupAdapter mGridViewAdapter = null;
    private View rootView;
    /**
     * Index of this group in the list, passed back with every click report.
     */
    private int groupPosition;
    /**
     * Last bound item; the grid click listener and the selection reset read it at click time, so
     * they act on the most recent bind.
     */
    private GoodsDetailWrapper optionWrapper;
    /**
     * 选项值子项，上下间隔，默认15dp
     */
    private int optionValItemVerticalSpacing = DevicesUtils.dip2px(AppContextUtil.getContext(), 15);
    /**
     * 选项值子项，左右间隔，默认20dp
     */
    private int optionValItemHorizontalSpacing = DevicesUtils.dip2px(AppContextUtil.getContext(), 20);
    /**
     * 选项值，Item宽度
     */
    private int optionValItemWidth = 0;
    /**
     * item左边间隔
     */
    public int itemLeftMargin = DevicesUtils.dip2px(AppContextUtil.getContext(), 15);
    /**
     * ========================================================================================
     * =========================        ALL Constructors              =========================
     * ========================================================================================
     */
    public BizShowConfirmImgGroup(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    /**
     * Casts the generic fragment; a fragment of another type throws ClassCastException, and a null
     * fragment gives null, which bindData treats as a reason to do nothing.
     */
    public GoodsNewFragment getMFragment() {
        GoodsNewFragment goodsDetailFragment = (GoodsNewFragment) fragment;
        if (goodsDetailFragment != null) {
            return goodsDetailFragment;
        }
        return null;
    }
    public GoodsNewActivity getMActivity() {
        GoodsNewActivity goodsDetailActivity = (GoodsNewActivity) activity;
        if (goodsDetailActivity != null) {
            return goodsDetailActivity;
        }
        return null;
    }
    public int getOptionValItemWidth() {
        return optionValItemWidth;
    }

    @Override
    public void initView(View mView) {
        rootView=mView;
        optionTitle = mView.findViewById(R.id.confirm_img_group_title_tv);
        mGridView = mView.findViewById(R.id.confirm_img_group_options_gv);
        contentView = mView.findViewById(R.id.biz_order_confirm_img_container);
        confirmImgGroupWarnTip = mView.findViewById(R.id.confirm_img_group_warn_tip);
        confirmImgGroupWarnIcon = mView.findViewById(R.id.confirm_img_group_warn_icon);

        // Tagging the root with this item lets code holding only the view reach its owning group.
        mView.setTag(this);
    }

    @Override
    public void setListener() {

    }
    private void showUnSelectWarn() {
        confirmImgGroupWarnTip.setVisibility(TextView.VISIBLE);
        VdsAgent.onSetViewVisibility(confirmImgGroupWarnTip, TextView.VISIBLE);
        confirmImgGroupWarnIcon.setVisibility(ImageView.VISIBLE);
    }

    private void hiddeSelectWarn() {
        confirmImgGroupWarnTip.setVisibility(TextView.GONE);
        VdsAgent.onSetViewVisibility(confirmImgGroupWarnTip, TextView.GONE);
        confirmImgGroupWarnIcon.setVisibility(ImageView.GONE);
    }

    /**
     * Sets column count and vertical spacing and stores the computed cell width in
     * optionValItemWidth; the height calculation and the item holders both read that width, so
     * this must run before setGridViewHeight and before the adapter refreshes.
     */
    private void setUpChildGrideViewSize(int optionValGroupRowSize) {
        optionValItemWidth = DisplayUtils.calculateImgConfirmOptionSize(
                AppContextUtil.getContext(),
                itemLeftMargin,
                optionValGroupRowSize,
                optionValItemHorizontalSpacing
        );
        mGridView.setNumColumns(optionValGroupRowSize);

        mGridView.setVerticalSpacing(optionValItemVerticalSpacing);
    }

    @Override
    public void bindData(GoodsDetailWrapper item, int itemIndex) {
        if (getMFragment() == null ) {
            return;
        }

        // Binding is skipped when the item or its value list is null; the grid then keeps what it
        // showed before.
        if (item == null || item.mOptionWrapper.optionValueWrappers == null) {
            return;
        }

        optionWrapper = item;

        groupPosition = itemIndex;

        // Five columns by default, six when the option's imgSizeState is 1, which also narrows
        // each cell.
        int optionValGroupRowSize = 5;

        if (item.mOptionWrapper.confirmOption.imgSizeState == 1) {
            optionValGroupRowSize = 6;
        }

        setUpChildGrideViewSize(optionValGroupRowSize);

        // One-shot flag: it is cleared before the handler runs, so the SKU default selection and
        // the availability update happen on the first bind of this wrapper and not on rebinds.
        if (item.mOptionWrapper.needSetSkuOptions) {
            item.mOptionWrapper.needSetSkuOptions = false;
            getMFragment().mConfirmOptionHandler.setOptionDefaultSelectWithSku(item.mOptionWrapper);
            getMFragment().mConfirmOptionHandler.updateValueCanUseInOption(item.mOptionWrapper.confirmGroupID);
        }

        setGridViewHeight(optionValGroupRowSize);

        optionTitle.setText(item.mOptionWrapper.confirmOption.name);
        // The first bind creates the adapter with that bind's column count; later binds pass new
        // data but the adapter keeps its original column count.
        if (mGridViewAdapter == null) {
            mGridViewAdapter = new BizShowConfirmImgGroupAdapter(
                    optionValGroupRowSize,
                    this,
                    contentView.getContext(),
                    R.layout.biz_show_confirm_img_group_item,
                    item.mOptionWrapper.optionValueWrappers
                    );
            mGridView.setAdapter(mGridViewAdapter);
        } else {
            mGridViewAdapter.setGridData(item.mOptionWrapper.optionValueWrappers);
        }

        // Posts a second refresh 100 ms later; new Handler() binds to the calling thread's Looper,
        // so bindData must run on a thread that has one, the main thread for views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGridViewAdapter.notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * 动态计算
     *
     * @param optionValGroupRowSize
     */
    private void setGridViewHeight(int optionValGroupRowSize) {
        if (CollectionsUtil.isListBlank(optionWrapper.mOptionWrapper.optionValueWrappers)) {
            return;
        }

        // Row count by ceiling division: 12 values in 5 columns give (12 - 1) / 5 + 1 = 3 rows, 10
        // values give 9 / 5 + 1 = 2. The blank-list return above keeps an empty list out of this.
        int optionValItemTotalLines = (optionWrapper.mOptionWrapper.optionValueWrappers.size() - 1) / optionValGroupRowSize + 1;

        // Cells are square, so height is cell width per row plus spacing between rows plus 10 px;
        // for width 100, 3 rows and 45 px spacing: 300 + 90 + 10 = 400.
        int height = optionValItemWidth * optionValItemTotalLines + (optionValItemTotalLines - 1) * optionValItemVerticalSpacing + 10;

        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        params.height = height;
        mGridView.setLayoutParams(params);

        // The listener is reinstalled on every bind; position indexes the same value list the
        // adapter was given, so it matches the tapped cell.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                VdsAgent.onItemClick(this, adapterView, view, position, id);
                ConfirmOptionValueWrapper optionValueWrapper = optionWrapper.mOptionWrapper.optionValueWrappers.get(position);
                LogUtils.i("=========================> ConfirmGroupItemHolder onClick : " + optionValueWrapper.getOptionValKVStr());
                onGroupItemClick(position, view, optionValueWrapper);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
    }

    /**
     * 对于item的点击事件
     *
     * @param position
     * @param view
     */

    public void onGroupItemClick(int position, View view, ConfirmOptionValueWrapper lastClickValWrapper) {
        // With a single option value that is usable and already selected, the click is ignored, so
        // the only choice cannot be deselected.
        if (optionWrapper.mOptionWrapper.isOnlyOneOptionVal() &&
                optionWrapper.mOptionWrapper.optionValueWrappers != null
                && optionWrapper.mOptionWrapper.optionValueWrappers.size() > 0) {
            ConfirmOptionValueWrapper wrapper = optionWrapper.mOptionWrapper.optionValueWrappers.get(0);
            if (LogUtils.DEBUG) {
                LogUtils.w("单个选项，isCanBuy:" + wrapper.isCanBuy, "isSelected:" + wrapper.isSelected);
            }

            if (!wrapper.notCanUse() && wrapper.isSelected) {
                if (LogUtils.DEBUG) {
                    LogUtils.w("单个选项，只有能购买，并且选中时，不可取消");
                }
                return;
            }
        }

        // The clicked value is recorded before the usability check, so it is set for unusable
        // clicks too.
        if (optionWrapper.mOptionWrapper != null) {
            optionWrapper.mOptionWrapper.lastClickValWrapper = lastClickValWrapper;
        }

        // Unusable values leave the selection unchanged; the listener is told with code -1 instead
        // of 0.
        if (lastClickValWrapper.notCanUse()) {
            itemClickListener.onItemClickListener(groupPosition, R.layout.biz_show_confirm_img_group, -1, rootView);
            return;
        }

        // Clicking the value already held in tmpSelecValWrapper deselects it; clicking any other
        // value clears every flag first, so at most one value in the group is selected.
        if (optionWrapper.mOptionWrapper.tmpSelecValWrapper == lastClickValWrapper) {
            lastClickValWrapper.isSelected = false;
            optionWrapper.mOptionWrapper.tmpSelecValWrapper = null;
        } else {
            resetOptionValSelectState();
            lastClickValWrapper.isSelected = true;
            optionWrapper.mOptionWrapper.tmpSelecValWrapper = lastClickValWrapper;
        }

        // Code 0 reports a selection change, deselection included.
        itemClickListener.onItemClickListener(groupPosition, R.layout.biz_show_confirm_img_group, 0, rootView);
    }

    /**
     * Clears isSelected on every value in the group; tmpSelecValWrapper is not touched here and is
     * set by the caller.
     */
    public void resetOptionValSelectState() {
        if (optionWrapper.mOptionWrapper == null || optionWrapper.mOptionWrapper.optionValueWrappers == null) {
            LogUtils.e("resetOptionValSelectState options is null");
        }
        Iterator<ConfirmOptionValueWrapper> iterator = optionWrapper.mOptionWrapper.optionValueWrappers.iterator();
        while (iterator.hasNext()) {
            ConfirmOptionValueWrapper optionValueWrapper = iterator.next();
            optionValueWrapper.isSelected = false;
        }
    }

}
