/*
 * Base screen for a pull-to-refresh list driven by a ZZRefreshContact presenter. initView binds
 * the layout's views and, when createItemGroup returns groups, builds an adapter over allDatas.
 * Pull-down, load-more and error-view retry each call fetchListData with the matching refresh
 * type. The presenter answers through onDidCompleted, which adopts its whole list, ends the
 * refresh or load-more state, switches between the list and the error view, and redraws the
 * adapter. After layout, a posted check decides whether the no-more-data footer is shown.
 */
package com.obvono.biz.resource.ui.refresh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.R;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.refresh.ZZSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ZZBaseRefreshActivity<T extends ZZGridEntity, PresenterType extends ZZRefreshContact.Presenter> extends ZZBaseActivity<PresenterType> implements ZZRefreshContact.View<T>, ZZSmartRefreshLayout.Callback, ZZErrorView.Callback {

    /**
     * Replaced by the presenter's whole list on each onDidCompleted, so after the first response
     * it is the same list object the presenter holds.
     */
    protected List<T> allDatas = new ArrayList<>();
    protected ZZBaseAdapter<T> adapter;
    protected RecyclerView recyclerView;
    protected ZZSmartRefreshLayout refreshLayout;
    protected LinearLayout refreshLayoutParent;
    protected RelativeLayout mRefreshRootLayout;

    protected LinearLayout navbarParentLayout;
    /**
     * Compared with the whole list size to decide whether the no-more footer is shown after an
     * empty load-more; with the default of 0 that size test always passes.
     */
    protected int pageSize;
    /**
     * Set once a response reports page 2 or later; nothing in this class sets it back to false.
     */
    protected boolean isItemLoadMore;
    protected boolean belowNavbar = true;

    @Override
    public void onDestroy() {
        // The adapter is detached from the RecyclerView before it is destroyed and the data is
        // cleared, so the view no longer holds it.
        recyclerView.setAdapter(null);
        if (adapter != null) {
            adapter.onDestroy();
        }
        if (allDatas != null) {
            allDatas.clear();
        }
        super.onDestroy();
    }

    @Override
    protected CharSequence getLinkText() {
        return null;
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_res_smart_refresh);
        mRefreshRootLayout = (RelativeLayout) findViewById(R.id.biz_resource_refresh_root);
        refreshLayout = (ZZSmartRefreshLayout) findViewById(R.id.biz_resource_refresh_layout);
        refreshLayoutParent = (LinearLayout) findViewById(R.id.biz_resource_refreshlayout_parent_ll);
        loadingView = (ZZLoadingView) findViewById(R.id.biz_resource_refresh_loadingview);
        errorView = (ZZErrorView) findViewById(R.id.biz_resource_refresh_errorview);
        navBarView = (ZZNavBarView) findViewById(R.id.biz_resource_refresh_navbar);
        navbarParentLayout = (LinearLayout) findViewById(R.id.biz_resource_refresh_header_ll);

        // Places the list container under the navbar header in the RelativeLayout; skipped when
        // the layout params are null.
        if (belowNavbar) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) refreshLayoutParent.getLayoutParams();
            if (relativeLayoutParams != null) {
                relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.biz_resource_refresh_header_ll);
            }
        }

        recyclerView = refreshLayout.getRecyclerView();
        refreshLayout.setCallback(this);
        setRecycler();
    }

    /**
     * 子类重写以提供列表的 item 分组
     *
     * @return 默认为 null，不创建适配器
     */
    protected ZZBaseItemGroup[] createItemGroup() {
        return null;
    }

    private void setRecycler() {
        ZZBaseItemGroup[] itemGroup = createItemGroup();
        // Without item groups no adapter is made, adapter stays null, and pull-to-refresh and
        // load-more are not enabled here.
        if (recyclerView != null && itemGroup != null) {
            adapter = new ZZBaseAdapter<T>(this, null, allDatas, itemGroup);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(adapter.getLayoutManager());
            refreshLayout.setPullToRefresh(true);
            refreshLayout.enableLoadMore();
        }
    }

    @Override
    public void onDidCompleted(ZZNetErrorType netErrorType, ZZRefreshType refreshType, List<T> wholeData, List<T> rangeData, int page) {
        this.allDatas = wholeData;
        endRefreshStatus(netErrorType, refreshType, rangeData, page);
        // page is the presenter's last requested page: 1 for Loading and Refresh, and the previous
        // page plus one for load-more.
        if (page >= 2) {
            isItemLoadMore = true;
        }
        if (adapter != null) {
            adapter.setDatas(allDatas);
            adapter.notifyDataSetChanged();
        }
    }

    protected void endRefreshStatus(ZZNetErrorType netErrorType, ZZRefreshType refreshType, List<T> rangeData, int page) {
        // A null or empty page of results counts as no data, even if the whole list still has
        // items.
        boolean isNoData = rangeData == null || rangeData.size() <= 0;
        endRefreshStatus(netErrorType, refreshType, isNoData, page);
    }

    protected void endRefreshStatus(ZZNetErrorType netErrorType, ZZRefreshType refreshType, boolean isNoData, final int page) {
        // The size is read from the list already adopted in onDidCompleted, so it reflects the
        // whole list after this response.
        int allDataSize = allDatas == null ? 0 : allDatas.size();
        switch (refreshType) {
            case Loading:
                dismissLoading();
                if (!isNoData) {
                    refreshLayout.resetNoMoreData();
                }
                break;
            case Refresh: {
                refreshLayout.refreshComplete();
                if (!isNoData) {
                    refreshLayout.resetNoMoreData();
                }
                break;
            }
            case Loadmore: {
                // A load-more that returned items clears any earlier no-more state; an empty one
                // sets a no-more message, worded differently for success and failure, but keeps
                // the footer invisible until the posted check below.
                if (!isNoData) {
                    refreshLayout.loadMoreComplete();
                    refreshLayout.resetNoMoreData();
                } else {
                    if (netErrorType == ZZNetErrorType.Success) {
                        refreshLayout.noMoreData(getString(R.string.biz_res_nomore_text));
                    } else {
                        refreshLayout.noMoreData(getString(R.string.biz_res_nomore_error_text));
                    }
                    refreshLayout.setNoMoreViewVisibility(View.INVISIBLE);
                }
                break;
            }
        }
        handleErrorViewStatus(netErrorType, allDataSize);
        final int finalAllDataSize = allDataSize;
        // Posted so the scroll checks run after the RecyclerView lays out the new data.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                boolean isScrollBottom = recyclerView.canScrollVertically(1);
                boolean isScrollTop = recyclerView.canScrollVertically(-1);
                if (!isScrollBottom && !isScrollTop) {
                    // 当数据无法向上向下滑动，并且没有更多数据时，不显示无数据
                    if (LogUtils.DEBUG) {
                        LogUtils.w("当数据无法向上向下滑动，并且没有更多数据时，不显示无数据");
                    }
                    refreshLayout.setNoMoreViewVisibility(View.INVISIBLE);
                } else if (isNoData && finalAllDataSize >= pageSize) {
                    refreshLayout.setNoMoreViewVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected void handleErrorViewStatus(ZZNetErrorType netErrorType, int allDataSize) {
        // An empty whole list hides the refresh layout and any other size shows it; each change is
        // also reported to VdsAgent.
        if (allDataSize == 0) {
            refreshLayout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility((View) refreshLayout, View.INVISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) refreshLayout, View.VISIBLE);
        }
        // Delegates to the base class overload with the subclass's error image and text, and with
        // this activity as the retry callback.
        handleErrorViewStatus(netErrorType, allDataSize, getErrorImage(), getErrorText(), this);
    }

    protected abstract int getErrorImage();

    protected abstract String getErrorText();

    @Override
    public void onRefreshBegin() {
        getPresenter().fetchListData(ZZRefreshType.Refresh);
    }

    @Override
    public void onPullDownBegin(float fraction) {

    }

    @Override
    public void onLoadMoreBegin() {
        getPresenter().fetchListData(ZZRefreshType.Loadmore);
    }

    @Override
    public void onRetryClickListener() {
        // Retry uses the Loading type, so the presenter shows the loading view and requests the
        // first page again.
        getPresenter().fetchListData(ZZRefreshType.Loading);
    }
}
