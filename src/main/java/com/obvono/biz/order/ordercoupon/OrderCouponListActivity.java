/*
 * Reads a coupon list from the intent, tags each item with the coupon row layout and shows the
 * list in a RecyclerView through ZZBaseAdapter. setAdapter uses the recyclerView field that
 * initView assigns, so initView has to run before initData. A tap on a coupon row is the only path
 * here that sets a result and finishes the screen, and the presenter contract adds no behaviour of
 * its own.
 */
package com.obvono.biz.order.ordercoupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.order.R;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;

import java.util.List;

/**
 * 优惠券二级列表，选中后把所选优惠券的 id 作为结果返回
 */
public class OrderCouponListActivity extends ZZBaseActivity<OrderCouponListContact.Presenter> implements OrderCouponListContact.View, ZZItemClickListener {
    protected RecyclerView recyclerView;

    /**
     * Kept so a tap can clear every coupon's selected flag; null when the intent carries no list.
     */
    private List<OrderCoupon> allDatas;

    @Override
    public void initView() {
        setContentView(R.layout.biz_order_ordercoupon_activity);
        navBarView = (ZZNavBarView) findViewById(R.id.biz_res_nav_bar_view);
        navBarView.initViewWithType((byte) 2).title(R.string.biz_order_ordercoupon_title);
        recyclerView = (RecyclerView) findViewById(R.id.biz_order_ordercoupon_rv);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initDataFromIntent();
        setAdapter();
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    private void initDataFromIntent() {
        allDatas = getIntent().getParcelableArrayListExtra("orderCouponList");
        if (allDatas != null) {
            for (OrderCoupon orderCoupon : allDatas) {
                // Uses the same layout id as the adapter group in setAdapter and the itemType
                // check in onItemClickListener.
                orderCoupon.option.itemType(R.layout.biz_order_item_ordercoupon).maxColumn(1);
            }
        }
    }

    private void setAdapter() {
        int[][] group = {{R.layout.biz_order_item_ordercoupon, 1}};
        ZZBaseItemGroup[] groups = {new OrderCouponListGroup(group)};
        // allDatas may still be null here when the intent has no list.
        adapter = new ZZBaseAdapter<>(this, null, allDatas, groups);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected OrderCouponListContact.Presenter createPresenter() {
        return new OrderCouponListPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView mvpView) {
        return null;
    }

    private ZZBaseAdapter<OrderCoupon> adapter;

    @Override
    public void onItemClickListener(int position, int itemType, int eventId, View view) {
        if (itemType == R.layout.biz_order_item_ordercoupon) {
            handleOrderCouponListItemClick(position);
        }
    }

    private void handleOrderCouponListItemClick(int position) {
        // Ignores taps when there is no list, when the list is empty or when setAdapter has not
        // run yet.
        if (allDatas == null || allDatas.size() <= 0 || adapter == null) {
            return;
        }
        OrderCoupon ordercoupon = adapter.getItem(position);
        if (ordercoupon == null) {
            return;
        }
        // Clearing every flag first leaves the tapped coupon as the only selected one.
        for (OrderCoupon coupon : allDatas) {
            coupon.selected = false;
        }
        ordercoupon.selected = true;
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // The caller receives only the id; for example, tapping a coupon whose id is 37 returns
        // selectedId 37.
        intent.putExtra("selectedId", ordercoupon.id);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
