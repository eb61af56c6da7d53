/*
 * Shows order coupons in a bottom-anchored, cancelable list dialog and reports the coupon rows
 * back to the hosting Context when it closes. newInstance packs the coupon list, the amount
 * without coupon and fee, and the fee limit into arguments. initData reads them back, sorts the
 * coupons into usable, failed-but-usable and yunfei groups with title rows, and joins them in that
 * order. Clicks route through handleOrderCouponListItemClick, where a click clears other
 * selections of the same kind, and yunfei rows are removed or reinserted depending on whether the
 * amount after the chosen usable coupon still reaches needFeeLimit.
 */
package com.obvono.biz.order.ordercoupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.obvono.biz.order.R;
import com.obvono.biz.resource.ui.fragment.ZZBaseListDialogFragment;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.utils.DisplayUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCouponListFragment extends ZZBaseListDialogFragment<OrderCoupon> implements ZZItemClickListener {
    /**
     * The three groups are filled only by initData, and a coupon lands in the first group whose
     * check passes.
     */
    private ArrayList<OrderCoupon> defCouponList = new ArrayList<>();
    private ArrayList<OrderCoupon> failedCouponList = new ArrayList<>();
    /**
     * Also the source for reinserting yunfei rows; it keeps its title at index 0, so a reinsertion
     * brings the title back too.
     */
    private ArrayList<OrderCoupon> yunfeiCouponList = new ArrayList<>();
    /**
     * A selected usable coupon's useThisTime is subtracted from this before it is compared with
     * needFeeLimit.
     */
    private double mWithOutCouponAndFeeAmount;
    private double needFeeLimit;
    /**
     * Index in allDatas of the first isYunFeiType row, recorded by onJudeContainYunfei while it is
     * still 0; it is the insertion point when yunfei rows come back.
     */
    private int yunfeiStartIndex = 0;
    /**
     * Stays null unless the attaching Context implements OrderCouponSelectListener, in which case
     * no result is ever sent.
     */
    private OrderCouponSelectListener mCouponSelectListener;

    /**
     * initData reads these same bundle keys, so the dialog must be created here; storing them in
     * arguments also keeps them across fragment recreation.
     */
    public static OrderCouponListFragment newInstance(ArrayList<OrderCoupon> orderCouponList, double withOutCouponAndFeeAmount, double needFeeLimit) {
        OrderCouponListFragment orderCouponListFragment = new OrderCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("orderCouponList", orderCouponList);
        bundle.putDouble("withOutCouponAndFeeAmount", withOutCouponAndFeeAmount);
        bundle.putDouble("needFeeLimit", needFeeLimit);
        orderCouponListFragment.setArguments(bundle);
        return orderCouponListFragment;
    }

    @Override
    public DisplayMetrics getWindowSize() {
        // The height is the app height minus the common top margin and the width is the full app
        // width, e.g. 2000 minus 300 gives a 1700-pixel-high dialog.
        int dialogHeight = DisplayUtils.getComnonDialogTopMargin(getFragmentActivity(), true);
        int appHeight = DevicesUtils.getAppHeight(getFragmentActivity());
        int height = appHeight - dialogHeight;
        int width = DevicesUtils.getAppWidth(getFragmentActivity());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.widthPixels = width;
        displayMetrics.heightPixels = height;
        return displayMetrics;
    }

    @Override
    public int getDialogStyle() {
        return R.style.ZZAlertDialogStyle_BottomToTop;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public ZZBaseItemGroup[] createItemGroup() {
        // Both layouts set here are the ones setWrapperData assigns, each with the value 1 that
        // matches its maxColumn(1).
        final int[][] table = new int[][]{
                {R.layout.biz_order_item_ordercoupon_new, 1},
                {R.layout.biz_order_item_ordercoupon_title_new, 1}
        };

        return new ZZBaseItemGroup[]{new OrderCouponListGroup(table)};
    }

    @Override
    public void initView(Dialog dialog) {
        // Set before super.initView runs.
        needCloseBtn = true;
        super.initView(dialog);

        // Relies on recyclerView and adapter existing once super.initView has returned.
        recyclerView.addItemDecoration(new OrderCouponListDecoratioin(adapter));
    }

    @Override
    public void initData() {
        LogUtils.d("fragment: " + this);
        // Assumes the arguments and the list are present; new ArrayList(null) below would throw a
        // NullPointerException.
        ArrayList<OrderCoupon> orderCouponList = getArguments().getParcelableArrayList("orderCouponList");
        mWithOutCouponAndFeeAmount = getArguments().getDouble("withOutCouponAndFeeAmount");
        needFeeLimit = getArguments().getDouble("needFeeLimit");

        ArrayList<OrderCoupon> dataList = new ArrayList<>(orderCouponList);

        ArrayList<OrderCoupon> allDataList = new ArrayList<>();
        // Coupons passing none of the three checks are dropped, and a usable coupon goes to
        // defCouponList even if it is also a yunfei type.
        for (final OrderCoupon orderCoupon : dataList) {
            if (orderCoupon.isCanUse()) {
                defCouponList.add(orderCoupon);
            } else if (orderCoupon.isFailedCanUse()) {
                failedCouponList.add(orderCoupon);
            } else if (orderCoupon.isYunFeiType()) {
                yunfeiCouponList.add(orderCoupon);
            }
        }

        // Title rows are added only to non-empty groups, so an empty group shows no headings.
        if (CollectionsUtil.isNotEmpty(defCouponList)) {
            defCouponList.add(0, new OrderCoupon(getString(R.string.biz_order_ordercoupon_title), OrderCoupon.ShowType.TITLE, OrderCoupon.AlignType.Center, 1));
            defCouponList.add(1, new OrderCoupon(getString(R.string.biz_order_ordercoupon_goods_title), OrderCoupon.ShowType.TITLE, OrderCoupon.AlignType.Left, 1));
        }

        if (CollectionsUtil.isNotEmpty(failedCouponList)) {
            failedCouponList.add(0, new OrderCoupon(getString(R.string.biz_order_ordercoupon_title_failed), OrderCoupon.ShowType.TITLE, OrderCoupon.AlignType.Center, 0));
            failedCouponList.add(1, new OrderCoupon(getString(R.string.biz_order_ordercoupon_goods_title), OrderCoupon.ShowType.TITLE, OrderCoupon.AlignType.Left, 0));
        }

        if (CollectionsUtil.isNotEmpty(yunfeiCouponList)) {
            yunfeiCouponList.add(0, new OrderCoupon(getString(R.string.biz_order_ordercoupon_yunfei_title), OrderCoupon.ShowType.TITLE, OrderCoupon.AlignType.Left, 2));
        }

        // Example: 2 usable, 1 yunfei and 1 failed coupon give 4 + 2 + 3 = 9 rows in this order.
        allDataList.addAll(defCouponList);
        allDataList.addAll(yunfeiCouponList);
        allDataList.addAll(failedCouponList);

        for (final OrderCoupon orderCoupon : allDataList) {
            setWrapperData(orderCoupon);
        }
        allDatas = allDataList;
        adapter.setDatas(allDatas);

        // The first usable coupon already marked selected decides yunfei visibility without a
        // toast and clears any other usable selection; the break follows at once because
        // showHideYunfeiItem may have changed allDatas, and continuing the loop would fail on the
        // changed list.
        for (final OrderCoupon orderCoupon : allDatas) {
            if (orderCoupon != null && orderCoupon.isCanUse()) {
                boolean isSelect = orderCoupon.selected;
                LogUtils.d("selected: " + isSelect);
                if (isSelect) {
                    showHideYunfeiItem(isSelect, orderCoupon, false);
                    clickUpdateUI(orderCoupon, isSelect);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Rows of any other showType keep their option unchanged; the layouts set here must appear in
     * the createItemGroup table so OrderCouponListGroup can build them.
     */
    private void setWrapperData(OrderCoupon orderCoupon) {
        if (orderCoupon.showType == OrderCoupon.ShowType.COUPON) {
            orderCoupon.option.itemType(R.layout.biz_order_item_ordercoupon_new).maxColumn(1);
        } else if (orderCoupon.showType == OrderCoupon.ShowType.TITLE) {
            orderCoupon.option.itemType(R.layout.biz_order_item_ordercoupon_title_new).maxColumn(1);
        }
    }

    @Override
    public void onItemClickListener(int position, int layoutId, final int viewId, View view) {
        // Only coupon rows react; title rows are ignored.
        if (layoutId == R.layout.biz_order_item_ordercoupon_new) {
            handleOrderCouponListItemClick(position);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs first so the host receives the coupon list whenever the dialog is dismissed.
        onCustomCloseClick();
        super.onDismiss(dialog);
    }

    @Override
    public boolean canCancelable() {
        return true;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    private void handleOrderCouponListItemClick(int position) {
        if (allDatas == null || allDatas.size() <= 0) {
            return;
        }
        if (adapter == null) {
            return;
        }

        // The position refers to the adapter's current rows, which shift as yunfei rows are
        // removed or reinserted.
        OrderCoupon orderCoupon = adapter.getItem(position);
        if (orderCoupon != null) {
            boolean toBeSelected = !orderCoupon.selected;
            // Only usable coupons change yunfei visibility, and with isClickIt true a toast may
            // appear.
            if (orderCoupon.isCanUse()) {
                showHideYunfeiItem(toBeSelected, orderCoupon, true);
            }

            // Failed-but-usable rows never change selection.
            if (!orderCoupon.isFailedCanUse()) {
                clickUpdateUI(orderCoupon, toBeSelected);
            }
        }
    }

    /**
     * A click clears every row of the same kind before applying toBeSelected, so clicking the
     * selected coupon again leaves none of that kind selected; other rows only trigger a refresh.
     */
    private void clickUpdateUI(OrderCoupon orderCoupon, boolean toBeSelected) {
        if (orderCoupon.isCanUse()) {
            for (final OrderCoupon item : allDatas) {
                if (item.isCanUse()) {
                    item.selected = false;
                }
            }
            orderCoupon.selected = toBeSelected;

        } else if (orderCoupon.isYunFeiType()) {
            for (final OrderCoupon item : allDatas) {
                if (item.isYunFeiType()) {
                    item.selected = false;
                }
            }
            orderCoupon.selected = toBeSelected;
        }

        adapter.notifyDataSetChanged();
    }

    // Freight coupons are hidden once the amount reaches the free-freight limit and shown again below it
    private void showHideYunfeiItem(boolean isChecked, OrderCoupon orderCoupon, boolean isClickIt) {
        // Example: base 120, useThisTime 30, limit 99: selecting gives 90, below the limit, so
        // yunfei rows are shown, while deselecting gives 120 and removes them.
        double amount = isChecked ? (mWithOutCouponAndFeeAmount - orderCoupon.useThisTime) : mWithOutCouponAndFeeAmount;
        boolean isContainYunfei = false;
        isContainYunfei = onJudeContainYunfei(isContainYunfei);

        if (amount >= needFeeLimit) {
            if (isContainYunfei) {
                if (isClickIt) {
                    ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_order_ordercoupon_no_use_yunfei_toast, true);
                }
                // Iterating from the end keeps the indices still to be visited valid while rows
                // are removed.
                for (int i = allDatas.size() - 1; i >= 0; i--) {
                    OrderCoupon orderCoupon1 = allDatas.get(i);
                    if (orderCoupon1.isYunFeiType()) {
                        LogUtils.d("remove yunfei type");

                        allDatas.remove(orderCoupon1);
                    }
                }
            }

        } else {
            if (!isContainYunfei) {
                // Reinserted yunfei rows come back unselected with their layout reapplied, so no
                // earlier yunfei choice survives a removal.
                for (final OrderCoupon orderCoupon1 : yunfeiCouponList) {
                    orderCoupon1.selected = false;
                    setWrapperData(orderCoupon1);
                }

                // Only yunfei rows are ever removed or inserted, and they sit after the usable
                // rows, so the recorded index still points to the right place.
                allDatas.addAll(yunfeiStartIndex, yunfeiCouponList);
            }
        }
    }

    /**
     * Returns true if any row is a yunfei type; the argument passed in is false and is only
     * overwritten, and the first match's index is recorded as a side effect.
     */
    private boolean onJudeContainYunfei(boolean isContainYunfei) {
        for (int i = 0; i < allDatas.size(); i++) {
            OrderCoupon orderCoupon = allDatas.get(i);
            if (!orderCoupon.isYunFeiType()) {
                continue;
            }
            if (yunfeiStartIndex == 0) {
                yunfeiStartIndex = i;
                LogUtils.d("yunfeiStartIndex: " + yunfeiStartIndex);
            }

            isContainYunfei = true;
            break;
        }

        return isContainYunfei;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderCouponSelectListener) {
            mCouponSelectListener = (OrderCouponSelectListener) context;
        }

    }

    @Override
    protected void onCustomCloseClick() {
        if (mCouponSelectListener != null) {
            // Collects every row of showType ShowType.COUPON, selected or not, and leaves out rows
            // of other showTypes such as the ShowType.TITLE titles. The receiver reads the selected
            // flag itself.
            List<OrderCoupon> result = new ArrayList<>();
            if (CollectionsUtil.isNotEmpty(allDatas)) {
                for (final OrderCoupon orderCoupon : allDatas) {
                    if (orderCoupon.showType == OrderCoupon.ShowType.COUPON) {
                        result.add(orderCoupon);
                    }
                }
            }
            // Yunfei rows that were removed are not in allDatas, so they are not reported; with no
            // rows, the host gets an empty list.
            mCouponSelectListener.onSelectCallback(result);
        }
    }

    /**
     * Implemented by the hosting Context to receive the coupon rows on close.
     */
    public interface OrderCouponSelectListener {
        void onSelectCallback(List<OrderCoupon> result);
    }
}
