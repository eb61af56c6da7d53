/*
 * Drives the home tab screen: a pull-to-refresh list built from three item groups, a nav bar for
 * search and scan, two floating shortcut images and a gift overlay helper. The presenter loads
 * rows through fetchListData. onDidCompleted hands results to the base refresh fragment, then, on
 * a successful result that is not load-more, posts a layer-dialog event two seconds later. Item
 * clicks are routed by layout id to slide-header links, gallery child details or a topic page.
 * Over EventBus it receives hybrid events that refresh, reload or anchor-scroll the list, and it
 * posts bottom-layer events once a scroll passes a threshold.
 */
package com.obvono.biz.show.mainhome.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.event.BottomLayerEvent;
import com.obvono.biz.resource.event.CheckLayerDialogEvent;
import com.obvono.biz.resource.event.LayerDialogStatusEvent;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.hybrid.ZZHybridTargetAction;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.refresh.ZZBaseSmartRefreshFragment;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.mainhome.HomeSlideHeader;
import com.obvono.biz.show.common.utils.RecyclerUtils;
import com.obvono.biz.show.common.viewholder.home.HomeCommonGroup;
import com.obvono.biz.show.common.viewholder.home.HomeShelSlideGroup;
import com.obvono.biz.show.common.viewholder.home.HomeSlideChildWrapper;
import com.obvono.biz.show.common.viewholder.home.HomeSlideHeaderItem;
import com.obvono.biz.show.goodsshelf.goodslist.viewholder.GoodsListGroup;
import com.obvono.biz.show.main.newmain.NewMainContainerRequest;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Generic in its presenter so a subclass can supply a narrower MainHomeContact.Presenter. The
 * fragment is the adapter's item-click listener and the nav bar's click listener.
 */
public class MainHomeFragment<PresenterType extends MainHomeContact.Presenter> extends ZZBaseSmartRefreshFragment<MainHomeWrapper, PresenterType> implements MainHomeContact.View, ZZItemClickListener, View.OnClickListener {

    /**
     * Built in initView over the base layout's float container; recycled in onDestroy.
     */
    private GiftViewHelper giftViewHelper;

    /**
     * 客服图片
     */
    private CircleImageView ivSjzl;
    /**
     * Second floating shortcut; initView hides it, while ivSjzl is shown.
     */
    private CircleImageView ivZxl;

    /**
     * Replaced with a fresh request on every pull-to-refresh, so it holds only the latest tab
     * fetch.
     */
    private NewMainContainerRequest containerRequest;

    @Override
    public void initView() {
        // Set before super.initView(). navBarView and the views looked up below are used only
        // after the base setup has run.
        showNavbar = true;
        super.initView();
        // The right image becomes the search icon, and the fragment listens for clicks; onClick
        // tells right and left image taps apart by view id.
        navBarView.initViewWithType((byte) 1).setRightImageViewDrawable(R.drawable.biz_show_search_left_search_icon_gray_drawable).setBottomDividerShowStatus(true).setRightImageViewWidth(DevicesUtils.dip2px(getContainerActivity(), 55)).setOnClickListener(this);
        ViewGroup floatLayout = (ViewGroup) getView().findViewById(R.id.biz_resource_refresh_float);
        giftViewHelper = new GiftViewHelper(floatLayout, getContainerActivity(), this);
        // Builds the adapter and recycler before the floating images are wired, so the list exists
        // even if a lookup below fails.
        initRecycler();

        ivSjzl = (CircleImageView) getView().findViewById(R.id.iv_sjzl);
        ivSjzl.setVisibility(View.VISIBLE);
        ivZxl = (CircleImageView) getView().findViewById(R.id.iv_zxl);
        ivZxl.setVisibility(View.GONE);
        ivSjzl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics hooks wrap every click handler in this class, one at entry and one
                // after the navigation call.
                VdsAgent.onClick(this, v);
                ZZUIBusDispatcher.gotoContactPage(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivZxl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens a fixed web page with an empty title argument.
                ZZUIBusDispatcher.gotoWapPage("", "https://www.shop.example/activity_2292");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the nav bar's right and left images lead somewhere; any other view id just falls
        // through to the tracking call.
        if (ZZNavBarView.isRightImageViewClick(v.getId())) {
            ZZUIBusDispatcher.gotoSearchActivity(ShowExtConstants.SEARCH_FROM_HOME_TAB);
            ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_main_app_serach , null);
        } else if (ZZNavBarView.isLeftImageViewClick(v.getId())) {
            ZZUIBusDispatcher.gotoScanQrActivity(getContainerActivity());
            ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_main_app_scan , null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getErrorImage() {
        // Returns 0 and null for the error image and text, leaving the base fragment's handling of
        // those values in charge.
        return 0;
    }

    @Override
    protected String getErrorText() {
        return null;
    }

    /**
     * Each row pairs a layout id with an integer handed to its item group. The goods shelf item is
     * the only one given 2.
     */
    private void initRecycler() {
        int[][] goodsLayouts = {
                {R.layout.biz_show_new_home_shelf_goods, 2},
                {R.layout.biz_show_item_home_shelf_more_title, 1},
        };

        int[][] commonLayouts = {
                {R.layout.biz_show_item_home_banner, 1},
                {R.layout.biz_show_item_home_divider, 1},
                {R.layout.biz_show_item_home_service, 1},
                {R.layout.biz_show_item_home_service_child_icon, 1},
        };

        int[][] slideLayouts = {
                {R.layout.biz_show_item_home_shelf_header, 1},
                {R.layout.biz_show_item_home_slide_list_header, 1},
                {R.layout.biz_show_item_home_slide_list_child_box, 1},
                {R.layout.biz_show_item_home_slide_list_child_box_category, 1},
                {R.layout.biz_show_item_home_slide_list_child_four_squares_parent_item, 1},
                {R.layout.biz_show_item_home_slide_list_child_comment, 1},
                {R.layout.biz_show_item_home_slide_list_child_rv, 1},
                {R.layout.biz_show_item_home_slide_list_child_gallery_rv, 1},
                {R.layout.biz_show_item_home_slide_show_waterflow_child_rv, 1},
        };

        GoodsListGroup goodsListGroup = new GoodsListGroup(goodsLayouts);
        HomeCommonGroup homeCommonGroup = new HomeCommonGroup(commonLayouts);
        HomeShelSlideGroup homeShelGroup = new HomeShelSlideGroup(slideLayouts);
        ZZBaseItemGroup[] groups = new ZZBaseItemGroup[]{goodsListGroup, homeCommonGroup, homeShelGroup};
        // Kept if already present, so a second initView reuses the existing adapter and its
        // allDatas list instead of replacing them.
        if (adapter == null) {
            adapter = new ZZBaseAdapter<>(getContainerActivity(), this, allDatas, groups);
        }
        GridLayoutManager layoutManager = adapter.getLayoutManager(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new MainHomeItemDecoration(adapter));
        recyclerView.setAdapter(adapter);

        // Load-more is enabled, but onLoadMoreBegin ends it at once, so the footer only shows
        // briefly. The margins are 10 dp and 70 dp converted to pixels.
        refreshLayout.enableLoadMore();
        refreshLayout.setLoadMoreMargin(DevicesUtils.dip2px(ProxyFactory.getContext(), 10f), 0, DevicesUtils.dip2px(ProxyFactory.getContext(), 70f));

        // Hooks the threshold listener that hides the bottom layer; setListener adds a separate
        // listener that finishes anchor scrolls.
        addOnScrollListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so the @Subscribe hybrid handler only
        // fires while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null check covers a destroy that happens before initView created the helper.
        if (giftViewHelper != null) {
            giftViewHelper.recycle();
        }
    }

    @Override
    public void initData(Bundle arg) {
        ((MainHomeContact.Presenter) getPresenter()).fetchListData(ZZRefreshType.Loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d();
    }

    @Override
    public void onRefreshBegin() {
        super.onRefreshBegin();
        // Each refresh also reloads the container's tab data alongside the list refresh handled by
        // the base class.
        containerRequest = new NewMainContainerRequest();
        containerRequest.fetchTabDatas();
    }

    @Override
    public void onDidCompleted(ZZNetErrorType errorType, ZZRefreshType type, List<MainHomeWrapper> datas, List<MainHomeWrapper> more, int total) {
        // Only a pull-to-refresh triggers the layer dialog check; Loading and Loadmore results do
        // not.
        if (type == ZZRefreshType.Refresh){
            CheckLayerDialogEvent.sendCheckLayerDialogEvent();
        }
        if (type == ZZRefreshType.Loadmore) {
            // Load-more results skip super.onDidCompleted, so their datas and more lists are not
            // passed on; only the refresh state is ended.
            endRefreshStatus(errorType, ZZRefreshType.Loadmore, true, 1);
        } else {
            super.onDidCompleted(errorType, type, datas, more, total);
        }

        if (type == ZZRefreshType.Loadmore) {
            return;
        }

        // Failed loads stop here, so the delayed dialog event below is posted only after a Refresh
        // or Loading that succeeded.
        if (errorType != ZZNetErrorType.Success) {
            return;
        }

        if (LogUtils.DEBUG) {
            LogUtils.d("首页加载数据完成");
        }
        // Posted on the main handler 2000 ms after completion. Two quick successful loads
        // therefore post two events.
        ProxyFactory.getAppMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.DEBUG) {
                    LogUtils.d("首页加载数据完成，2s后");
                }
                EventBus.getDefault().post(new LayerDialogStatusEvent(true));
            }
        }, 2000);

    }

    @Override
    public void onLoadMoreBegin() {
        // No further page is requested; the load-more state is ended straight away as a success.
        endRefreshStatus(ZZNetErrorType.Success, ZZRefreshType.Loadmore, true, 1);
    }

    @Override
    public void onItemClickListener(int position, int layoutId, int clickId, View view) {
        // A null item at the position ends handling, so clicks on rows without data do nothing.
        final MainHomeWrapper homeWrapper = adapter.getItem(position);
        if (homeWrapper == null) {
            return;
        }
        // Dispatch is by layout id. Only the slide list header, the gallery child and the
        // show-more row have actions; the waterfall comment branch does nothing.
        if (layoutId == R.layout.biz_show_item_home_slide_list_header) {
            onSlideHeaderClick(clickId, homeWrapper);
        } else if (layoutId == R.layout.biz_show_item_home_slide_list_child_gallery_rv) {
            onSlideChildvpClick(position, clickId, view, homeWrapper);
        } else if (layoutId == R.layout.biz_show_item_home_show_more) {
            ZZUIBusDispatcher.gotoTopic(null, 0, null);
        } else if (layoutId == R.layout.biz_show_item_comment_waterfalls_flow) {

        }
    }

    private void onSlideHeaderClick(int clickId, MainHomeWrapper homeWrapper) {
        // Only the header's "more" text acts; the goto from the header data, when present, is
        // handed to ShowClickDispatcher.
        if (clickId == R.id.biz_show_item_home_slide_list_header_more_tv) {
            HomeSlideHeader header = homeWrapper.getHomeSlideHeader();
            if (header != null) {
                Box.GoTo goTo = header.getGoto();
                if (goTo != null) {
                    ShowClickDispatcher.handleGotoClick(goTo);
                }
            }
        }
    }

    /**
     * The gallery view carries two tags, the child position and whether the event was a tap.
     * Without a tap flag the event is treated as a page change.
     */
    private void onSlideChildvpClick(int parentPos, int clickId, View view, MainHomeWrapper homeWrapper) {
        if (clickId == R.id.biz_show_item_home_home_slide_child_gallery_rv) {
            HomeSlideChildWrapper slideChildWrapper = homeWrapper.getHomeSlideChildWrapper();
            if (slideChildWrapper != null) {
                Object tag = view.getTag(R.id.biz_show_item_home_home_slide_child_vp_pos_id);
                int pos = -1;
                if (tag != null && tag instanceof Integer) {
                    pos = (int) tag;
                }

                Object clickTag = view.getTag(R.id.biz_show_item_home_home_slide_child_vp_pos_is_click_id);
                boolean click = false;
                if (clickTag != null && clickTag instanceof Boolean) {
                    click = (boolean) clickTag;
                }
                // A missing or non-Integer position tag leaves pos at -1 and ends handling before
                // either branch runs.
                if (pos == -1) {
                    return;
                }
                int datasCount = slideChildWrapper.getDatasSize();
                // A tap opens the child item at pos; otherwise the header row above shows the new
                // page number.
                if (click) {
                    onSlideChildVpGotoDetail(slideChildWrapper, pos);
                } else {
                    onSlideChildScrollListener(parentPos, pos, datasCount);
                }
            }
        }
    }

    private void onSlideChildScrollListener(int parentPos, int childPos, int datasCount) {
        // Looks at the row just above the gallery, parentPos - 1, and acts only if its bound item
        // is a HomeSlideHeaderItem. If that row is scrolled off screen no holder is returned and
        // nothing changes.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(parentPos - 1);
        if (holder == null) {
            return;
        }
        if (holder instanceof ZZBaseAdapter.BaseVH) {
            ZZBaseAdapter.BaseVH baseVH = (ZZBaseAdapter.BaseVH) holder;
            if (baseVH == null) {
                return;
            }
            ZZItem items = baseVH.getItem();
            if (items == null) {
                return;
            }
            if (items instanceof HomeSlideHeaderItem) {
                HomeSlideHeaderItem headerItem = (HomeSlideHeaderItem) items;
                if (headerItem == null) {
                    return;
                }
                // Converts the zero-based child position to the one-based number the header shows,
                // e.g. child 0 shows 1 and child 2 shows 3.
                headerItem.setMoreIndexTextFromFragment(childPos + 1);
            }
        }

    }

    private void onSlideChildVpGotoDetail(HomeSlideChildWrapper slideChildWrapper, int listPos) {
        // Reads the child list for pos from the wrapper's typed data; a null item from
        // CollectionsUtil.getItem ends the method, and only a non-null Box is dispatched.
        List<MainHomeWrapper> wrappers = slideChildWrapper.getDatasByType();
        MainHomeWrapper wrapper = CollectionsUtil.getItem(wrappers, listPos);
        if (wrapper == null) {
            return;
        }
        Box box = wrapper.getBox();
        if (box != null) {
            ShowClickDispatcher.handleBoxClick(box);
        }
    }

    @Subscribe
    public void onReceiveHybridEvent(HybridEvent hybridEvent) {
        // Only target actions aimed at "home" are handled; the actions run in list order, so
        // "anchor" then "refresh" scrolls first and refreshes after.
        if (!hybridEvent.isTargetAction) {
            return;
        }
        if (hybridEvent.targetAction == null) {
            return;
        }
        ZZHybridTargetAction target = hybridEvent.targetAction;
        if ("home".equals(target.target)) {
            for (String action : target.actions) {
                switch (action) {
                    case "refresh":
                        if (target.isScrollToTop()) {
                            try {
                                // Jumps to the top first, then starts the auto refresh 100 ms
                                // later on the recycler's queue, after the jump has been applied.
                                recyclerView.scrollToPosition(0);
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.autoRefresh();
                                    }
                                }, 100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            refreshLayout.autoRefresh();
                        }
                        break;
                    case "anchor":
                        handleAnchorAction(target);
                        break;
                    case "reload":
                        ((MainHomeContact.Presenter) getPresenter()).fetchListData(ZZRefreshType.Loading);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Finds the first row whose non-empty block id equals refId. A match counts only when subRefId
     * is empty, so any subRefId leaves targetIndex at -1 and nothing scrolls.
     */
    private void handleAnchorAction(ZZHybridTargetAction action) {
        if (allDatas == null) {
            return;
        }
        int targetIndex = -1;
        for (int i = 0; i < allDatas.size(); i++) {
            MainHomeWrapper item = allDatas.get(i);
            if (StringUtils.isNotEmpty(item.getBlockId()) && (item.getBlockId().equals(action.refId)) && !StringUtils.isNotEmpty(action.subRefId)) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex == -1) {
            return;
        }
        //平滑
        if (action.animated) {
            smoothMoveToPosition(targetIndex);
        } else {
            RecyclerUtils.scrollSpecPos(recyclerView, targetIndex, 0);
        }
    }

    /**
     * Set when smoothMoveToPosition targets a row below the visible range; the listener from
     * setListener clears it at the next idle state.
     */
    private boolean anchorScrollRunning = false;
    /**
     * Last row requested by smoothMoveToPosition, read by the idle listener to finish the scroll.
     */
    private int anchorScrollTargetIndex = -1;

    /**
     * Indices outside 0 to getItemCount() - 1 are ignored. A row at or above the first visible one
     * is smooth scrolled to directly. A visible row is moved by its child's top offset; e.g. first
     * visible 3 and n 5 read child 2's top. A row further down is smooth scrolled and flagged for
     * a correcting scroll when motion stops.
     */
    public void smoothMoveToPosition(int n) {
        if (n < 0 || n >= adapter.getItemCount()) {
            return;
        }
        anchorScrollTargetIndex = n;
        // Stops any scroll in progress so the visible range read next matches what is on screen.
        recyclerView.stopScroll();
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(n);
            anchorScrollRunning = true;
        }

    }

    @Override
    public void setListener() {
        super.setListener();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs the correcting scroll once per flagged anchor move, using
                // RecyclerUtils.scrollSpecPos with offset 0 on the stored target.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && anchorScrollRunning) {
                    anchorScrollRunning = false;
                    RecyclerUtils.scrollSpecPos(recyclerView, anchorScrollTargetIndex, 0);
                }
            }
        });
    }

    /**
     * 处理底部导航及一来的动画
     */
    private final int scrollOffset = DevicesUtils.dip2px(ProxyFactory.getContext(), 50);
    /**
     * Vertical pixels scrolled since the last drag start or idle state; its sign follows scroll
     * direction.
     */
    private int distance = 0;
    /**
     * True once the current gesture has already posted its hide event, so each gesture posts at
     * most one.
     */
    private boolean isCritical = false;

    private void addOnScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (LogUtils.DEBUG) {
                    LogUtils.d("newState:" + newState);
                }
                // 开始拖动或停止滚动时重置
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Both a new drag and a stop clear the count, so the threshold is measured per
                    // gesture, including any fling.
                    resetValues();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resetValues();
                }
            }

            private void resetValues() {
                distance = 0;
                isCritical = false;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                distance += dy;
                // Compares the absolute running total with scrollOffset, so either direction can
                // trigger it. E.g. with scrollOffset at 150 px, dy values 60, 60 and 40 reach 160
                // on the third call and post one event.
                if (isCritical == false && Math.abs(distance) >= scrollOffset) {// 滑动超过临界值，执行动作
                    if (LogUtils.DEBUG) {
                        LogUtils.d("滑动达到临界值");
                    }
                    isCritical = true;
                    BottomLayerEvent event = new BottomLayerEvent();
                    event.scrollHide = true;
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Writes nothing to the bundle, and the restore hook below reads nothing from it.
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }
}
