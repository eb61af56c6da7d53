/*
 * Shows a single scrolling list that the presenter loads and ShowCenterReformer builds, and lets
 * the user expand the hidden part of it in place. initView hides the inherited nav bar, adds a
 * custom one over the root layout and builds the adapter on the inherited allDatas list. initData
 * makes the first load. setListener sends recycler scroll offsets to a toolbar helper so the
 * custom nav bar reacts over the first 130dp of scrolling. A click on the show-more row swaps that
 * row for the items it holds, and a successful return from the send-comment screen reloads the
 * list.
 */
package com.obvono.biz.order.showcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.showcenter.entity.ShowCenterShowMoreTitle;
import com.obvono.biz.order.showcenter.entity.ShowCenterWrapper;
import com.obvono.biz.order.showcenter.item.ShowCenterGroup;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.resource.widget.navbar.ZZToolbarHelper;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.listener.RecyclerScrollUtils;

import java.util.List;

public class ShowCenterActivity extends ZZBaseRefreshActivity<ShowCenterWrapper, ShowCenterContact.Presenter>
        implements ShowCenterContact.View, View.OnClickListener, ZZItemClickListener {
    /**
     * Created in setListener; the scroll callback checks it for null before passing offsets on.
     */
    private ZZToolbarHelper mZzToolbarHelper;
    private ZZNavBarView mCustomNavBar;

    @Override
    protected ShowCenterContact.Presenter createPresenter() {
        return new ShowCenterPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        // The inherited nav bar is set up and then hidden, and the analytics agent is told about
        // the change so its view tracking matches what is on screen.
        navBarView.initViewWithType((byte) 1);
        navBarView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) navBarView, View.GONE);
        addCustomNavbar();
        setupRecycler();
        // With pull-to-refresh off, loads come only from initData and from onActivityResult.
        refreshLayout.setPullToRefresh(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Nothing is added when mRefreshRootLayout is null, and mCustomNavBar then stays null.
     */
    private void addCustomNavbar() {
        if (mRefreshRootLayout != null) {
            // The layout is inflated without a parent, so its size comes only from the params set
            // below.
            View includeView = LayoutInflater.from(this).inflate(R.layout.biz_res_view_nav_bar, null);
            mCustomNavBar = (ZZNavBarView) includeView.findViewById(R.id.biz_res_nav_bar_view);
            mCustomNavBar.initViewWithType((byte) 7)
                    .title(R.string.biz_order_showcenter_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The back button closes the screen; every click, back or not, is then
                    // reported to analytics.
                    if (ZZNavBarView.isBackClick(v.getId())) {
                        ShowCenterActivity.this.finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // 50dp converted to pixels, for example 150px on a density-3 screen; the params set no
            // layout rules, so the bar sits at the top left of the root layout.
            int navigationHeight = DevicesUtils.dip2px(ProxyFactory.getContext(), 50);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationHeight);
            mRefreshRootLayout.addView(includeView, params);
        }
    }

    private void setupRecycler() {
        // Each row pairs a layout id with 1, the same one-column span the reformer gives rows of
        // these types.
        int[][] itemTypes = new int[][]{
                {R.layout.biz_order_item_showcenter_header, 1},
                {R.layout.biz_order_item_showcenter_titleheader, 1}};
        ZZBaseItemGroup[] zzItemGroup = new ZZBaseItemGroup[]{new ShowCenterGroup(itemTypes)};
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        // The adapter is handed the inherited allDatas list instead of its own, and its layout
        // manager is taken from it on the next lines so spans follow the item groups.
        adapter = new ZZBaseAdapter<>(this, null, allDatas, zzItemGroup);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(adapter.getLayoutManager());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ZZActivityViewScreenUtils.trackActivityOrFragment(this, "晒单中心页面");
        // The first load uses the same Loading refresh type as the reload after a comment is sent.
        getPresenter().fetchListData(ZZRefreshType.Loading);
    }

    @Override
    public void setListener() {
        super.setListener();
        // 130dp is the scroll distance the ScrollToolbar is given; raw vertical offsets reach it
        // unchanged.
        int scrollHeight = DevicesUtils.dip2px(ProxyFactory.getContext(), 130);
        mZzToolbarHelper = new ZZToolbarHelper(new ZZToolbarHelper.ScrollToolbar(mCustomNavBar
                , getString(R.string.biz_order_showcenter_title), scrollHeight));
        RecyclerScrollUtils.addScroll(recyclerView, new RecyclerScrollUtils.RecyclerScrollOffsetListener() {
            @Override
            public void onVerScrollOffset(int offset) {
                LogUtils.d("scroll offset: " + offset);
                if (mZzToolbarHelper != null) {
                    mZzToolbarHelper.setNavbarScroll(offset);
                }
            }
        });
    }

    @Override
    public void onDidCompleted(ZZNetErrorType errorType, ZZRefreshType refreshType, List<ShowCenterWrapper> entityList
            , List<ShowCenterWrapper> allCacheData, int notifyAdapterType) {
        super.onDidCompleted(errorType, refreshType, entityList, allCacheData, notifyAdapterType);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when request BIZ_ORDER_REQUEST_CODE_SEND_COMMENT returns
        // RESULT_OK, and not while the activity is finishing.
        if (resultCode == RESULT_OK && requestCode == OrderExtConstants.BIZ_ORDER_REQUEST_CODE_SEND_COMMENT) {
            if (!isFinishing()) {
                getPresenter().fetchListData(ZZRefreshType.Loading);
            }
        }
    }

    @Override
    public void onItemClickListener(int rootGroupPos, int rootPos, int modulePos, View view) {
        // rootGroupPos indexes the adapter's data; a null wrapper ends the click with no change.
        ShowCenterWrapper shWrapper = adapter.getItem(rootGroupPos);
        if (shWrapper == null) {
            return;
        }
        // rootPos is compared directly with a layout id, so this listener reads it as the clicked
        // row's view type.
        int viewType = rootPos;
        if (viewType == R.layout.biz_order_item_showcenter_itemlist_showmore) {
            ShowCenterShowMoreTitle moreTitle = shWrapper.getMoreTitle();
            if (moreTitle != null) {
                List<ShowCenterWrapper> showCenterItems = moreTitle.getShowCommentList();
                if (CollectionsUtil.isNotEmpty(showCenterItems)) {
                    // The show-more row is removed and its stored wrappers are inserted at the
                    // same index. For example, with five uncommented items the rows are header,
                    // title, item, item, show-more at index 4; after the click, three items fill
                    // indexes 4 to 6 and the later rows move down. The show-more row itself is
                    // gone, so it can only be expanded once.
                    adapter.removeData(rootGroupPos);
                    adapter.addData(showCenterItems, rootGroupPos);
                    // Positions after the insert all shift, so the whole list is refreshed.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Maps a scroll offset to a fraction from 0 to 1. A maxY of zero or less gives 0, an offset
     * above maxY gives 1, and a negative offset counts as 0; an offset of 65 with a maxY of 130
     * gives 0.5.
     */
    private float getCurrentColorFraction(int offsetY, int maxY) {
        int effectOffset;
        if (maxY <= 0) {
            return 0;
        }
        if (offsetY > maxY) {
            return 1;
        }
        if (offsetY < 0) {
            effectOffset = 0;
        } else {
            effectOffset = offsetY;
        }
        return effectOffset / ((maxY * 1.f));
    }

    /**
     * Nothing is written to the bundle, and the matching restore below reads nothing.
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }


    /**
     * The error image and text hooks return 0 and null, so this screen adds no error content of
     * its own.
     */
    @Override
    protected int getErrorImage() {
        return 0;
    }

    @Override
    protected String getErrorText() {
        return null;
    }
}
