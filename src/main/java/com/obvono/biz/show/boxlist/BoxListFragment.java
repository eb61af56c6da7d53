/*
 * Shows one discover tab as a paged, pull-to-refresh list of box, goods, comment, tag-list and
 * separator rows, configured by a BoxListParams. The params must arrive through init or restored
 * state before initView, which builds the adapter from four item groups; initData then hands ids
 * to the presenter and starts the first fetch. Before each refresh and load-more, the chosen
 * second-level tag id is passed to the presenter. Item clicks expand small-box rows in place,
 * switch the selected tag and reload, or open details and send tracking events. Between
 * onCreateView and onDestroyView the fragment listens on EventBus for hybrid events that refresh
 * or reload a matching topic list.
 */
package com.obvono.biz.show.boxlist;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.event.CheckLayerDialogEvent;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.hybrid.ZZHybridTargetAction;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.resource.ui.refresh.ZZBaseSmartRefreshFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxlist.entity.BoxListParams;
import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.biz.show.boxlist.entity.BoxListWrapper;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.common.entity.mainhome.HomeCommentCacheModel;
import com.obvono.biz.show.common.viewholder.box.BoxGroup;
import com.obvono.biz.show.common.viewholder.goods.GoodsGroup;
import com.obvono.biz.show.common.viewholder.home.HomeCommonGroup;
import com.obvono.biz.show.common.viewholder.separator.SeparatorGroup;
import com.obvono.biz.show.topic.TopicContainerFragment;
import com.obvono.biz.show.topic.TopicContainerRequest;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.statistics.GrowingHelper;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class BoxListFragment<PresenterType extends BoxListContact.Presenter> extends ZZBaseSmartRefreshFragment<BoxListWrapper, PresenterType> implements BoxListContact.View, ZZItemClickListener {
    /**
     * initView, initData and onRefreshBegin read this without a null check, so it must be set by
     * init or restored state before the view is built.
     */
    private BoxListParams homeParams;
    /**
     * Copied into a clicked comment's oneLevelTagName. It is first set once from the first tab of
     * a loaded page, then replaced on each tag click.
     */
    private String topCommentTag;
    /**
     * Kept so that init can push a new tab count into the decoration after the view exists.
     */
    private BoxListItemDecoration itemDecoration;
    /**
     * When true, the list uses a two-column staggered grid, enables range notifications and sets
     * its own top padding.
     */
    private boolean isShowOrder;
    /**
     * Null until a second-level tag is clicked. It is sent to the presenter before every refresh
     * and load-more, so paging stays on the chosen tag.
     */
    private String mSelectTagId;
    /**
     * Replaced by a new request on each refresh of a topic tab.
     */
    private TopicContainerRequest topicTabRequest;

    public void setShowOrder(boolean isShowOrder) {
        this.isShowOrder = isShowOrder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each recreated view registers again only
        // after the previous one unregistered.
        EventBus.getDefault().register(this);
        setAliasName();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setAliasName() {
        if (homeParams != null) {
            // The page variable is built from firstTabName, an underscore and tabName. Nothing is
            // set while homeParams is still null.
            String pageName = StringUtils.append(homeParams.firstTabName, "_", homeParams.tabName);
            GrowingHelper.setPageVariable(this, "App_PageName_Discover", pageName);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onTopicCommentData(List<HomeComment> comments, boolean isEnd) {
    }

    @Override
    public void initView() {
        // The flag is set before super.initView, so it is already in place during the base setup.
        if (isShowOrder) {
            enableNotifyItemRange = true;
        }
        super.initView();
        if (showNavbar) {
            navBarView.initViewWithType((byte) 6).title(homeParams.tabName);
        }

        // For topic tabs, the loading view's bottom padding is the nav bar height plus the tab
        // height; for example, dimensions of 132px and 120px give 252px.
        if (homeParams.tabType == BoxListTab.TAB_TYPE_TOPIC) {
            //主题表设置背景色
            refreshLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
            recyclerView.setBackgroundColor(Color.WHITE);
            Resources resources = ProxyFactory.getContext().getResources();
            int loadViewPadding = resources.getDimensionPixelSize(R.dimen.biz_res_nav_bar_height) + resources.getDimensionPixelSize(R.dimen.biz_show_goodslistcontainer_tab_height);
            loadingView.setPadding(0, 0, 0, loadViewPadding);
        }

        // Each pair is a layout id and a number. The smallbox value 3 matches maxColumn(3), which
        // handleSmallBoxItemLoadMore uses when it inserts rows.
        int[][] bigBoxItemArr = new int[][]{
                {R.layout.biz_show_item_bigbox, 1} ,
                {R.layout.biz_show_item_smallbox, 3},
        };
        int[][] biggoodsItemArr = new int[][]{
                {R.layout.biz_show_item_biggoods, 1},
                {R.layout.biz_show_item_home_shelf_goods, 2},
        };
        int[][] separatorItemArr = new int[][]{
                {R.layout.biz_show_item_separator, 1},
        };
        int[][] homeCommonItemArr = new int[][]{
                {R.layout.biz_show_item_comment_waterfalls_flow, 2},
                {R.layout.biz_show_item_boxlist_landtaglist, 1},
        };

        ZZBaseItemGroup group1 = new BoxGroup(bigBoxItemArr);
        ZZBaseItemGroup group2 = new GoodsGroup(biggoodsItemArr);
        ZZBaseItemGroup group3 = new HomeCommonGroup(homeCommonItemArr);
        ZZBaseItemGroup group4 = new SeparatorGroup(separatorItemArr);

        // An existing adapter, and the allDatas it wraps, is reused when the view is rebuilt. The
        // decoration is made new each time for the new recyclerView.
        if (adapter == null) {
            adapter = new ZZBaseAdapter<>(getContainerActivity(), this, allDatas, new ZZBaseItemGroup[]{group1, group2, group3, group4});
        }
        itemDecoration = new BoxListItemDecoration(adapter, homeParams.tabType, homeParams.tabCount, isShowOrder);
        recyclerView.addItemDecoration(itemDecoration);
        setRvManager();
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        // refId becomes a string through concatenation. The presenter must be initialised before
        // prepareFetchFirstData issues the first request.
        getPresenter().init(homeParams.paramsId,homeParams.tabType,homeParams.refId + "");
        prepareFetchFirstData();
        isShowNoMore = false;
    }

    @Override
    public void onRefreshBegin() {
        // Set before super.onRefreshBegin so the refresh request already carries the current
        // second-level tag, or null when none was clicked.
        getPresenter().setSecondTagId(mSelectTagId);
        super.onRefreshBegin();
        if (homeParams.tabType == BoxListTab.TAB_TYPE_TOPIC) {
            topicTabRequest = new TopicContainerRequest();
            topicTabRequest.fetchTabData(String.valueOf(homeParams.tagId));
        }
    }

    @Override
    protected int getErrorImage() {
        return 0;
    }

    @Override
    protected String getErrorText() {
        return null;
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same keys that onZZSaveInstanceState writes. Without them homeParams stays
        // null and initView would fail.
        showNavbar = savedInstanceState.getBoolean("showNavbar");
        homeParams = savedInstanceState.getParcelable("homeParams");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putBoolean("showNavbar", showNavbar);
        outState.putParcelable("homeParams", homeParams);
    }


    @Override
    public void showLoading() {
        // 已经有数据时使用圆形loading
        if (allDatas != null && allDatas.size() > 0) {
            useCircleLoading = true;
        } else {
            useCircleLoading = false;
        }
        super.showLoading();
    }

    public String getUniqueId() {
        return homeParams.uniqueId;
    }

    public void init(BoxListParams homeParams) {
        this.homeParams = homeParams;
        // init may run before the presenter or view exists. Each step is skipped when its target
        // is still null, and initData repeats the presenter setup later.
        BoxListContact.Presenter presenter = getPresenter();
        if (presenter != null) {
            presenter.init(homeParams.paramsId,homeParams.tabType,homeParams.refId + "");
        }
        if(itemDecoration != null){
            itemDecoration.setTabCount(homeParams.tabCount);
        }
    }

    public void setShowNavbar(boolean showNavbar) {
        this.showNavbar = showNavbar;
    }

    @Override
    public void onDidCompleted(ZZNetErrorType errorType, ZZRefreshType refreshType, List<BoxListWrapper> datas, List<BoxListWrapper> newDatas, int nextPageIndex) {
        // The base class runs first, so the list is already updated before the checks below.
        super.onDidCompleted(errorType, refreshType, datas, newDatas, nextPageIndex);

        //tabType为TAB_TYPE_INDEX时刷新后检查浮层
        if (refreshType == ZZRefreshType.Refresh && homeParams.tabType == BoxListTab.TAB_TYPE_INDEX) {
            CheckLayerDialogEvent.sendCheckLayerDialogEvent();
        }
        if (CollectionsUtil.isListBlank(datas)) {
            return;
        }

        // When isBoxListTabs is true, the first row holds the second-level tabs. The selected one
        // names the tracked screen.
        BoxListWrapper boxListWrapper = CollectionsUtil.getItem(datas, 0);
        BoxListTab selectBoxTab = onCurSelectBoxTab(boxListWrapper);

        // Screen tracking happens only when this fragment is the parent container's selected tab.
        // For example, if the container has paramsId 5 selected and this fragment has paramsId 5,
        // the screen "Tab-Sub" is tracked.
        if(isParentParamsId() && homeParams != null && selectBoxTab != null){
            ZZActivityViewScreenUtils.trackActivityOrFragment(this, null, homeParams.tabName + "-" + selectBoxTab.name);
        }

        if (isShowOrder) {
            getPresenter().setCommentDecoration(isShowOrder);
            if (boxListWrapper != null) {
                BoxListTab boxListTab = CollectionsUtil.getItem(boxListWrapper.getBoxListTabs(), 0);
                // Only the first loaded page fills topCommentTag. Later values come from
                // handleTagClick, so a reload does not reset it.
                if (boxListTab != null && topCommentTag == null) {
                    topCommentTag = boxListTab.name;
                }
            }

            // A page that starts with a tab row gets no top padding; otherwise the list gets 14dp
            // at the top.
            if (boxListWrapper != null && boxListWrapper.isBoxListTabs()) {
                recyclerView.setPadding(0, 0, 0, 0);
            } else {
                int topPadding = DevicesUtils.dip2px(ProxyFactory.getContext(), 14);
                recyclerView.setPadding(0, topPadding, 0, 0);
            }
        }
    }

    /**
     * Returns the first tab marked selected, or null when the row is null or holds no tabs.
     */
    private BoxListTab onCurSelectBoxTab(BoxListWrapper boxListWrapper) {
        if (boxListWrapper != null && boxListWrapper.isBoxListTabs()) {
            List<BoxListTab> boxListTabList = boxListWrapper.getBoxListTabs();
            for (BoxListTab boxListTab : boxListTabList) {
                if (boxListTab.selected) {
                    return boxListTab;
                }
            }
        }
        return null;
    }

    private boolean isParentParamsId() {
        Fragment parentFragment = getParentFragment();
        // True only when the parent is a TopicContainerFragment whose selected tab has this
        // fragment's paramsId.
        if (parentFragment != null && parentFragment instanceof TopicContainerFragment) {
            TopicContainerFragment topicContainerFragment = (TopicContainerFragment) parentFragment;
            BoxListTab selectBoxTab = topicContainerFragment.getSelectBoxTab();
            if(selectBoxTab != null && homeParams != null && homeParams.paramsId == selectBoxTab.paramsId){
                return true;
            }
        }
        return false;
    }

    private void setRvManager() {

        // The adapter is attached only once, but the layout manager is set on every call.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setHasFixedSize(true);
        if (isShowOrder) {
            int leftRightPadding = DevicesUtils.dip2px(ProxyFactory.getContext(), 8);
            setSatggerLayoutManager();
        } else {
            recyclerView.setLayoutManager(adapter.getLayoutManager());
        }
        refreshLayout.enableLoadMore();
    }

    private void setSatggerLayoutManager() {
        // The staggered grid has two spans. Its items have no fixed height, so decorations depend
        // on where each item lands.
        StaggeredGridLayoutManager layoutManager = adapter.getStaggeredGridLM(2);
        recyclerView.setLayoutManager(layoutManager);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // With change animations off, rebinding a changed item swaps its content without a
        // cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The base class sets isItemLoadMore. Once the first span shows position 0, the
                // flag is cleared and decorations are recomputed.
                if (isItemLoadMore) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null);
                    LogUtils.d("firstVisibleItem: " + firstVisibleItem[0] + " ： " + firstVisibleItem[1]);
                    if (firstVisibleItem != null && firstVisibleItem[0] == 0) {
                        isItemLoadMore = false;
                        // Posted because RecyclerView rejects decoration invalidation while a
                        // scroll or layout is in progress.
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

    @Override
    public void onItemClickListener(int index, int itemType, int spanSize, View view) {
        if (LogUtils.DEBUG) {
            LogUtils.d("item点击事件", String.valueOf(index));
        }
        // Fetched up front for the comment and box branches. It may be null, and each branch
        // checks for that.
        BoxListWrapper boxListWrapper = adapter.getItem(index);

        // Dispatch is by item layout: smallbox expands in place, landtag switches the tag, a
        // comment opens its detail, and big box or goods rows are only tracked.
        if (itemType == R.layout.biz_show_item_smallbox) {
            handleSmallBoxItemLoadMore(index);
        } else if (itemType == R.layout.biz_show_item_boxlist_landtag) {
            // For tag rows the index is used as a position inside the first row's tab list, not as
            // an adapter position.
            handleTagClick(index);
        } else if (itemType == R.layout.biz_show_item_comment_waterfalls_flow) {

            if (boxListWrapper != null && boxListWrapper.isHomeComment()) {
                HomeComment homeComment = boxListWrapper.getHomeComment();
                if (homeComment != null) {
                    // The current top tag is copied onto the comment before it is passed to the
                    // detail screen.
                    homeComment.oneLevelTagName = topCommentTag;
                    // The clicked view's image tag URL and the comment cover form the cache model
                    // handed to the detail screen.
                    String tag = ZZImageloader.getImgTagUrl(view);
                    HomeCommentCacheModel homeCommentCacheModel = new HomeCommentCacheModel(tag, homeComment.cover);
                    String selectTagId = getSelectTagId();
                    ShowClickDispatcher.gotoShareOrderDetailActivity(String.valueOf(homeComment.id), selectTagId, null, homeCommentCacheModel, homeComment, null, false, true, ShowExtConstants.SHOWDETAIL_FROM_TOPIC_TAB, homeParams.refId + "");

                    // Tracking targets the comment's item and uses the comment's own box index as
                    // the position.
                    Box.GoTo goTo = new Box.GoTo(GlobalConstants.REF_ITEM, String.valueOf(homeComment.itemId));
                    ZZActivityViewScreenUtils.trackMktEvent(getContainerActivity(), ZZSenorMtkEventType.TYPE_find_select, homeParams.tabName, "发现页", homeComment.itemTitle, homeParams.paramsId + "", goTo, homeComment.getBoxIndex());
                }
            }
        } else if (itemType == R.layout.biz_show_item_bigbox || itemType == R.layout.biz_show_item_biggoods) {
            if (boxListWrapper != null && boxListWrapper.getBox() != null) {
                Box box = boxListWrapper.getBox();
                // For box and goods rows, the tracking position is the adapter index.
                Box.GoTo goTo = ZZActivityViewScreenUtils.getRealyBoxGoto(boxListWrapper.getBox());
                ZZActivityViewScreenUtils.trackMktEvent(getContainerActivity(), ZZSenorMtkEventType.TYPE_find_other, homeParams.tabName, "发现页", box.name, homeParams.paramsId + "", goTo, index);
            }
        }
    }

    @Override
    public void onLoadMoreBegin() {
        // Same as in onRefreshBegin, so later pages stay on the selected tag.
        getPresenter().setSecondTagId(mSelectTagId);
        super.onLoadMoreBegin();
    }

    /**
     * Uses the selected tab of the first row: its tagId, or its id when tagId is blank. For
     * example, tagId "" and id "12" give "12". Returns "0" when there is no first row or no
     * selected tab.
     */
    private String getSelectTagId() {
        BoxListWrapper boxListWrapper = adapter.getItem(0);
        if (boxListWrapper != null) {
            List<BoxListTab> boxListTabs = boxListWrapper.getBoxListTabs();
            if (CollectionsUtil.isNotEmpty(boxListTabs)) {
                for (BoxListTab boxListTab : boxListTabs) {
                    if (boxListTab.selected) {
                        return StringUtils.isNotBlank(boxListTab.tagId) ? boxListTab.tagId : boxListTab.id;
                    }
                }
            }
        }
        return "0";
    }

    /**
     * 点击二级tag的逻辑
     */
    private void handleTagClick(int clickIndex) {
        if (adapter == null) {
            return;
        }
        BoxListWrapper boxListWrapper = adapter.getItem(0);
        if (boxListWrapper == null) {
            return;
        }
        List<BoxListTab> boxListTabs = boxListWrapper.getBoxListTabs();
        // A click position beyond the tab list, or a row without tabs, is ignored.
        if (boxListTabs == null || clickIndex >= boxListTabs.size()) {
            return;
        }

        BoxListTab selectTab = boxListTabs.get(clickIndex);
        topCommentTag = selectTab.name;
        Box.GoTo root = new Box.GoTo(GlobalConstants.REF_TAG, selectTab.id);
        ZZActivityViewScreenUtils.trackMktEvent(getContainerActivity(), ZZSenorMtkEventType.TYPE_find_second_class, homeParams.tabName + "-发现页二级Tag", "发现页", selectTab.name, homeParams.paramsId + "", root, clickIndex);

        if (LogUtils.DEBUG) {
            LogUtils.d("clickTab:" + selectTab.toString());
        }
        // Compared by identity, so exactly the clicked tab ends up selected even if two tabs are
        // equal.
        for (BoxListTab boxListTab : boxListTabs) {
            boxListTab.selected = boxListTab == selectTab ? true : false;
        }
        // The whole list is redrawn to show the new selection, and the scroll-based decoration
        // reset is cancelled.
        adapter.notifyDataSetChanged();
        isItemLoadMore = false;

        // Same tagId-or-id rule as getSelectTagId. Keeping it in mSelectTagId makes later
        // refreshes and load-more reuse it.
        mSelectTagId = StringUtils.isNotBlank(selectTab.tagId) ? selectTab.tagId : selectTab.id;

        //将二级tabId设置到presenter中
        getPresenter().setSecondTagId(mSelectTagId);
        // A Loading fetch replaces the list with the new tag's content.
        getPresenter().fetchListData(ZZRefreshType.Loading);
    }

    /**
     * Lets the parent report a screen view for the currently selected sub-tab. Nothing is tracked
     * without an adapter, a tab row or a selected tab.
     */
    public void onTrackFromParentView() {
        if(adapter != null){
            BoxListWrapper boxListWrapper = adapter.getItem(0);
            if(boxListWrapper != null && boxListWrapper.isBoxListTabs()){
                BoxListTab boxListTab = onCurSelectBoxTab(boxListWrapper);
                if (boxListTab != null) {
                    ZZActivityViewScreenUtils.trackActivityOrFragment(this, null, homeParams.tabName + "-" + boxListTab.name);
                }
            }
        }
    }

    /**
     * 处理smallbox的loadMore
     */
    private void handleSmallBoxItemLoadMore(int clickIndex) {
        // Only a valid position whose box is a load-more entry goes on to expansion.
        if (allDatas == null || allDatas.size() <= 0) {
            return;
        }
        if (clickIndex < 0 || clickIndex >= allDatas.size()) {
            return;
        }
        //点击的不是加载更多就return
        if (!allDatas.get(clickIndex).getBox().isLoadMore()) {
            return;
        }
        // 向前找到第一个不是smallbox的数据,算出点击项在smallbox中的位置
        for (int i = clickIndex; i >= 0; i--) {
            if (allDatas.get(i).option.getItemType() != R.layout.biz_show_item_smallbox) {
                int currentBoxIndex = clickIndex - i - 1;
                Box originBox = allDatas.get(clickIndex).getBox();
                if (originBox != null && originBox.children != null && originBox.children.length > 0) {
                    handleSmallBoxItemLoadMore(originBox.children, currentBoxIndex, clickIndex);
                }
                return;
            }
        }
    }

    /**
     * 处理smallbox的loadMore
     *
     * @param children
     * @param currentBoxIndex 当前点击数据的布局索引
     * @param clickIndex      点击的位置索引
     */
    private void handleSmallBoxItemLoadMore(Box[] children, int currentBoxIndex, int clickIndex) {
        // Each click reveals up to six children, starting at the clicked row's offset within the
        // run.
        int totalCount = children.length;
        int childrenCount = 6;
        //表示加载更多的数据+childrenCount足够大,将currentBoxIndex加载完毕
        boolean loadEnd = currentBoxIndex + 1 + childrenCount >= totalCount ? true : false;
        //如果loadEnd就是子集的length,即加载剩下的所有数据
        int clickBoxIndex = loadEnd ? children.length : currentBoxIndex + childrenCount;
        // Read before a possible removal so that the load-more row's boxIndex is still available.
        Box box = allDatas.get(clickIndex).getBox();
        if (loadEnd) {
            allDatas.remove(clickIndex);
        }
        //原始的boxIndex
        int tempBoxIndex = 0;
        if (box != null) {
            tempBoxIndex = box.getBoxIndex();
            if (!loadEnd) {
                box.setBoxIndex(tempBoxIndex + childrenCount);
            }
        }

        // Inserting at clickIndex+addCount keeps the children in order and pushes a kept load-more
        // row below them.
        for (int i = currentBoxIndex, addCount = 0; i < clickBoxIndex; i++, addCount++, tempBoxIndex++) {
            Box allDatasBox = children[i];
            allDatasBox.setBoxIndex(tempBoxIndex);
            allDatasBox.initFields();
            BoxListWrapper boxListWrapper = new BoxListWrapper(allDatasBox);
            boxListWrapper.option.itemType(R.layout.biz_show_item_smallbox).maxColumn(3);
            allDatas.add(clickIndex + addCount, boxListWrapper);
        }
        if (adapter != null) {
            // The list is redrawn in full because rows were both removed and inserted at shifting
            // positions.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Acts only on "topic" targets whose refId equals this tab's tagId and whose subRefId equals
     * paramsId as text. Actions run in order: "refresh" starts the pull-refresh, "reload" fetches
     * with Loading, and any other action is ignored.
     */
    @Subscribe
    public void onReceiveHybridEvent(HybridEvent event) {
        if (event.isTargetAction && event.targetAction != null) {
            ZZHybridTargetAction action = event.targetAction;
            if ("topic".equals(action.target)) {
                if (homeParams != null && StringUtils.isNotEmpty(homeParams.tagId) && homeParams.tagId.equals(action.refId) && String.valueOf(homeParams.paramsId).equals(action.subRefId)) {
                    for (String my_action : action.actions) {
                        switch (my_action) {
                            case "refresh": {
                                refreshLayout.autoRefresh();
                            }
                            break;
                            case "reload": {
                                getPresenter().fetchListData(ZZRefreshType.Loading);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

}
