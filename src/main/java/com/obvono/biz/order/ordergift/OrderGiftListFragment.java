/*
 * A dialog anchored to the bottom that lists gift cards. newInstance stores the cards in the
 * arguments. initData reads them back, wraps each card and splits usable cards from those marked
 * not usable. It puts a title before each non-empty section, tags each row with its layout, and
 * hands the combined list to the adapter. initView adds the decoration that places the columns and
 * shades not-usable rows, and createItemGroup maps both layouts to row classes. The window takes
 * the app width and the app height minus a top margin.
 */
package com.obvono.biz.order.ordergift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGiftCard;
import com.obvono.biz.order.ordercoupon.OrderCoupon;
import com.obvono.biz.resource.ui.fragment.ZZBaseListDialogFragment;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderGiftListFragment extends ZZBaseListDialogFragment<OrderGiftWrapper> implements ZZItemClickListener {
    private OrderCouponSelectListener mCouponSelectListener;
    /**
     * Usable cards, with their section title inserted at index 0 by initData.
     */
    private ArrayList<OrderGiftWrapper> defGiftList = new ArrayList<>();
    /**
     * Cards that are not usable, each marked noUse. Their title is also marked noUse so the
     * decoration shades it too.
     */
    private ArrayList<OrderGiftWrapper> failedGiftList = new ArrayList<>();

    public static OrderGiftListFragment newInstance(ArrayList<OrderConfirmGiftCard> orderGiftList) {
        OrderGiftListFragment fragment = new OrderGiftListFragment();
        Bundle bundle = new Bundle();
        // initData reads the list back under the same key.
        bundle.putParcelableArrayList("orderGiftList", orderGiftList);
        fragment.setArguments(bundle);
        return fragment;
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

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public DisplayMetrics getWindowSize() {
        // Height is the app height minus the common dialog top margin; width is the full app
        // width.
        int topMargin = DisplayUtils.getComnonDialogTopMargin(this.getFragmentActivity(), true);

        int useHeight = DevicesUtils.getAppHeight(this.getFragmentActivity()) - topMargin;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.widthPixels = DevicesUtils.getAppWidth(this.getFragmentActivity());
        displayMetrics.heightPixels = useHeight;
        return displayMetrics;
    }

    @Override
    public int getDialogStyle() {
        return R.style.ZZAlertDialogStyle_BottomToTop;
    }

    @Override
    public void initView(Dialog dialog) {
        // The flag is set before the base initView runs, so the base setup already sees it.
        needCloseBtn= true;
        super.initView(dialog);
        // Uses recyclerView and adapter, so it must come after the base initView.
        recyclerView.addItemDecoration(new OrderGiftListDecoratioin(adapter));
    }

    @Override
    public void initData() {
        LogUtils.d("fragment: " + this);
        ArrayList<OrderConfirmGiftCard> tempAllDatas = getArguments().getParcelableArrayList("orderGiftList");
        LogUtils.d("tempAllDatas: " + tempAllDatas.toString());
        ArrayList<OrderConfirmGiftCard> allDatas = new ArrayList<>(tempAllDatas);
        ArrayList<OrderGiftWrapper> giftWrapperList = new ArrayList<>();

        for (OrderConfirmGiftCard data : allDatas) {
            OrderGiftWrapper wrapper = new OrderGiftWrapper(data);

            // Example: cards A (usable), B (not usable) and C (usable) give usable title, A, C,
            // failed title, B.
            if (data.isCanUse()) {
                defGiftList.add(wrapper);
            } else {
                wrapper.setNoUse(true);
                failedGiftList.add(wrapper);
            }
        }

        if (CollectionsUtil.isNotEmpty(defGiftList)) {
            OrderGiftTitle title = new OrderGiftTitle(getString(R.string.biz_order_ordergift_normal_title), null);
            OrderGiftWrapper titleWrapper = new OrderGiftWrapper(title);
            defGiftList.add(0, titleWrapper);
        }

        if (CollectionsUtil.isNotEmpty(failedGiftList)) {
            OrderGiftTitle title = new OrderGiftTitle(getString(R.string.biz_order_ordergift_failed_title), null);
            OrderGiftWrapper titleWrapper = new OrderGiftWrapper(title);
            titleWrapper.setNoUse(true);
            failedGiftList.add(0, titleWrapper);
        }

        giftWrapperList.addAll(defGiftList);
        giftWrapperList.addAll(failedGiftList);

        // Cards get the card layout with maxColumn 2 and titles get the title layout with
        // maxColumn 1, matching the pairs in createItemGroup. Other wrappers are left as they are.
        for (OrderGiftWrapper wrapper : giftWrapperList) {
            if (wrapper == null) {
                continue;
            }

            if (wrapper.isGiftCard()) {
                wrapper.option.itemType(R.layout.biz_order_item_ordergift_new).maxColumn(2);
            } else if (wrapper.isTitle()) {
                wrapper.option.itemType(R.layout.biz_order_item_ordergift_title_new).maxColumn(1);
            }
        }

        // allDatas is the same list given to the adapter, and handleOrderCouponListItemClick
        // checks it before reading a row.
        this.allDatas = giftWrapperList;
        adapter.setDatas(this.allDatas);
    }

    @Override
    public ZZBaseItemGroup[] createItemGroup() {
        // Each pair is a layout id followed by 2 or 1, the same numbers initData sets as maxColumn
        // for that layout.
        int[][] layouts = new int[][]{
                {R.layout.biz_order_item_ordergift_new, 2},
                {R.layout.biz_order_item_ordergift_title_new, 1},
        };

        ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[]{
                new OrderGiftListGroup(layouts)
        };

        return itemGroups;
    }

    @Override
    public void onItemClickListener(int position, int layoutId, int viewId, View clickView) {
        if (layoutId == R.layout.biz_order_item_ordercoupon_new) {
            handleOrderCouponListItemClick(position);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.d();
        // onCustomCloseClick runs before the base dismissal handling.
        onCustomCloseClick();
        super.onDismiss(dialog);
    }

    @Override
    public void dismissAllowingStateLoss() {
        LogUtils.d();
        super.dismissAllowingStateLoss();
    }

    private void handleOrderCouponListItemClick(int position) {
        if (allDatas == null || allDatas.size() <= 0) {
            return;
        }

        if (adapter == null) {
            return;
        }

        OrderGiftWrapper wrapper = adapter.getItem(position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the host only when it implements the interface; otherwise it
        // stays null.
        if (context instanceof OrderCouponSelectListener) {
            mCouponSelectListener = (OrderCouponSelectListener) context;
        }
    }

    @Override
    protected void onCustomCloseClick() {
    }

    public interface OrderCouponSelectListener {
        void onSelectCallback(List<OrderCoupon> orderCoupon);
    }
}
