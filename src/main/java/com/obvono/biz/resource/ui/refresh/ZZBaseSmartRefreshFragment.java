/*
 * A base list screen that builds its pull-to-refresh, loading, error and nav bar views from one
 * layout, asks its presenter for list data and updates the list and footer when the presenter
 * reports back through onDidCompleted. Pull-down, load-more and retry each call fetchListData with
 * a different refresh type, and with lazy loading on, the first load waits until the fragment is
 * both initiated and visible. Results flow onDidCompleted → endRefreshStatus(list) →
 * endRefreshStatus(boolean) → handleErrorViewStatus. The fields allDatas, errorType and
 * isDataCompleted are kept so a re-shown page can restore its error view instead of fetching
 * again.
 */
package com.obvono.biz.resource.ui.refresh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.R;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.refresh.LoadMoreCircleFooter;
import com.obvono.lib.widget.refresh.ZZSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the list item type; the fragment is also the refresh layout's callback and the error view's
 * retry callback.
 */
public abstract class ZZBaseSmartRefreshFragment<T extends ZZGridEntity, PresenterType extends ZZRefreshContact.Presenter> extends ZZBaseFragment<PresenterType> implements ZZRefreshContact.View<T>, ZZSmartRefreshLayout.Callback, ZZErrorView.Callback {

    // 列表页--视图
    protected RelativeLayout mRootView;
    /**
     * Wrapper around the refresh layout; initView adds a BELOW rule to its RelativeLayout params.
     */
    protected LinearLayout refreshLayoutParent;
    // 下拉刷新的layout
    protected ZZSmartRefreshLayout refreshLayout;
    // 导航栏layout
    protected LinearLayout navbarParentLayout;
    /**
     * Read once in initView; while false (the default) the nav bar is hidden.
     */
    protected boolean showNavbar;
    // recyclerview
    protected RecyclerView recyclerView;
    // 列表-适配器
    protected ZZBaseAdapter<T> adapter;
    // 列表-数据(可提供外部访问)
    protected List<T> allDatas = new ArrayList<>();
    // 支持懒加载(默认支持)
    protected boolean supportLazy = true;
    // 最近一次数据是否为加载更多
    protected boolean isItemLoadMore;
    // 每页数据数量
    protected int pageSize;
    // 标记view是否已经初始化 or 是否对用户显示
    protected boolean isViewInitiated, isVisibleToUser, isDataInitiated;
    // 列表是否在导航栏的下方
    protected boolean belowNavbar = true;
    // 数据是否加载完成
    private boolean isDataCompleted;
    // 错误类型
    private ZZNetErrorType errorType;
    // 是否显示底部的"没有更多数据"
    protected boolean isShowNoMore = true;
    //是否使用notifyItemRangeInserted刷新
    protected boolean enableNotifyItemRange = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.biz_res_smart_refresh, null);
    }

    @Override
    public void initView() {
        // Uses getView(), so this must run after onCreateView has returned the view; navBarView,
        // loadingView, circleLoading and errorView are inherited fields assigned here.
        mRootView = getView().findViewById(R.id.biz_resource_refresh_root);
        navBarView = getView().findViewById(R.id.biz_resource_refresh_navbar);
        refreshLayout = getView().findViewById(R.id.biz_resource_refresh_layout);
        refreshLayoutParent = getView().findViewById(R.id.biz_resource_refreshlayout_parent_ll);
        loadingView = getView().findViewById(R.id.biz_resource_refresh_loadingview);
        // 底部加载view
        circleLoading = getView().findViewById(R.id.biz_resource_refresh_circleloading);
        errorView = getView().findViewById(R.id.biz_resource_refresh_errorview);
        navbarParentLayout = getView().findViewById(R.id.biz_resource_refresh_header_ll);
        // 列表是否在导航栏的下方
        if (belowNavbar) {
            // The cast requires the parent to be a RelativeLayout; the rule places the list under
            // the header container so the nav bar does not cover it.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshLayoutParent.getLayoutParams();
            if (null != params) {
                params.addRule(RelativeLayout.BELOW, R.id.biz_resource_refresh_header_ll);
            }
        }
        // 列表-视图
        recyclerView = refreshLayout.getRecyclerView();
        // Pull-down and load-more gestures now reach onRefreshBegin and onLoadMoreBegin.
        refreshLayout.setCallback(this);
        if (!showNavbar) {
            navBarView.setVisibility(View.GONE);
            // Each visibility change is mirrored to VdsAgent, the analytics SDK, and the same pair
            // appears wherever visibility is set.
            VdsAgent.onSetViewVisibility((View) navBarView, View.GONE);
        }
    }

    /**
     * Only affects fetches that have not started yet; the value survives through the saved-state
     * bundle.
     */
    public void setSupportLazy(boolean supportLazy) {
        this.supportLazy = supportLazy;
    }

    public final void setErrorViewPadding(int left, int top, int right, int bottom) {
        errorView.setPadding(left, top, right, bottom);
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter from the view, while adapter and allDatas are released only in
        // onDestroy, so data outlives view recreation.
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (null != adapter) {
            adapter.onDestroy();
        }
        if (null != allDatas) {
            allDatas.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDidCompleted(ZZNetErrorType errorType, final ZZRefreshType type, List<T> newDatas_i, final List<T> lastDatas_i, int pageIndex_i) {
        // 新数据数量与上次数据数量
        final int newDatasCount = null != lastDatas_i ? lastDatas_i.size() : 0;
        final int lastDatasCount = null != allDatas ? allDatas.size() : 0;
        LogUtils.d("lastSize: " + lastDatasCount + "; newDatas:  " + newDatasCount);
        // 加载更多
        if (pageIndex_i >= 2) {
            isItemLoadMore = true;
            // allDatas takes the presenter's full list rather than appending the page.
            allDatas = newDatas_i;
            if (enableNotifyItemRange) {
                // If the adapter's count differs from the old size, the adapter is reset with the
                // whole list; otherwise only the new range is announced, e.g. 20 items inserted at
                // position 20.
                if (adapter.getItemCount() != lastDatasCount) {
                    adapter.setDatas(newDatas_i);
                } else {
                    final int lastSize = lastDatasCount;
                    final int newSize = newDatasCount;

                    // The notification is posted so it runs on a later turn of the main message
                    // queue rather than inside this call.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemRangeInserted(lastSize, newSize);
                        }
                    });
                }
            } else {
                adapter.setDatas(newDatas_i);
            }

        } else {
            isItemLoadMore = false;
            // adapter可能尚未创建
            if (null != adapter) {
                allDatas = newDatas_i;
                adapter.setDatas(allDatas);
            }

        }
        // Passes this page, not the full list, so the end of the list is judged from the page
        // size.
        endRefreshStatus(errorType, type, lastDatas_i, pageIndex_i);
        // Set last so that prepareFetchFirstData can later restore the error view instead of
        // showing loading again.
        isDataCompleted = true;

    }

    protected void endRefreshStatus(ZZNetErrorType errorType, ZZRefreshType type, List<T> newDatas_i, int pageIndex_i) {
        // The end is reached when this page is null without an error, empty, or shorter than
        // pageSize. For example, 12 items with pageSize 20 means no more.
        boolean noDataFinal = newDatas_i == null ? errorType == ZZNetErrorType.Success : (newDatas_i.size() <= 0 || (newDatas_i.size() < pageSize));
        endRefreshStatus(errorType, type, noDataFinal, pageIndex_i);
    }

    /**
     * Shows the no-more footer right away, unlike endRefreshStatus, which first keeps it
     * invisible.
     */
    protected void noMoreData() {
        refreshLayout.noMoreData(getString(R.string.biz_res_nomore_text));
        refreshLayout.setNoMoreViewVisibility(View.VISIBLE);
    }

    protected void resetShowLoadMore() {
        refreshLayout.resetShowLoadMore();
    }

    /**
     * An empty list hides the refresh layout so the error or empty view shows; the inherited
     * overload gets the subclass's image and text, with this as the retry callback.
     */
    protected void handleErrorViewStatus(ZZNetErrorType errorType, int dataCount) {

        if (dataCount == 0) {
            refreshLayout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility((View) refreshLayout, View.INVISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) refreshLayout, View.VISIBLE);
        }

        this.handleErrorViewStatus(errorType, dataCount, getErrorImage(), getErrorText(), this);

    }

    protected abstract int getErrorImage();

    protected abstract String getErrorText();

    /**
     * A Loadmore result skips dismissing the loading view and ending the pull-down; only the
     * footer state below applies to it.
     */
    protected void endRefreshStatus(ZZNetErrorType errorType, ZZRefreshType type, boolean noDataFinal, final int pageIndex_i) {
        this.errorType = errorType;
        LogUtils.e("errorType: " + type);

        switch (type) {
            case Loading:
            case Refresh:
                dismissLoading();
                refreshLayout.refreshComplete();
                break;
        }

        // With more pages, load-more is ended and the no-more state cleared; at the end the text
        // is set but the footer stays invisible until the posted check decides.
        if (!noDataFinal) {
            refreshLayout.loadMoreComplete();
            refreshLayout.resetNoMoreData();
        } else {
            refreshLayout.noMoreData(ProxyFactory.getContext().getString(R.string.biz_res_nomore_text));
            refreshLayout.setNoMoreViewVisibility(View.INVISIBLE);
        }

        //数据总数(加载更多数据总量)
        final int totalCount = (allDatas != null) ? allDatas.size() : 0;
        handleErrorViewStatus(errorType, totalCount);

        //列表无法滑动时，不显示底部的没有更多数据
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                //上滑能够滑动
                boolean canScrollVerticallyUp = recyclerView.canScrollVertically(1);
                //下滑能够滑动
                boolean canScrollVerticallyDown = recyclerView.canScrollVertically(-1);
                //上下都滑动不动后，不显示没有更多数据
                if (!canScrollVerticallyUp && !canScrollVerticallyDown) {
                    if (LogUtils.DEBUG) LogUtils.w("当数据无法向上向下滑动，并且没有更多数据时，不显示无数据");
                    refreshLayout.setNoMoreViewVisibility(View.INVISIBLE);
                } else {
                    //可以滑动，判断是否显示没有更多数据
                    if (noDataFinal && isShowNoMore && totalCount >= 0) {
                        refreshLayout.setNoMoreViewVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownBegin(float downSpace) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Marks the view ready for lazy loading; this method itself does not start a fetch.
        isViewInitiated = true;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // With lazy loading on, each visibility change re-runs the first-load check.
        if (supportLazy) {
            prepareFetchFirstData();
        }
    }

    /**
     * When visible and initiated: first time, fetch with Loading; after a completed load, rebuild
     * the error view from the kept state; while still loading, show loading again. With lazy
     * loading off, every call fetches.
     */
    protected void prepareFetchFirstData() {
        if (supportLazy) {
            if (isVisibleToUser && isViewInitiated) {
                if (!isDataInitiated) {
                    isDataInitiated = true;
                    getPresenter().fetchListData(ZZRefreshType.Loading);
                } else if (isDataCompleted) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d("数据请求完成，处理viewpager中view被回收后不显示errorview的问题");
                    }
                    int count = allDatas == null ? 0 : allDatas.size();
                    // A missing error type counts as Success.
                    ZZNetErrorType netErrorType = errorType == null ? ZZNetErrorType.Success : errorType;
                    handleErrorViewStatus(netErrorType, count);
                } else {
                    if (LogUtils.DEBUG) {
                        LogUtils.d("数据请求未完成，处理viewpager中view被回收后loading不显示");
                    }
                    showLoading();
                }
            }
        } else {
            getPresenter().fetchListData(ZZRefreshType.Loading);
        }
    }

    @Override
    public void onRefreshBegin() {
        // Pull-down reloads with the Refresh type.
        getPresenter().fetchListData(ZZRefreshType.Refresh);
    }

    @Override
    public void onLoadMoreBegin() {
        // The footer gesture requests the next page with Loadmore.
        getPresenter().fetchListData(ZZRefreshType.Loadmore);
    }

    @Override
    public void onRetryClickListener() {
        // Retry from the error view repeats the initial Loading fetch.
        getPresenter().fetchListData(ZZRefreshType.Loading);
    }

    @Override
    public void onSaveRequireInstanceState(Bundle bundle) {
        super.onSaveRequireInstanceState(bundle);
        // supportLazy is the only value this class saves; restore falls back to true.
        bundle.putBoolean("supportLazy", supportLazy);
    }

    @Override
    public void onRestoreRequireInstanceState(Bundle bundle) {
        super.onRestoreRequireInstanceState(bundle);
        supportLazy = bundle.getBoolean("supportLazy", true);
    }
}
