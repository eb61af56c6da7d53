/*
 * Shows a two-pane category shelf: a left column of tag rows built from a presenter's tag list,
 * and a right pager holding one child fragment per tag. initData creates the pager adapter and
 * asks the presenter for tags. The presenter answers through onCompleteQueryTagList, which
 * rebuilds the left rows, refills the adapter and restores the selected tag. After that, a left
 * click moves the pager. The pager's page-selected callback scrolls the left column and marks the
 * selected row, and both panes share leftSelectPos and leftSelectTag as the current selection.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.event.HomeTabClickEvent;
import com.obvono.biz.resource.event.UpdateTitleEvent;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.hybrid.ZZHybridTargetAction;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.biz.show.search.SearchNavbar;
import com.obvono.biz.show.search.SearchNavbarListener;
import com.obvono.biz.show.search.SearchUtils;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.common.NoScrollViewPager;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OneLevelTagListFragmentNewV2 extends ZZBaseFragment<OneLevelTagListNewContactV2.Presenter> implements OneLevelTagListNewContactV2.View, ZZErrorView.Callback, ZZItemClickListener, View.OnClickListener {
    /**
     * Marker set as the view tag on every left row, so onClick can tell rows apart from other
     * views using this listener.
     */
    static final String LEFT_TAG = "left_tag";
    /**
     * Set after the first completed query, so the automatic child-page tracking in
     * onCompleteQueryTagList runs only once.
     */
    private boolean isTrackChild;
    /**
     * Stays null until the first query completes, and several methods return early while it is
     * null.
     */
    private List<OneLevelTagWrapper> leftAllDatas;
    /**
     * Current selection, matched by tagId against each new list in restoreLeftTag.
     */
    private LevelTag leftSelectTag;
    private View lineView;
    protected LinearLayout mContentLayout;
    protected ScrollView mLeftScrollView;
    /**
     * Tag id from the arguments, matched against LevelTag.id on the first list that contains it
     * and then cleared to null.
     */
    private String mLeftSelectId;
    protected LinearLayout mLeftTagLLayout;
    /**
     * Value returned with each query result and passed back on later queries.
     */
    private String mNotifyMd5;
    protected NoScrollViewPager mRightVp;
    private OneLevelTagRightAdapterV2 mRightVpAdapter;
    protected SearchNavbar mSearchNavbarView;
    protected View rootView;
    private OneLevelTopNavbar topNavbar;
    /**
     * Guards setUserVisibleHint, so background refreshes only start after initData has sent the
     * first query.
     */
    private boolean initDataExcuted = false;
    /**
     * Index of the selected tag in leftAllDatas and in the pager. It is saved and restored with
     * instance state.
     */
    private int leftSelectPos = 0;
    /**
     * Set true by a left-row click and reset false at the end of each page selection.
     */
    private boolean isFromLeftClick = false;

    /**
     * Only events flagged as category events change the title, and non-category events are
     * ignored.
     */
    @Subscribe
    public void onReceiveUpdateTitleEvent(UpdateTitleEvent event) {
        if (event != null && event.isCategory) {
            if (LogUtils.DEBUG) {
                LogUtils.d("更改货架页标题:" + event.title);
            }
            this.navBarView.title(event.title);
        }
    }

    /**
     * Refills the search hint on the search navbar each time a home tab event marks the shelf tab.
     */
    @Subscribe
    public void onHomeTabClickEvent(HomeTabClickEvent event) {
        if (event != null && event.isShelfTab) {
            SearchUtils.fillSearchHint(this.mSearchNavbarView);
        }
    }

    /**
     * Registering here pairs with unregistering in onDestroyView. Inflating with a null root means
     * the layout root's own XML layout params are not applied against a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.biz_show_activity_oneleveltag_new_v2, null);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs after onCreateView, so getView() returns the inflated layout. Each findViewById here
     * needs its id to exist in that layout.
     */
    @Override
    public void initView() {
        this.navBarView = (ZZNavBarView) getView().findViewById(R.id.biz_show_oneleveltag_navbar);
        this.topNavbar = (OneLevelTopNavbar) getView().findViewById(R.id.biz_show_oneleveltag_top_navbar);
        this.errorView = (ZZErrorView) getView().findViewById(R.id.biz_show_oneleveltag_errorview);
        this.loadingView = (ZZLoadingView) getView().findViewById(R.id.biz_show_oneleveltag_loadingview);
        this.mLeftTagLLayout = (LinearLayout) getView().findViewById(R.id.biz_show_oneleveltag_left_tag_ll_layout);
        this.mLeftScrollView = (ScrollView) getView().findViewById(R.id.biz_show_oneleveltag_left_tag_scroll_view);
        this.lineView = getView().findViewById(R.id.biz_show_oneleveltag_new_line);
        this.mRightVp = (NoScrollViewPager) getView().findViewById(R.id.biz_show_oneleveltag_right_vp);
        this.mRightVp.setScroll(false);
        this.mContentLayout = (LinearLayout) getView().findViewById(R.id.biz_show_oneleveltag_content_layout);
        this.mSearchNavbarView = (SearchNavbar) getView().findViewById(R.id.biz_show_oneleveltag_search_navbar_view);
        initNavBarView();
        // The VdsAgent call reports the same visibility change to GrowingIO.
        this.navBarView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(this.navBarView, View.INVISIBLE);
        setLeftLayoutParams();
    }

    /**
     * Both the row container and its scroll view get the same width, so the rows fill the scroll
     * view exactly.
     */
    private void setLeftLayoutParams() {
        ViewGroup.LayoutParams layoutParamsT = this.mLeftTagLLayout.getLayoutParams();
        if (layoutParamsT != null) {
            // The left column takes 28% of the app width, for example 302px of 1080px, and the full
            // height.
            layoutParamsT.width = (int) (DevicesUtils.getAppWidth(ProxyFactory.getContext()) * 0.28f);
            layoutParamsT.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.mLeftTagLLayout.setLayoutParams(layoutParamsT);
        }
        ViewGroup.LayoutParams layoutParams = this.mLeftScrollView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = (int) (0.28f * DevicesUtils.getAppWidth(ProxyFactory.getContext()));
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.mLeftScrollView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Keeps the row at pos on screen by comparing its on-screen y with two band limits. A row
     * above the top band scrolls up, and one below the bottom band scrolls down. The method
     * returns when there are no rows or pos is past the last child.
     */
    private void scrollLeftTagLayout(int pos) {
        int childCount = this.mLeftTagLLayout.getChildCount();
        if (childCount <= 0 || pos >= childCount) {
            return;
        }
        View childFirst = this.mLeftTagLLayout.getChildAt(0);
        View childLast = this.mLeftTagLLayout.getChildAt(childCount - 1);
        int topY = getLocScreen(childFirst).y;
        int bottomY = getLocScreen(childLast).y;
        Point locScreen = getLocScreen(this.mLeftTagLLayout.getChildAt(pos));
        int x = locScreen.x;
        int y = locScreen.y;
        LogUtils.w("screen x: " + x + "; screen y: " + y);
        // scrollDown is true only when the new index lies past the current leftSelectPos, meaning
        // the list moves down. The same index or a lower one gives false and takes the upward
        // branch, so leftSelectPos must still hold the old position when this runs.
        boolean scrollDown = pos - this.leftSelectPos > 0;
        int appHeight = DevicesUtils.getAppHeight(ProxyFactory.getContext());
        int dp150 = getDp(150);
        int dp58 = getDp(58);
        int dp48 = getDp(48);
        // At density 2 with a 48px top frame, this gives 48 + 116 + 300 = 464px. With a 1920px app
        // height, the bottom limit is 1920 - 96 - 300 = 1524px.
        final int INTERSECTION_TOP = getStatusbarHeight(getContainerActivity()) + dp58 + dp150;
        final int INTERSECTION_BOTTOM = (appHeight - dp48) - dp150;
        final int dp55 = getDp(55);
        if (!scrollDown) {
            // The first row already sits at the target's screen y, so the list is at its top and
            // nothing scrolls.
            if (topY == y) {
                LogUtils.d("。。。。。。。。。滑到了顶部");
                return;
            } else if (y < INTERSECTION_TOP) {
                // Rows are taken to be 55dp tall, so this scrolls to keep the row above the target
                // visible. At pos = 4 it scrolls to 3 * 55dp; at pos = 0 it scrolls to 0.
                this.mLeftScrollView.scrollTo(0, dp55 * (pos > 0 ? pos - 1 : pos));
                LogUtils.e("要向上↑滑动。。。。。。。。。");
                return;
            } else {
                return;
            }
        }
        int scrollDownOffset = dp55 * pos;
        // An exact match with the bottom limit only logs. Only a y strictly below the limit
        // scrolls.
        if (INTERSECTION_BOTTOM == y) {
            LogUtils.d("。。。。。。。。。滑到了底部");
        } else if (y > INTERSECTION_BOTTOM) {
            // INTERSECTION_TOP - dp150 leaves the visible-frame top plus 58dp, and then 55dp per
            // row is added. At density 2 with a 48px top and pos = 5 this is 164 + 550 = 714px.
            this.mLeftScrollView.scrollTo(0, (INTERSECTION_TOP - dp150) + scrollDownOffset);
            LogUtils.e("要向下↓滑动。。。。。。。。。");
        }
    }

    /**
     * Wraps View.getLocationOnScreen, whose results are absolute screen pixels, including the
     * status bar.
     */
    private Point getLocScreen(View childAt) {
        int[] loc = new int[2];
        childAt.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        return new Point(x, y);
    }

    /**
     * Returns the top of the decor view's visible display frame, used as the status bar height. It
     * needs a non-null activity that has a window.
     */
    private int getStatusbarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    private int getDp(int dp) {
        return DevicesUtils.dip2px(ProxyFactory.getContext(), dp);
    }

    /**
     * When the title_only argument is true, the top navbar hides its back button and gets a search
     * hint. Without arguments both fall back to the non-search case.
     */
    private void initNavBarView() {
        Bundle bundle = getArguments();
        boolean isSearch = false;
        if (bundle != null) {
            isSearch = bundle.getBoolean("title_only", false);
        }
        this.topNavbar.setBackVisiable(!isSearch);
        if (isSearch) {
            SearchUtils.fillSearchHint(this.topNavbar);
        }
    }

    /**
     * Swaps the plain nav bar for the search navbar. Its listener finishes the activity on the
     * back image and otherwise tracks the click and opens search from the shelf.
     */
    private void setSearchNavbar(boolean isSearch) {
        this.navBarView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.navBarView, View.GONE);
        this.mSearchNavbarView.setViewType(3);
        // The zero margin and the click listener apply only when isSearch is false; the back button
        // shows only then too.
        if (!isSearch) {
            this.mSearchNavbarView.setSearchLayoutMargin(0);
            this.mSearchNavbarView.setOnClickListener(this);
        }
        this.mSearchNavbarView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.mSearchNavbarView, View.VISIBLE);
        this.mSearchNavbarView.setBackShow(!isSearch);
        SearchUtils.fillSearchHint(this.mSearchNavbarView);
        this.mSearchNavbarView.setNavbarListener(new SearchNavbarListener() {
            @Override
            public void getSearchHint(String hint) {
            }

            @Override
            public void getSearchGetAll(String key, int type, boolean desc) {
            }

            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (view.getId() == R.id.biz_show_search_navbar_input_left_back_img) {
                    OneLevelTagListFragmentNewV2.this.getContainerActivity().finish();
                } else {
                    ZZActivityViewScreenUtils.trackGoodsDetailClick(OneLevelTagListFragmentNewV2.this.getContainerActivity(), ZZSenorClickType.TYPE_mobilesort_first_class_search, null);
                    ZZUIBusDispatcher.gotoSearchActivity(ShowExtConstants.SEARCH_FROM_SHELF);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The top navbar shares this fragment's onClick, which routes it to the search screen by its
     * id.
     */
    @Override
    public void setListener() {
        super.setListener();
        this.topNavbar.setOnClickListener(this);
    }

    /**
     * The order here matters: the adapter must exist before the first result comes back so the
     * result can fill it. Any failure reading arguments leaves mLeftSelectId null and loading
     * continues.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            this.mLeftSelectId = getArguments().getString("oneLevel_tagId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initVpData();
        getPresenter().queryTagList(ZZRefreshType.Loading, this.mNotifyMd5);
        this.initDataExcuted = true;
        LogUtils.d();
    }

    /**
     * Runs after each list result to find the remembered tag's new index. When that index is past
     * the first row, the pager and left column are updated 100ms later on the main handler.
     */
    private void restoreLeftTag() {
        int newSelectLeftPos = -1;
        if (this.leftAllDatas == null) {
            return;
        }
        if (this.leftSelectTag != null) {
            String tagId = this.leftSelectTag.tagId;
            if (CollectionsUtil.isNotEmpty(this.leftAllDatas)) {
                for (int i = 0; i < this.leftAllDatas.size(); i++) {
                    OneLevelTagWrapper wrapper = this.leftAllDatas.get(i);
                    if (wrapper != null) {
                        LevelTag levelTag = wrapper.getLevelTag();
                        if (levelTag != null && !TextUtils.isEmpty(tagId) && tagId.equals(levelTag.tagId)) {
                            newSelectLeftPos = i;
                            break;
                        }
                    }
                }
            }
        }
        LogUtils.w(": new == old left select pos: " + (newSelectLeftPos == this.leftSelectPos));
        // When the remembered tag is absent from the new list, selection falls back to the first
        // tag. A position restored from saved state is kept while no tag has been selected yet.
        if (newSelectLeftPos == -1) {
            if (this.leftSelectTag != null || this.leftSelectPos >= this.leftAllDatas.size()) {
                this.leftSelectPos = 0;
                if (this.mRightVp != null) {
                    this.mRightVp.setCurrentItem(0, false);
                }
            }
        } else {
            this.leftSelectPos = newSelectLeftPos;
        }
        int size = this.leftAllDatas.size();
        if (this.leftSelectPos <= 0 || this.leftSelectPos >= size) {
            return;
        }
        // Both calls pass 0 as the old index so neither returns early for an unchanged index. The
        // explicit left update is needed because leftSelectPos already equals the target, which
        // makes the page-change callback's own left update return early.
        ProxyFactory.getAppMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OneLevelTagListFragmentNewV2.this.updateRigthVpSelect(0, OneLevelTagListFragmentNewV2.this.leftSelectPos, false);
                OneLevelTagListFragmentNewV2.this.updateLeftTagSelect(0, OneLevelTagListFragmentNewV2.this.leftSelectPos);
            }
        }, 100L);
    }

    /**
     * The is_show_navbar argument defaults to true when the key is absent. With no arguments at
     * all, visibility is left as it is.
     */
    private void setNavbarVisiable() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean showNavbar = bundle.getBoolean("is_show_navbar", true);
            TextUtils.setVisibility(this.navBarView, showNavbar);
        }
    }

    /**
     * The adapter is tied to the child fragment manager and the pager's id, and refilled later by
     * updateFragmentsByWrapper.
     */
    private void initVpData() {
        this.mRightVpAdapter = new OneLevelTagRightAdapterV2(getChildFragmentManager(), this.mRightVp.getId());
        this.mRightVp.setAdapter(this.mRightVpAdapter);
        this.mRightVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.d("state: " + state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                OneLevelTagListFragmentNewV2.this.scrollLeftTagLayout(position);
                // scrollLeftTagLayout must run before updateLeftTagSelect. It reads leftSelectPos
                // to pick a direction, and updateLeftTagSelect overwrites leftSelectPos with position.
                OneLevelTagListFragmentNewV2.this.updateLeftTagSelect(OneLevelTagListFragmentNewV2.this.leftSelectPos, position);
                // Only non-null child fragments are tracked.
                OneLevelRightChildFragmentV2 childFragment = OneLevelTagListFragmentNewV2.this.mRightVpAdapter.getItem(position);
                if (childFragment != null) {
                    OneLevelTagListFragmentNewV2.this.trackFragment(position, childFragment);
                }
                OneLevelTagListFragmentNewV2.this.isFromLeftClick = false;
            }
        });
    }

    /**
     * Reports a child page view with the fixed page name and the tag's showName for that position,
     * or null when none is found.
     */
    private void trackFragment(int position, Fragment childFragment) {
        ZZActivityViewScreenUtils.trackActivityOrFragment(childFragment, "一级货架页", getChildShowname(position));
    }

    private String getChildShowname(int position) {
        LevelTag levelTag;
        OneLevelTagWrapper wrapper = CollectionsUtil.getItem(this.leftAllDatas, position);
        if (wrapper == null || (levelTag = wrapper.getLevelTag()) == null) {
            return null;
        }
        return levelTag.showName;
    }

    /**
     * Reports the currently selected child page. It returns when there is no adapter yet or
     * leftSelectPos is past the adapter's count.
     */
    public void onTrackFromParentView() {
        if (this.mRightVpAdapter == null || this.leftSelectPos >= this.mRightVpAdapter.getCount()) {
            return;
        }
        OneLevelRightChildFragmentV2 childFragment = this.mRightVpAdapter.getItem(this.leftSelectPos);
        if (childFragment != null) {
            trackFragment(this.leftSelectPos, childFragment);
        }
    }

    /**
     * Scrolls the child page at position to the top, but only when a tag is selected, the position
     * is in range and the child's getTag() is non-null.
     */
    private void rightChildScrollToTop(int position, boolean isNotify) {
        if (this.leftSelectTag != null) {
            LogUtils.w("OnPageChange left click tagid: " + this.leftSelectTag.tagId);
            int fragmentCount = this.mRightVpAdapter.getCount();
            if (position < 0 || position >= fragmentCount) {
                return;
            }
            OneLevelRightChildFragmentV2 childFragment = this.mRightVpAdapter.getItem(position);
            String rightTagId = childFragment.getTag();
            if (rightTagId != null) {
                // isNotify true refreshes the child list before scrolling it to the top.
                if (isNotify) {
                    childFragment.notifyRvData();
                }
                childFragment.scrollToTop();
                LogUtils.e("OnPageChange right click tagid: " + rightTagId);
            }
        }
    }

    /**
     * Default 0 when the key is absent. restoreLeftTag keeps this value only while it is inside
     * the new list and no tag has been selected.
     */
    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        this.leftSelectPos = savedInstanceState.getInt("leftSelectPos", 0);
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putInt("leftSelectPos", this.leftSelectPos);
    }

    /**
     * Child fragments of the right-pane type get their own presenter, and every other view uses
     * the base class rule.
     */
    @Override
    protected ZZMvpPresenter createChildFragmentPresenter(ZZMvpView mvpView) {
        if (mvpView instanceof OneLevelRightChildFragmentV2) {
            return new OneLevelRightChildPresenterV2();
        }
        return super.createChildFragmentPresenter(mvpView);
    }

    /**
     * Stores the md5 and list, then sets the error or content state from the item count, where a
     * null list counts as 0.
     */
    @Override
    public void onCompleteQueryTagList(ZZNetErrorType netErrorType, ZZRefreshType refreshType, List<OneLevelTagWrapper> models, String notifyMd5, boolean isNotifyData) {
        this.mNotifyMd5 = notifyMd5;
        this.leftAllDatas = models;
        handleErrorViewStatus(netErrorType, this.leftAllDatas != null ? this.leftAllDatas.size() : 0, 0, null, this);
        if (this.mLeftTagLLayout != null) {
            // Old rows are removed first so repeated results, such as background refreshes, don't
            // stack duplicate rows.
            if (this.mLeftTagLLayout.getChildCount() > 0) {
                this.mLeftTagLLayout.removeAllViews();
            }
            if (models != null) {
                for (int i = 0; i < models.size(); i++) {
                    LevelTag levelTag = models.get(i).getLevelTag();
                    if (levelTag != null) {
                        // A blank id or "0" means no preset tag. A matching id sets both the
                        // selected tag and its index, which restoreLeftTag then confirms.
                        if (StringUtils.isNotBlank(this.mLeftSelectId) && !this.mLeftSelectId.equals("0")) {
                            int leftSelectId = Integer.valueOf(this.mLeftSelectId).intValue();
                            if (levelTag.id == leftSelectId) {
                                this.leftSelectTag = levelTag;
                                this.leftSelectPos = i;
                                this.mLeftSelectId = null;
                            }
                        }
                        OneLevelLeftTagItemViewV2 itemView = new OneLevelLeftTagItemViewV2(getContainerActivity());
                        // view id encodes the tag position, offset by 10000
                        itemView.setId(i + 10000);
                        itemView.setTag(LEFT_TAG);
                        itemView.inidData(levelTag);
                        itemView.setOnClickListener(this);
                        this.mLeftTagLLayout.addView(itemView);
                    }
                }
            }
        }
        // The adapter is refilled before restoreLeftTag, since the selection update checks the
        // adapter's count.
        if (this.mRightVpAdapter != null) {
            this.mRightVpAdapter.updateFragmentsByWrapper(models);
        }
        restoreLeftTag();
        if (this.isTrackChild) {
            return;
        }
        // Tracks the visible child once, on the first completed result.
        onTrackFromParentView();
        this.isTrackChild = true;
    }

    @Override
    public void onItemClickListener(int groupPosition, int adapterType, int position, View itemView) {
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (view instanceof OneLevelLeftTagItemViewV2) {
            // Only views carrying the LEFT_TAG tag that onCompleteQueryTagList sets on each item
            // are handled.
            if ((view.getTag() instanceof String) && LEFT_TAG.equals(view.getTag())) {
                int newSelectPos = id - 10000;
                // This runs while leftSelectPos still holds the old index, so the direction check
                // sees the real move.
                scrollLeftTagLayout(newSelectPos);
                this.isFromLeftClick = true;
                OneLevelTagWrapper wrapper = CollectionsUtil.getItem(this.leftAllDatas, newSelectPos);
                if (wrapper != null) {
                    LevelTag levelTag = wrapper.getLevelTag();
                    if (levelTag != null) {
                        String showName = levelTag.showName;
                        Box.GoTo goTo = new Box.GoTo(GlobalConstants.REF_TAG, levelTag.tagId);
                        ZZActivityViewScreenUtils.trackMktEvent(getContainerActivity(), ZZSenorMtkEventType.TYPE_mobilesort_first_class_new, showName, "新版一级货架页面", showName, ZZActivityViewScreenUtils.getItemOrBoxId(goTo), goTo, newSelectPos);
                    }
                }
                // Moves the pager without animation. The resulting page selection updates the left
                // marks and leftSelectPos.
                updateRigthVpSelect(this.leftSelectPos, newSelectPos, false);
            }
        } else if (id == R.id.biz_show_oneleveltag_top_navbar) {
            ZZUIBusDispatcher.gotoSearchActivity(ShowExtConstants.SEARCH_FROM_SHELF);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Each time the fragment becomes visible after initData, the tag list is queried again as a
     * backend refresh, using the stored md5.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded() && this.initDataExcuted) {
            getPresenter().queryTagList(ZZRefreshType.Backend, this.mNotifyMd5);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isAdded()) {
            boolean initDataExcuted = this.initDataExcuted;
        }
    }

    /**
     * Retry from the error view repeats the first-load query with the stored md5.
     */
    @Override
    public void onRetryClickListener() {
        getPresenter().queryTagList(ZZRefreshType.Loading, this.mNotifyMd5);
    }

    /**
     * Only target actions aimed at "goodsshelf" are handled. Each "reload" entry sends a loading
     * query with a null md5, so two such entries send two queries.
     */
    @Subscribe
    public void onReceiveHybridEvent(HybridEvent event) {
        if (event.isTargetAction) {
            ZZHybridTargetAction targetAction = event.targetAction;
            if (targetAction == null || !"goodsshelf".equals(targetAction.target)) {
                return;
            }
            for (String action : targetAction.actions) {
                if (action.equals("reload")) {
                    getPresenter().queryTagList(ZZRefreshType.Loading, null);
                }
            }
        }
    }

    /**
     * Returns when the index has not changed, no list has arrived yet or the new index is outside
     * the adapter's pages. Passing true would take setCurrentItem's default smooth-scrolling form.
     */
    private void updateRigthVpSelect(int leftOldSelectPos, int leftNewSelectPos, boolean smoothScroll) {
        if (leftOldSelectPos == leftNewSelectPos || this.leftAllDatas == null) {
            return;
        }
        int fragmentCount = this.mRightVpAdapter.getCount();
        if (leftNewSelectPos < 0 || leftNewSelectPos >= fragmentCount) {
            return;
        }
        if (this.mRightVp != null) {
            if (smoothScroll) {
                this.mRightVp.setCurrentItem(leftNewSelectPos);
            } else {
                this.mRightVp.setCurrentItem(leftNewSelectPos, smoothScroll);
            }
        }
    }

    /**
     * Walks every tag and sets its selected flag and animation type, updating only the old and new
     * rows' views. It returns when there is no list or the index has not changed.
     */
    private void updateLeftTagSelect(int leftOldSelectPos, int leftNewSelectPos) {
        if (this.leftAllDatas == null) {
            return;
        }
        if (leftOldSelectPos == leftNewSelectPos) {
            LogUtils.d("两个类型一样");
            return;
        }
        LogUtils.e("start notif left.......");
        if (CollectionsUtil.isNotEmpty(this.leftAllDatas)) {
            for (int i = 0; i < this.leftAllDatas.size(); i++) {
                OneLevelTagWrapper wrapper = this.leftAllDatas.get(i);
                if (wrapper != null) {
                    LevelTag levelTag = wrapper.getLevelTag();
                    if (levelTag != null) {
                        // The new selection gets AnimType.SHOW, the previous one gets HIDE and all
                        // others get NONE. Both old and new tags lose newIcon, and that is
                        // persisted through writeTagHadTaped.
                        if (i == leftNewSelectPos) {
                            levelTag.selected = true;
                            // leftSelectPos and leftSelectTag change only when the new index
                            // matches a non-null tag. If the new index is out of range, every tag
                            // ends up unselected while leftSelectPos keeps its old value.
                            this.leftSelectPos = leftNewSelectPos;
                            this.leftSelectTag = levelTag;
                            levelTag.newIcon = false;
                            GoodsShelfConfig.writeTagHadTaped(levelTag);
                            levelTag.animType = LevelTag.AnimType.SHOW;
                            // The cast assumes every child of the left container is an item view,
                            // as built in onCompleteQueryTagList, and the index check keeps
                            // getChildAt within range.
                            if (leftNewSelectPos < this.mLeftTagLLayout.getChildCount()) {
                                OneLevelLeftTagItemViewV2 childAt = (OneLevelLeftTagItemViewV2) this.mLeftTagLLayout.getChildAt(leftNewSelectPos);
                                if (childAt != null) {
                                    childAt.setSelectViewVisable(levelTag.animType, true, false);
                                }
                            }
                        } else {
                            levelTag.selected = false;
                            if (i == leftOldSelectPos) {
                                levelTag.newIcon = false;
                                GoodsShelfConfig.writeTagHadTaped(levelTag);
                                levelTag.animType = LevelTag.AnimType.HIDE;
                                if (leftOldSelectPos < this.mLeftTagLLayout.getChildCount()) {
                                    OneLevelLeftTagItemViewV2 childAt = (OneLevelLeftTagItemViewV2) this.mLeftTagLLayout.getChildAt(leftOldSelectPos);
                                    if (childAt != null) {
                                        childAt.setSelectViewVisable(levelTag.animType, false, false);
                                    }
                                }
                            } else {
                                levelTag.animType = LevelTag.AnimType.NONE;
                            }
                        }
                    }
                }
            }
            LogUtils.e("end notif left.......");
        }
    }
}
