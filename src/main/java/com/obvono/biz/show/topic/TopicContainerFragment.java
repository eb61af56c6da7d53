/*
 * Hosts a topic page made of a sliding tab strip over a ViewPager whose pages are box-list child
 * fragments, one per tab. The tab list comes from a TopicContainerRequest, which answers by
 * posting a TopicContainerEvent on the default EventBus. onReceiveTopicTabEvent rebuilds the pages
 * only when the presenter reports that the list changed, then redraws the labels and NEW badges.
 * Selection lives in the paired fields selectedIndex and selectedRefId, which are updated from tab
 * clicks, page changes and setSelectedRefId. Each time the fragment becomes visible it sends a
 * lighter request that refreshes only the NEW badges.
 */
package com.obvono.biz.show.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.event.UpdateTitleEvent;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxlist.BoxListFragment;
import com.obvono.biz.show.boxlist.BoxListPagerAdapter;
import com.obvono.biz.show.boxlist.BoxListPresenter;
import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;
import com.obvono.lib.widget.refresh.LoadMoreCircleFooter;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicContainerFragment extends ZZBaseFragment<TopicContainerContact.Presenter> implements TopicContainerContact.View, ZZErrorView.Callback
        , OnTabSelectListener, ViewPager.OnPageChangeListener {
    protected SlidingTabLayout mainTab;
    protected ViewPager mainVp;
    /**
     * Topic id read from the "refId" argument, sent as the request's tagId and matched against
     * UpdateTitleEvent.refId; it survives state saving.
     */
    private String tagId;
    private String title;
    /**
     * Current tab list, null until the first non-null response or a restore; full responses
     * replace it, NEW-only responses change its entries in place.
     */
    private ArrayList<BoxListTab> tabInfos;
    private BoxListPagerAdapter tabPagerAdapter;
    //是否已经加载过数据
    private boolean initDataExcuted;
    private TopicContainerRequest topicTabRequest;

    /**
     * 非0的默认选中的子tabId
     */
    private int selectedRefId;
    /**
     * Pager position of the selected tab, starting at 0; kept in step with selectedRefId.
     */
    private int selectedIndex;

    /**
     * Always stores the id, but moves the pager only once the fragment is added and initData has
     * run; before that, initTabViews picks the stored id up. The last tab whose refId matches
     * wins, and ids of 0 or less never match. Example: for refIds [5, 9, 12], calling it with 9
     * while page 0 shows selects index 1; an unknown id, or the page already shown, changes
     * nothing but the stored id.
     */
    public void setSelectedRefId(int refId) {
        selectedRefId = refId;
        if (isAdded() && initDataExcuted) {
            if (tabInfos != null) {
                int selectTabIndex = -1;
                for (int i = 0, size = tabInfos.size(); i < size; i++) {
                    BoxListTab tabInfo = tabInfos.get(i);
                    if (selectedRefId > 0) {
                        if (tabInfo.refId == selectedRefId) {
                            selectTabIndex = i;
                        }
                    }
                }
                // Because the item differs from the current one, the pager's onPageSelected runs
                // as well, which updates badges and tracking.
                if (selectTabIndex != -1 && selectTabIndex != mainVp.getCurrentItem()) {
                    selectedIndex = selectTabIndex;
                    setVpSelectPos(selectTabIndex);
                }
            }
        }
    }

    /**
     * Returns the tab at selectedIndex, or null while no list has loaded.
     */
    public BoxListTab getSelectBoxTab() {
        if (tabInfos != null) {
            return CollectionsUtil.getItem(tabInfos, selectedIndex);
        }

        return null;
    }

    private void setVpSelectPos(int selectTabIndex) {
        // The false argument jumps to the page without a smooth scroll.
        mainVp.setCurrentItem(selectTabIndex, false);
    }

    @Override
    protected ZZMvpPresenter createChildFragmentPresenter(ZZMvpView childFragment) {
        if (childFragment instanceof BoxListFragment) {
            return new BoxListPresenter();
        }

        return super.createChildFragmentPresenter(childFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here pairs with unregistering in onDestroyView, so tab and title events
        // reach this fragment only while its view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.biz_show_activity_toptab, null);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // The pager lets go of the adapter here, but the adapter stays in tabPagerAdapter until
        // onDestroy tears it down.
        mainVp.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabPagerAdapter != null) {
            tabPagerAdapter.onDestroy();
        }
    }

    @Override
    public void initView() {
        // navBarView, errorView, loadingView and circleLoading are inherited fields, filled from
        // the layout that onCreateView inflated.
        navBarView = getView().findViewById(R.id.biz_show_toptab_navbar);
        mainTab = getView().findViewById(R.id.biz_show_toptab_tab);
        mainVp = (ViewPager) getView().findViewById(R.id.biz_show_toptab_vp);
        errorView = (ZZErrorView) getView().findViewById(R.id.biz_show_toptab_errorview);
        loadingView = (ZZLoadingView) getView().findViewById(R.id.biz_show_toptab_loadingview);
        circleLoading = (LoadMoreCircleFooter) getView().findViewById(R.id.biz_show_toptab_circleloading);
        navBarView.setBottomDividerShowStatus(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments must be present. "subRefId" defaults to 0, meaning no preferred tab, and
        // "navType" defaults to 6.
        Bundle bundle = getArguments();
        tagId = bundle.getString("refId", null);
        title = bundle.getString("title", null);
        selectedRefId = bundle.getInt("subRefId", 0);
        byte navType = bundle.getByte("navType", (byte) 6);
        navBarView.initViewWithType(navType).attachActivity(getContainerActivity()).title(title);
        tabPagerAdapter = new BoxListPagerAdapter(getChildFragmentManager(), mainVp.getId(), title);
        mainVp.setAdapter(tabPagerAdapter);
        // A list restored from saved state is reused without a network call; otherwise the loading
        // view shows until the event arrives. The flag is set last so that setSelectedRefId and
        // setUserVisibleHint act only after this setup.
        if (tabInfos != null && tabInfos.size() > 0) {
            tabPagerAdapter.updateFragmentsWithTabInfos(tabInfos);
            initTabViews();
        } else {
            showLoading();
            fetchTabData();
        }
        initDataExcuted = true;
    }

    /**
     * Stays false until a page has been tracked; it gates trackFragmentAndMktEvent and whether the
     * marketing event is sent.
     */
    private boolean firstTrack = false;

    /**
     * The selected index starts as the current selectedIndex and is overridden by the last tab
     * whose refId equals a positive selectedRefId. selectedRefId is then rewritten to that tab's
     * refId. Example: with selectedIndex 0 and tabs [5, 9, 12], selectedRefId 12 gives index 2,
     * while selectedRefId 0 keeps index 0 and sets selectedRefId to 5.
     */
    private void initTabViews() {
        if (tabInfos != null && tabInfos.size() > 0) {
            String[] items = new String[tabInfos.size()];
            int selectTabIndex = selectedIndex; //默认是当前选中的页面
            for (int i = 0, size = tabInfos.size(); i < size; i++) {
                BoxListTab tabInfo = tabInfos.get(i);
                items[i] = tabInfo.name;
                if (selectedRefId > 0) {
                    if (tabInfo.refId == selectedRefId) {
                        selectTabIndex = i;
                    }
                }
            }
            selectedIndex = selectTabIndex;
            selectedRefId = tabInfos.get(selectTabIndex).refId;
            Context ctx = ProxyFactory.getContext();
            int paterTabPadding = ctx.getResources().getDimensionPixelSize(R.dimen.biz_show_text_new_padding);
            mainTab.setTabPadding(paterTabPadding);
            mainTab.setViewPager(mainVp, items);
            // A single tab needs no strip, so it is hidden.
            if (tabInfos.size() > 1) {
                mainTab.setVisibility(View.VISIBLE);
            } else {
                mainTab.setVisibility(View.GONE);
            }
            // Every tab's message view is shown; only tabs with hasNew get the red "NEW" text and
            // its padding. Each tab also records its NEW time to disk.
            for (int size = tabInfos.size(), i = 0; i < size; i++) {
                BoxListTab boxListTab = tabInfos.get(i);
                TextView tView = mainTab.getCustomMsgView(i);
                tView.setTextSize(8);
                if (boxListTab.hasNew()) {
                    tView.setTextColor(getResources().getColor(R.color.biz_show_red));
                    tView.setText("NEW");
                    tView.setPadding(0, 0, DevicesUtils.dip2px(getContainerActivity(), 2), DevicesUtils.dip2px(getContainerActivity(), 5));
                }
                tView.setVisibility(View.VISIBLE);
                boxListTab.setHasNewTimeToDisk();
            }
            // The jump is posted so that it runs after setViewPager has bound the strip;
            // selectedIndex is read when the post runs, so a later change wins.
            mainVp.post(new Runnable() {
                @Override
                public void run() {
                    setVpSelectPos(selectedIndex);
                }
            });
        } else {
            mainTab.setVisibility(View.GONE);
        }
    }


    /**
     * Renames the nav bar only for topic events whose refId equals this fragment's tagId.
     */
    @Subscribe
    public void onReceiveUpdateTitleEvent(UpdateTitleEvent event) {
        if (event != null && event.isTopic
                && tagId != null && tagId.equals(event.refId)) {
            if (LogUtils.DEBUG) {
                LogUtils.d("更改专题标题:" + event.title);
            }
            navBarView.title(event.title);
        }
    }

    /**
     * A NEW-only event merely refreshes badges. A full event with a null list shows the error
     * state. A non-null list shows the divider when it is non-empty, rebuilds pages only if it
     * changed, redraws the tabs, then applies selectedRefId again in case it now maps to another
     * index.
     */
    @Subscribe
    public void onReceiveTopicTabEvent(TopicContainerEvent event) {
        dismissLoading();
        ArrayList<BoxListTab> newTabInfos = event.tabInfos;
        if (event.isOnlyTabNew()) {
            onOnlyNewStatus(newTabInfos);
        } else {
            if (newTabInfos != null) {
                if (newTabInfos.size() > 0) {
                    getView().findViewById(R.id.biz_show_toptab_tab_line_view).setVisibility(View.VISIBLE);
                }
                // The comparison has to run before tabInfos is replaced, because it needs the old
                // list.
                boolean tabInfoArrayChanged = getPresenter().checkTabInfoArrayModified(newTabInfos, tabInfos);
                tabInfos = newTabInfos;
                if (tabInfoArrayChanged) {
                    if (tabPagerAdapter != null) {
                        tabPagerAdapter.updateFragmentsWithTabInfos(tabInfos);
                    }
                }
                initTabViews();
                if (tabInfoArrayChanged) {
                    handleErrorViewStatus(event.errorType);
                }
                setSelectedRefId(selectedRefId);
            } else {
                handleErrorViewStatus(event.errorType);
            }
            // Landing on page 0 fires no onPageSelected when the pager is already there, so the
            // first page is tracked directly. Setting firstTrack lets later page changes be
            // tracked together with the marketing event.
            if (selectedIndex == 0 && selectedRefId > 0) {
                if (tabInfos != null && tabInfos.size() > 0) {
                    trackFragment(0, tabInfos.get(0));
                    firstTrack = true;
                }
            }
        }
    }

    /**
     * 只更新new的状态
     */
    private void onOnlyNewStatus(ArrayList<BoxListTab> newTabInfos) {
        if (CollectionsUtil.isNotEmpty(newTabInfos)) {
            HashMap<String, BoxListTab> newInfoMap = new HashMap<>();
            for (BoxListTab newInfo : newTabInfos) {
                if (newInfo != null) {
                    newInfoMap.put(newInfo.id, newInfo);
                }
            }
            int changeCount = 0;
            if (CollectionsUtil.isNotEmpty(tabInfos)) {
                for (BoxListTab oldInfo : tabInfos) {
                    BoxListTab newInfo = newInfoMap.get(oldInfo.id);
                    if (newInfo != null) {
                        if (newInfo.hasNew != oldInfo.hasNew) {
                            oldInfo.hasNew = newInfo.hasNew;
                            oldInfo.hasNewTime = newInfo.hasNewTime;
                            changeCount++;
                        }
                    }
                }
            }

            if (changeCount > 0) {
                initTabViews();
            }
        }
    }

    private void handleErrorViewStatus(ZZNetErrorType errorType) {
        // Passes the current tab count (0 while no list is loaded) and this fragment as the
        // callback, so a retry tap arrives at onRetryClickListener.
        handleErrorViewStatus(errorType, tabInfos != null ? tabInfos.size() : 0, 0, null, this);
    }

    @Override
    public void setListener() {
        super.setListener();
        mainTab.setOnTabSelectListener(this);
        mainVp.addOnPageChangeListener(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d("isVisibleToUser: " + isVisibleToUser);
        if (isVisibleToUser && isAdded() && initDataExcuted) {
            //仅仅更新未读状态
            topicTabRequest = new TopicContainerRequest();
            topicTabRequest.fetchTabData(tagId, true);
        }
    }

    /**
     * Every fetch uses a new request object; the field keeps only the latest one.
     */
    private void fetchTabData() {
        topicTabRequest = new TopicContainerRequest();
        topicTabRequest.fetchTabData(tagId);
    }

    @Override
    public void onRetryClickListener() {
        showLoading();
        fetchTabData();
    }

    /**
     * Both the tab being left and the tab being entered are marked clicked on disk, and their
     * badges are hidden. An out-of-range position is still stored in selectedIndex but leaves
     * selectedRefId unchanged.
     */
    private void updateSelectedTabId(int selectedPos) {
        if (tabInfos != null && selectedIndex >= 0 && selectedIndex < tabInfos.size()) {
            BoxListTab prevTab = tabInfos.get(selectedIndex);
            updateTabStatus(prevTab, selectedIndex);
        }
        selectedIndex = selectedPos;
        if (tabInfos != null && selectedPos >= 0 && selectedPos < tabInfos.size()) {
            BoxListTab tabInfo = tabInfos.get(selectedPos);
            selectedRefId = tabInfo.refId;
            updateTabStatus(tabInfo, selectedPos);
        }
    }


    /**
     * Skips only a move to page 0 whose tab has a positive refId before anything was tracked,
     * because onReceiveTopicTabEvent covers that case. The marketing event is sent only if a page
     * was tracked earlier. Example: the first change to page 2 is tracked as a screen only; later
     * changes send both.
     */
    private void trackFragmentAndMktEvent(int position) {
        if (position != 0 || selectedRefId <= 0 || firstTrack) {
            final BoxListTab boxListTab = tabInfos.get(position);
            trackFragment(position, boxListTab);
            if (firstTrack) {
                trackMktEvent(position, boxListTab);
            }
            firstTrack = true;
        }
    }

    /**
     * Logs a screen view using the parent title from the "biz_res_senordata_parent_title" argument
     * and the tab name, then notifies the child page if it is a BoxListFragment.
     */
    private void trackFragment(int position, BoxListTab boxListTab) {
        ZZActivityViewScreenUtils.trackActivityOrFragment(tabPagerAdapter.getItem(position),
                getArguments().getString("biz_res_senordata_parent_title"),
                boxListTab.name);
        Fragment item = tabPagerAdapter.getItem(position);
        if (item instanceof BoxListFragment) {
            final BoxListFragment fragment = (BoxListFragment) item;
            if (fragment != null) {
                fragment.onTrackFromParentView();
            }
        }
    }

    /**
     * Lets a parent re-track the current page; it does nothing when no tab exists at
     * selectedIndex.
     */
    public void onTrackFromParentView() {
        final BoxListTab boxListTab = CollectionsUtil.getItem(tabInfos, selectedIndex);
        if (boxListTab != null) {
            trackFragment(selectedIndex, boxListTab);
        }
    }

    private void trackMktEvent(int position, BoxListTab boxListTab) {
        LogUtils.d("pos: " + position + "; selectIndex： " + selectedIndex);
        // The target carries REF_TAG and the tab's paramsId, and the event also carries the page
        // position.
        Box.GoTo topicGoTo = new Box.GoTo(GlobalConstants.REF_TAG, boxListTab.paramsId);
        ZZActivityViewScreenUtils.trackMktEvent(getContainerActivity(), ZZSenorMtkEventType.TYPE_find_first_class, "发现页一级Tag", "发现页", boxListTab.name, null, topicGoTo, position);
    }

    /**
     * Saves the clicked state and hides both the custom message view and the message dot for that
     * index.
     */
    private void updateTabStatus(BoxListTab tabInfo, int index) {
        tabInfo.setHasNewClickStatusToDisk(true);
        TextView tView = mainTab.getCustomMsgView(index);
        mainTab.hideCustomMsgView(index);
        mainTab.hideMsg(index);
    }

    /**
     * Shows boxCount with right padding chosen by its size: below 10 gets 13dp, below 100 gets
     * 10dp, below 1000 gets 7dp, and 1000 or more gets none. Example: 42 gets 10dp. A count of 0
     * keeps the view invisible.
     */
    private void setTabCountStatus(BoxListTab tabInfo, TextView tView, int index) {
        if (tView != null) {
            tView.setVisibility(View.INVISIBLE);
            if (tabInfo.boxCount == 0) {
                tView.setVisibility(View.INVISIBLE);
            } else {
                tView.setVisibility(View.VISIBLE);
                tView.setText("" + tabInfo.boxCount);
                tView.setTextColor(getResources().getColor(R.color.biz_show_main_tab_selected));
                int padding = 0;
                if (tabInfo.boxCount < 10) {
                    padding = DevicesUtils.dip2px(getContainerActivity(), 13);
                } else if (tabInfo.boxCount < 100) {
                    padding = DevicesUtils.dip2px(getContainerActivity(), 10);
                } else if (tabInfo.boxCount < 1000) {
                    padding = DevicesUtils.dip2px(getContainerActivity(), 7);
                }

                tView.setPadding(0, 0, padding, DevicesUtils.dip2px(getContainerActivity(), 5));
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        updateSelectedTabId(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The order matters: tracking reads the selectedRefId that updateSelectedTabId has just
        // set for this position.
        updateSelectedTabId(position);
        trackFragmentAndMktEvent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Only tabInfos and tagId are restored; the selection comes back from the "subRefId"
        // argument in initData.
        tabInfos = savedInstanceState.getParcelableArrayList("tabInfos");
        tagId = savedInstanceState.getString("tagId", null);
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("tabInfos", tabInfos);
        outState.putString("tagId", tagId);
    }
}
