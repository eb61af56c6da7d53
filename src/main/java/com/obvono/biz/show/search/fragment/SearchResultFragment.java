/*
 * Shows paged search results under a custom search navbar and reruns the search when the text or
 * origin changes. Every search goes through getSearchGetAll, which stores the query in the
 * presenter and starts a Loading fetch. The presenter answers through setRecommend and the refresh
 * base class. The list is hidden when a new text is set and shown again in setRecommend; a Loading
 * result scrolls back to the top, and recommendation results end paging. The origin value mFromInt
 * decides both the from label sent with the query and where the no-results link leads.
 */
package com.obvono.biz.show.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.refresh.ZZBaseSmartRefreshFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.search.SearchBottomLineNavbar;
import com.obvono.biz.show.search.SearchNavbarListener;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.List;

public class SearchResultFragment extends ZZBaseSmartRefreshFragment<SearchWrapper, SearchResultContact.Presenter> implements SearchResultContact.View, ZZItemClickListener, SearchNavbarListener {
    private SearchBottomLineNavbar mSearchNavbar;
    private String mInputStr;
    /**
     * Origin passed to newInstance or setInputStr, compared with SEARCH_FROM_HOME_TAB.
     */
    private int mFromInt;
    /**
     * Search id from the last setRecommend, saved and restored with the instance state.
     */
    private String searchId;
    /**
     * True when the last response was a recommendation. endRefreshStatus then stops paging.
     */
    private boolean isRecommend;
    /**
     * Set only when the hosting activity implements SearchResultListener.
     */
    private SearchResultListener mSearchResultListener;
    /**
     * Host callback that returns to the search input with a text. The delete icon sends an empty
     * string.
     */
    public interface SearchResultListener{
        void onResultBackSearch(String str);
    }
    /**
     * A from value of SEARCH_FROM_HOME_TAB is treated as the home origin in getSearchGetAll and
     * onItemClickListener. Any other value counts as the category page.
     */
    public static SearchResultFragment newInstance(String str, int from) {
        Bundle bundle = new Bundle();
        bundle.putString("search_input_str", str);
        bundle.putInt("search_from_int", from);
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }


    @Override
    public void initData(Bundle bundle) {
        LogUtils.d();
        // Overrides the inherited page size with 20.
        pageSize = 20;
        Bundle arg = getArguments();
        if (arg != null) {
            String inputStr = arg.getString("search_input_str");
            mFromInt = arg.getInt("search_from_int");
            // A text set earlier through setInputStr takes priority over the argument, so it is
            // kept when initData runs.
            if(!TextUtils.isEmpty(mInputStr)){
                inputStr = mInputStr;
            }

            if (!TextUtils.isEmpty(inputStr)) {
                // mSearchNavbar is used here without a null check, so setCustomNavbar in initView
                // must already have run.
                mSearchNavbar.setTagText(inputStr);
                // Every new search starts with order 0 and ascending set to true.
                getSearchGetAll(inputStr, 0, true);
            }
        }
    }

    /**
     * Starts a new search from outside; an empty text is stored but triggers nothing. The list is
     * made invisible until setRecommend shows it for the new reply. The navbar is reset to its
     * default filter with the filter layout hidden. The null check covers calls made before
     * initView, after which initData picks up mInputStr.
     */
    public void setInputStr(String str, int from) {
        mInputStr = str;
        if(TextUtils.isEmpty(mInputStr)){
            return;
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(recyclerView, View.INVISIBLE);
        }
        mFromInt = from;
        if(mSearchNavbar != null){
            mSearchNavbar.setTagText(mInputStr);
            mSearchNavbar.setDefFilter();
            mSearchNavbar.hideFilterLayout();
        }
        getSearchGetAll(mInputStr, 0, true);

    }

    @Override
    public void initView() {
        super.initView();
        setCustomNavbar();
        setRecycler();
    }


    /**
     * Hides the inherited navbar and adds a SearchBottomLineNavbar that reports its events to this
     * fragment.
     */
    private void setCustomNavbar() {
        navBarView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(navBarView, View.GONE);
        mSearchNavbar = new SearchBottomLineNavbar(getContainerActivity());
        mSearchNavbar.setNavbarListener(this);
        mSearchNavbar.setViewType(2);
        mSearchNavbar.setDefFilter();
        navbarParentLayout.addView(mSearchNavbar);
    }

    /**
     * createAdapter must run first, because the layout manager and the item decoration are taken
     * from the adapter. Pull-to-refresh is turned off, and only loading more pages is enabled.
     */
    private void setRecycler() {
        createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        recyclerView.addItemDecoration(new SearchResulttemDecoration(0, adapter));
        refreshLayout.setPullToRefresh(false);
        refreshLayout.enableLoadMore();
    }

    private boolean createAdapter() {
        if (adapter == null) {

            // Each row pairs a layout id with a number that is handed to SearchResultGroup. The
            // adapter is created once; later calls return false and keep the existing one.
            int[][] pairs = {
                    {R.layout.biz_show_item_home_shelf_goods, 2},
                    {R.layout.biz_show_item_search_recommends_no, 1}
            };
            ZZBaseItemGroup[] itemGroups = {new SearchResultGroup(pairs)};
            adapter = new ZZBaseAdapter<>(getContainerActivity(), this, allDatas, itemGroups);
            return true;
        }

        return false;
    }

    @Override
    public void getSearchHint(String s) {

    }

    @Override
    public void getSearchGetAll(String search, int order, boolean isAsc) {
        LogUtils.w("inputStr: " + search);
        String fromPage = "";
        // SEARCH_FROM_HOME_TAB sends the home label. Any other value, including the default 0, sends
        // the category page label.
        if(mFromInt == ShowExtConstants.SEARCH_FROM_HOME_TAB){
            fromPage = "首页";
        }else {
            fromPage = "分类页";
        }
        // The presenter keeps these values and returns itself, so fetchListData runs with them.
        // Loading is the refresh type that onDidCompleted checks to scroll back to the top.
        getPresenter().getSearchGetAll(search, order, isAsc, searchId, fromPage, mFromInt).fetchListData(ZZRefreshType.Loading);
        // Every search is tracked as a search-button click, including those started by setInputStr
        // and initData.
        ZZActivityViewScreenUtils.trackClick(getContainerActivity(), ZZSenorClickType.TYPE_appsearch_button, "搜索页", "搜索按钮");
    }

    @Override
    public void onLoadMoreBegin() {
        super.onLoadMoreBegin();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities that don't implement the listener leave it null, and the input and delete
        // taps then pass no text to the host.
        if(activity instanceof SearchResultListener){
            mSearchResultListener = (SearchResultListener)activity;
        }

    }

    /**
     * No error image or error text is supplied for failed loads.
     */
    @Override
    protected int getErrorImage() {
        return 0;
    }

    @Override
    protected String getErrorText() {
        return null;
    }

    /**
     * Both filter toggles do nothing before the navbar exists.
     */
    public void hideFilterLayout() {
        if(mSearchNavbar != null){
            mSearchNavbar.hideFilterLayout();
        }
    }

    public void showFilterLayout() {
        if(mSearchNavbar != null){
            mSearchNavbar.showFilterLayout();
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Cancel goes through onBackPressed, while the back arrow finishes the activity directly.
        if (id == R.id.biz_show_search_navbar_cancel_tv) {
            getContainerActivity().onBackPressed();
        }else  if(id == R.id.biz_show_search_navbar_input_left_back_img){
            Activity activity = getContainerActivity();
            activity.finish();
        }else if(id == R.id.biz_show_search_navbar_input_edit){
            if(mSearchResultListener != null){
                String inputStr = mSearchNavbar.getInputStr();
                mSearchResultListener.onResultBackSearch(inputStr);
            }
            ZZActivityViewScreenUtils.trackGoodsDetailClick(AppManager.getAppManager().currentActivity(), ZZSenorClickType.TYPE_appsearch, null);
        }else if(id == R.id.biz_show_search_navbar_del_img){
            if(mSearchResultListener != null){
                mSearchResultListener.onResultBackSearch("");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClickListener(int type, int layoutId, int listPosition, View view) {
        if (layoutId == R.layout.biz_show_item_search_recommends_no) {

            // From the home tab, the filter screen is opened and this activity is finished in a
            // posted runnable, after the current click handling. From any other origin, the
            // activity is simply finished.
            if (mFromInt == ShowExtConstants.SEARCH_FROM_HOME_TAB) {
                ZZUIBusDispatcher.gotoFilterActivity();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        getContainerActivity().finish();
                    }
                });

            } else {
                Activity activity = getContainerActivity();
                activity.finish();
            }
            ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_appsearch_result_show_all,
                    "查看全作品");
        }
    }

    @Override
    public void onDidCompleted(ZZNetErrorType errorType, ZZRefreshType refreshType, List<SearchWrapper> datas, List<SearchWrapper> newDatas, int page) {
        super.onDidCompleted(errorType, refreshType, datas, newDatas, page);
        // Only a Loading refresh, such as a new search, jumps back to the first row; loading more
        // keeps the scroll position. Posting makes the jump run after the current work on the UI
        // thread.
        if(recyclerView != null && refreshType.equals(ZZRefreshType.Loading)){
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            });
        }
    }

    /**
     * Restores the fields saved in onZZSaveInstanceState, so the keys in both methods must match.
     */
    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        mFromInt = savedInstanceState.getInt("mFromInt");
        isRecommend = savedInstanceState.getBoolean("isRecommend");
        searchId = savedInstanceState.getString("searchId");
        mInputStr = savedInstanceState.getString("mInputStr");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putInt("mFromInt", mFromInt);
        outState.putBoolean("isRecommend", isRecommend);
        outState.putString("searchId", searchId);
        outState.putString("mInputStr", mInputStr);
    }

    /**
     * Called by the presenter after each parsed page. It shows the list again and styles the
     * filter for recommendations. Only on page 1, it hides the filter layout when results are
     * recommendations. Example: page 1 with isRecommed true hides the filter, and page 2 leaves it
     * as page 1 set it.
     */
    @Override
    public void setRecommend(boolean isRecommed, String searchId, int page) {
        this.isRecommend = isRecommed;
        if(this.recyclerView != null){
            recyclerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
        }
        mSearchNavbar.setFilterWhiteShow(isRecommend);
        if (page == 1) {
            mSearchNavbar.setFilterLayoutVisiable(!isRecommed);
        }
        this.searchId = searchId;
    }

    @Override
    protected void endRefreshStatus(ZZNetErrorType errorType, ZZRefreshType refreshType, List<SearchWrapper> newDatas, int requestPage) {
        super.endRefreshStatus(errorType, refreshType, newDatas, requestPage);
        // Recommendation results are shown as a single page: paging is ended after each load while
        // isRecommend is set.
        if(isRecommend){
            noMoreData();
        }
    }
}
