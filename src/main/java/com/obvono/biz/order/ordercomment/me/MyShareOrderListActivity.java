/*
 * Shows the share orders loaded by MyShareOrderListPresenter as a two-span staggered grid, with a
 * full-width count title at the top of the first page. initView sets up the nav bar, the
 * background and the recycler, and turns pull-to-refresh off while keeping load-more.
 * setupRecycler wraps the inherited allDatas list in a ZZBaseAdapter with one OrderCommentGroup,
 * then attaches the staggered layout manager and the decoration. Every onStart asks the presenter
 * for a Loading fetch. Item clicks are routed by layout id: image items open the order comment
 * page and the title opens the rules dialog.
 */
package com.obvono.biz.order.ordercomment.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.OrderClickDispatcher;
import com.obvono.biz.order.common.utils.DialogUtils;
import com.obvono.biz.order.ordercomment.OrderComentItemDecoration;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.order.orderlist.viewholder.OrderCommentGroup;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshActivity;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.NeedLogin;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;

@NeedLogin
public class MyShareOrderListActivity extends ZZBaseRefreshActivity<OrderlistWrapper, MyShareOrderContact.Presenter>
        implements MyShareOrderContact.View, ZZItemClickListener, View.OnClickListener {

    @Override
    protected MyShareOrderContact.Presenter createPresenter() {
        // Each call returns a new presenter instance for the base class to hold and hand out
        // through getPresenter().
        return new MyShareOrderListPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        navBarView.title(R.string.biz_order_ordercomment_my_order_title)
                .initViewWithType((byte) 2);
        refreshLayoutParent.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(),
                R.color.biz_order_new_bg_color));
        setupRecycler();
        // With pull-to-refresh off, new data arrives only through load-more paging and the fetch
        // in onStart.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.enableLoadMore();
    }

    /**
     * setup recycler
     */
    private void setupRecycler() {
        // Each row pairs a layout id with a number: 2 for the image item and 1 for the count
        // title. These match the maxColumn values the reformer sets on wrappers of those item
        // types.
        int[][] viewGroup = new int[][]{
                {R.layout.biz_order_my_shareorder_img_item, 2},
                {R.layout.biz_order_my_shareorder_count_title, 1}
        };
        ZZBaseItemGroup[] groups = new ZZBaseItemGroup[]{
                new OrderCommentGroup(viewGroup)
        };
        // With clipToPadding off and 15dp side padding, items are inset from the edges but can
        // still draw into the padded area while scrolling instead of being cut off at it.
        recyclerView.setClipToPadding(false);
        int margin = DevicesUtils.dip2px(ProxyFactory.getContext(), 15);
        recyclerView.setPadding(margin, 0, margin, 0);
        recyclerView.setHasFixedSize(true);
        // The adapter must exist before setSatggerLayoutManager, which asks it for the layout
        // manager, and before OrderComentItemDecoration, which is given it.
        adapter = new ZZBaseAdapter<>(this, null, allDatas, groups);
        recyclerView.setAdapter(adapter);
        setSatggerLayoutManager();
        recyclerView.addItemDecoration(new OrderComentItemDecoration(adapter));
    }

    /**
     * set stagger layoutManager
     */
    private void setSatggerLayoutManager() {
        // The manager has two spans, enough for the widest item type (maxColumn 2).
        StaggeredGridLayoutManager layoutManager = adapter.getStaggeredGridLM(2);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is done while isItemLoadMore is false. After a load-more, each scroll
                // reads the first visible position of both spans; the log line indexes [0] and
                // [1], so it relies on the two spans set above.
                if (isItemLoadMore) {
                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] firstVisibleItem = manager.findFirstVisibleItemPositions(null);
                    LogUtils.d("firstVisibleItem: " + firstVisibleItem[0] + " \uff1a " + firstVisibleItem[1]);

                    // Once the first span shows position 0, the flag is cleared so this runs only
                    // once. The invalidation is posted because invalidateItemDecorations requests
                    // a layout, and RecyclerView does not allow that during a scroll callback.
                    if (firstVisibleItem != null && firstVisibleItem[0] == 0) {
                        isItemLoadMore = false;
                        // redraw decorations once the list is scrolled back to the top after loading more
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.invalidateItemDecorations();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * add a bottom button that opens all featured share orders
     */
    private void setAllFeaturedOrderView() {
        // Nothing is added when mRefreshRootLayout is null. Otherwise the button is 50dp tall and
        // full width minus 16dp on each side, pinned to the parent's bottom with a 20dp gap, and
        // its clicks go to onClick.
        if (mRefreshRootLayout != null) {
            // The view is inflated with a null parent, so its XML layout params are dropped and
            // the layoutParam built below is applied at addView instead.
            View allView = LayoutInflater.from(this).inflate(R.layout.biz_order_my_shareorder_show_all_layout, null);
            allView.findViewById(R.id.biz_order_my_shareorder_show_all_tv).setOnClickListener(this);
            int height = DevicesUtils.dip2px(ProxyFactory.getContext(), 50);
            int paddding = DevicesUtils.dip2px(ProxyFactory.getContext(), 16);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            layoutParam.leftMargin = paddding;
            layoutParam.rightMargin = paddding;
            layoutParam.bottomMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 20);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRefreshRootLayout.addView(allView, layoutParam);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // clicking the errorView tip shows the share order rules
        setTipCallback(new ZZErrorView.TipCallback() {
            @Override
            public void onClickListener() {
                DialogUtils.showShaidanRuleDialog(MyShareOrderListActivity.this);
            }
        });
    }

    @Override
    public void onRefreshBegin() {
        // The error view is hidden before the base refresh starts, so an earlier empty or error
        // state does not stay visible during the reload. The VdsAgent call reports this visibility
        // change to the analytics agent.
        errorView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(errorView, View.GONE);
        super.onRefreshBegin();
    }

    /**
     * The empty-share-order image is the only customised part of the error state; the link text
     * and error text below are both null.
     */
    @Override
    protected int getErrorImage() {
        return R.drawable.biz_order_empty_share_order;
    }

    @Override
    protected CharSequence getLinkText() {
        return null;
    }

    @Override
    protected String getErrorText() {
        return null;
    }

    /**
     * Nothing is saved or restored here; the list is fetched again in onStart.
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView mvpView) {
        return null;
    }

    /* ZZUIPresenter -> Model Method: Start */
    @Override
    public void doGetGiftSuccess() {

    }
    /* ZZUIPresenter -> Model Method:   End */

    /* Activity -> Override Method: Start */

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, including when returning from a comment page opened by an
        // item click, so the counts and items are reloaded each time the screen is shown again.
        getPresenter().fetchListData(ZZRefreshType.Loading);
    }

    /* Activity -> Override Method:  End  */

    /* Option -> ItemClickListener Method: Start */

    @Override
    public void onItemClickListener(int type, int layoutID, int dataIndex, View view) {
        // The layout ids compared here are the item types the reformer assigns, so a new item type
        // needs a branch here too.
        if (layoutID == R.layout.biz_order_my_shareorder_img_item) {
            handleShowShareItemClick(type, dataIndex);
        } else if (layoutID == R.layout.biz_order_my_shareorder_count_title) {
            DialogUtils.showShaidanRuleDialog(MyShareOrderListActivity.this);
        }
    }

    /**
     * handle show share order item click event
     *
     * @param type      {@link com.obvono.lib.list.item.ZZItemClickListener#onItemClickListener(int, int, int, View)}
     * @param dataIndex {@link com.obvono.lib.list.item.ZZItemClickListener#onItemClickListener(int, int, int, View)}
     */
    private void handleShowShareItemClick(int type, int dataIndex) {
        // The wrapper is looked up with adapter.getItem(type), passing the type argument.
        OrderlistWrapper entity = adapter.getItem(type);
        // If the wrapper or its share info is null, nothing happens and there is no navigation.
        if (null != entity) {
            ShareOrderInfo orderInfo = entity.getShareOrderInfo();
            if (null != orderInfo) {
                // offLine is sent as a number, for example 1 for an offline order and 0 otherwise,
                // together with the SHARE_ORDER_SHOW constant.
                OrderClickDispatcher.gotoOrderComment(this, null, orderInfo.orderGoodsId, (orderInfo.offLine ? 1 : 0), OrderExtConstants.SHARE_ORDER_SHOW);
            }
        }
    }

    /**
     * request the gift (coupon) for the orderGoodsId stored in the view tag
     *
     * @param view pass view
     */
    private void handleGetCoupon(View view) {
        Object tagObj = view.getTag();
        // The view's tag must hold the order goods id as a String. Any other tag, or no tag, sends
        // no request.
        if (null != tagObj && tagObj instanceof String) {
            String orderGoodsId = (String) tagObj;
            getPresenter().doGetGift(orderGoodsId);
        }
    }

    /* Option -> ItemClickListener Method:  End  */

    /* View.OnClickListener -> Override Method: Start */

    @Override
    public void onClick(View v) {
        // The two analytics calls surround the id check, so every click is recorded whatever view
        // was clicked.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.biz_order_my_shareorder_show_all_tv) {
            // goto all featured share orders page
            ZZUIBusDispatcher.gotoWapAllShareorder();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /* View.OnClickListener -> Override Method:  End  */
}
