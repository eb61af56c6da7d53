/*
 * Shows a two-column grid of add-on goods with a bottom bar holding the total price and a fee
 * text. initData builds the adapter, then asks the presenter for the list, and the presenter
 * answers through onFetchListDone. Tapping an item's cart button puts BuyConfirmParams into the
 * static OrderInnerConstants.buyConfirmParams and starts BuyConfirmActivity for a result. A
 * returned "add_shop" result with a positive item count starts a refresh fetch. showLoading
 * chooses between circle and full-screen loading by whether the list already has items.
 */
package com.obvono.biz.order.addonitemlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.common.constant.OrderInnerConstants;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmParams;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 凑单列表
 */

public class AddOnItemListActivity extends ZZBaseActivity<AddOnItemListContact.Presenter> implements AddOnItemListContact.View, ZZItemClickListener, View.OnClickListener, ZZErrorView.Callback {

    protected RecyclerView recyclerView;
    protected TextView price1Tv;
    protected TextView price2Tv;
    /**
     * Bottom bar and its divider line stay as laid out until a fetch returns both items and info,
     * then they are made visible.
     */
    protected ViewGroup bottomActionVg;
    protected View bottomLineView;
    /**
     * Null until setAdapter runs in initData, which is why the handlers below check it before use.
     */
    private ZZBaseAdapter<AddOnItemListWrapper> adapter;

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView zzMvpView) {
        return null;
    }

    @Override
    protected AddOnItemListContact.Presenter createPresenter() {
        return new AddOnItemListPresenter();
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_order_addonitemlist_activity);

        // navBarView, errorView, loadingView and circleLoadingView are not declared in this class;
        // they are inherited fields assigned here from this layout.
        navBarView = findViewById(R.id.biz_order_addonitemlist_navbar);
        recyclerView = findViewById(R.id.biz_order_addonitemlist_rv);
        errorView = findViewById(R.id.biz_order_addonitemlist_errorview);
        loadingView = findViewById(R.id.biz_order_addonitemlist_loadingview);
        circleLoadingView = findViewById(R.id.biz_order_addonitemlist_circleloading);

        price1Tv = findViewById(R.id.biz_order_addonitemlist_price1_tv);
        price2Tv = findViewById(R.id.biz_order_addonitemlist_price2_tv);
        bottomActionVg = findViewById(R.id.biz_order_addonitemlist_bottomaction);
        bottomLineView = findViewById(R.id.biz_order_addonitemlist_line_view);

        navBarView.initViewWithType((byte) 2).title(R.string.biz_order_addonitemlist_title);
    }

    @Override
    public void setListener() {
        super.setListener();

        // The back text view is handled in onClick, which finishes the activity.
        findViewById(R.id.biz_order_addonitemlist_back_tv).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setAdapter();
        // false marks an initial load, so an empty or failed result shows the error view instead
        // of being ignored.
        getPresenter().fetchList(false);
    }

    private void setAdapter() {
        ZZBaseItemGroup[] items = {GlobalConstants.itemBridge.getGoodsListGroup()};
        // The adapter holds one item group from the global item bridge and supplies its own layout
        // manager for the grid.
        adapter = new ZZBaseAdapter<>(this, null, null, items);
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        // Adds the right-hand divider lines drawn over each goods cell.
        recyclerView.addItemDecoration(new AddOnItemListItemDirection());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetryClickListener() {
        // Retry counts as an initial load (false), so a second failure shows the error view again.
        getPresenter().fetchList(false);
    }

    @Override
    public void onFetchListDone(boolean isRefresh, ZZNetErrorType errorType, List<AddOnItemListWrapper> datas, AddOnItemListInfo info) {
        if (datas != null && datas.size() > 0) {
            if (adapter != null) {
                adapter.setDatas(datas);
            }
            if (info != null) {
                // Fills the price template with the total price formatted with a yuan sign.
                String priceStr = String.format(getString(R.string.biz_order_addonitemlist_bottom_price1), NumberUtils.getPriceWithYuanSigin(info.totalPrice, true));
                price1Tv.setText(priceStr);
                price2Tv.setText(info.doc);
                bottomActionVg.setVisibility(View.VISIBLE);
                // Each setVisibility is paired with a VdsAgent call reporting the same visibility
                // change to the GrowingIO agent.
                VdsAgent.onSetViewVisibility(bottomActionVg, View.VISIBLE);
                bottomLineView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottomLineView, View.VISIBLE);
                // Passes the list size and this activity as the retry callback, so
                // onRetryClickListener is what a retry tap reaches.
                handleErrorViewStatus(errorType, datas.size(), 0, null, this);
            }
        } else {
            if (!isRefresh) {
                handleErrorViewStatus(errorType, 0, 0, null, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Analytics hooks wrap the handler: VdsAgent at the start, Sensors Data at the end, for
        // every clicked view.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.biz_order_addonitemlist_back_tv) {
            this.finish();
            ZZActivityViewScreenUtils.trackClick(this, ZZSenorClickType.TYPE_NO_POST, "免邮凑单区", "返回购物车");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClickListener(int position, int itemId, int viewId, View item) {
        // Only the cart button inside a shelf-goods item starts add-to-cart; every other item or
        // view click is ignored.
        if (itemId == GlobalConstants.itemBridge.getShelfGoodsItemId()
                && viewId == GlobalConstants.itemBridge.getShelfGoodsItemCartId()) {
            handleAddCartClick(position);
        }
    }

    private void handleAddCartClick(int position) {
        if (adapter == null) {
            return;
        }
        AddOnItemListWrapper wrapper = adapter.getItem(position);
        // A wrapper needs both a buy-confirm item and a sku map. The reformer leaves skuMap null
        // when the entry has no "skuMap", so such goods never open the confirm page.
        if (wrapper != null
                && wrapper.buyConfirmItem != null
                && wrapper.skuMap != null
                && wrapper.buyConfirmItem != null
                && wrapper.skuMap != null) {
            Intent intent = new Intent(this, BuyConfirmActivity.class);
            intent.putExtra("router_url", "activity://biz_order/buyconfirm");
            // headerSkuShowImgs can be unset for goods without colour images; the list is passed
            // as it is.
            intent.putExtra("headerSkuShowImgs", (ArrayList) wrapper.buyConfirmItem.headerSkuShowImgs);
            intent.putExtra("entityType", "boxlist");
            intent.putExtra("buy_Type", "add_shop");
            // The confirm page is opened in add-to-cart mode for a quantity of 1.
            intent.putExtra("item_count", 1);

            BuyConfirmParams buyConfirmParams = new BuyConfirmParams();
            // The target is this activity's uuid. The params reach the confirm page through the
            // static field rather than the intent.
            buyConfirmParams.target = this.uuid;
            buyConfirmParams.item = wrapper.buyConfirmItem;
            buyConfirmParams.skuMap = wrapper.skuMap;
            OrderInnerConstants.buyConfirmParams = buyConfirmParams;
            // The same request code is used for every add-to-cart launch from this list.
            startActivityForResult(intent, OrderExtConstants.REQUEST_CODE_ADD_ON_ITEM_LIST);
            ZZActivityViewScreenUtils.trackClick(this, ZZSenorClickType.TYPE_NO_POST, wrapper.buyConfirmItem.title + "-" + "免邮凑单区", "加入购物车按钮");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is judged only by the extras in data, not by requestCode or resultCode. A
        // refresh happens only when buy_Type is "add_shop" and item_count is above 0 (a missing
        // count reads as 0).
        if (data != null) {
            String buyType = data.getStringExtra("buy_Type");
            int itemCount = data.getIntExtra("item_count", 0);
            if ("add_shop".equals(buyType) && itemCount > 0) {
                // true marks a refresh, so an empty answer keeps the grid shown.
                getPresenter().fetchList(true);
            }
        }
    }

    @Override
    public void showLoading() {
        //刷新界面，如果有数据，用loading圈，如果没有数据需要拉取数据，用全屏loading
        if (adapter != null && adapter.getItemCount() > 0) {
            // isUseCircleLoading is a base-class flag read by super.showLoading; with items
            // already shown, the small circle keeps the grid visible during a refresh.
            isUseCircleLoading = true;
        } else {
            isUseCircleLoading = false;
        }
        super.showLoading();
    }
}
