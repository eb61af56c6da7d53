/*
 * Shows the one-level tag grid and drives its presenter. A Loading query runs from initData, on
 * retry and on a hybrid "reload"; a Refresh query runs on pull-down. A silent Backend query runs
 * on each onStart and whenever the fragment becomes visible. Results return through
 * onCompleteQueryTagList: Backend results only merge new-icon flags and redraw when something
 * changed, while other results replace the adapter data and update the error view. EventBus
 * delivers title and hybrid events between onCreateView and onDestroyView.
 */
package com.obvono.biz.show.goodsshelf.onelevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.event.UpdateTitleEvent;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.hybrid.ZZHybridTargetAction;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.biz.show.goodsshelf.onelevel.viewholder.OneLevelTagListGroup;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;
import com.obvono.lib.widget.refresh.ZZSmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OneLevelTagListFragment extends ZZBaseFragment<OneLevelTagListContact.Presenter> implements OneLevelTagListContact.View, ZZSmartRefreshLayout.Callback, ZZErrorView.Callback {
  private ZZBaseAdapter adapter;
  /**
   * Set only at the end of initData; queryTagList, onStart and setUserVisibleHint send nothing
   * before then, so no request can precede the adapter setup.
   */
  private boolean initDataExcuted = false;
  private ZZSmartRefreshLayout refreshLayout;
  protected RecyclerView recyclerView;

  public OneLevelTagListFragment() {
  }

  /**
   * Public reload with the full loading view; does nothing while detached or before initData has
   * run.
   */
  public void queryTagList() {
    if (this.isAdded() && this.initDataExcuted) {
      this.getPresenter().queryTagList(ZZRefreshType.Loading);
    }

  }

  @Subscribe
  public void onReceiveUpdateTitleEvent(UpdateTitleEvent event) {
    // Only events marked isCategory change the title; all others are ignored.
    if (event != null && event.isCategory) {
      if (LogUtils.DEBUG) {
        LogUtils.d("更改货架页标题:" + event.title);
      }

      this.navBarView.title(event.title);
    }

  }

  public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Pairs with the unregister in onDestroyView; both @Subscribe handlers receive events only in
    // between.
    EventBus.getDefault().register(this);
    // Inflated without a parent, so the root element's layout_ attributes are not applied.
    return inflater.inflate(R.layout.biz_show_activity_oneleveltag, (ViewGroup)null);
  }

  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  public void onZZSaveInstanceState(Bundle outState) {
  }

  public void onZZRestoreInstanceState(Bundle savedInstanceState) {
  }

  public void initView() {
    this.navBarView = (ZZNavBarView)this.getView().findViewById(R.id.biz_show_oneleveltag_navbar);
    this.errorView = (ZZErrorView)this.getView().findViewById(R.id.biz_show_oneleveltag_errorview);
    this.loadingView = (ZZLoadingView)this.getView().findViewById(R.id.biz_show_oneleveltag_loadingview);
    this.refreshLayout = (ZZSmartRefreshLayout)this.getView().findViewById(R.id.biz_resource_refresh_layout);
    // The RecyclerView belongs to the refresh layout and is taken from it, not looked up by id.
    this.recyclerView = this.refreshLayout.getRecyclerView();
    this.initNavBarView();
  }

  private void initNavBarView() {
    // Both arguments are optional: with no bundle the default title string and nav bar type 2 are
    // used.
    Bundle bundle = this.getArguments();
    String titleOfPrivateTag = ProxyFactory.getContext().getString(R.string.biz_show_oneleveltag_title);
    boolean isShowTitleOnly = false;
    if (bundle != null) {
      isShowTitleOnly = bundle.getBoolean("title_only", false);
      titleOfPrivateTag = bundle.getString("title", ProxyFactory.getContext().getString(R.string.biz_show_oneleveltag_title));
    }

    if (isShowTitleOnly) {
      // With title_only, the nav bar click listener only forwards the click to the analytics
      // helpers.
      this.navBarView.setOnClickListener(new android.view.View.OnClickListener() {
        public void onClick(android.view.View v) {
          VdsAgent.onClick(this, v);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
      this.navBarView.initViewWithType((byte)6);
    } else {
      this.navBarView.initViewWithType((byte)2);
    }
    this.navBarView.title(titleOfPrivateTag).attachActivity(this.getContainerActivity());
  }

  public void setListener() {
    super.setListener();
    this.refreshLayout.setCallback(this);
  }

  public void initData(Bundle savedInstanceState) {
    this.setAdapter();
    this.setNavbarVisiable();
    this.getPresenter().queryTagList(ZZRefreshType.Loading);
    this.initDataExcuted = true;
  }

  private void setNavbarVisiable() {
    Bundle bundle = this.getArguments();
    if (bundle != null) {
      boolean isShow = bundle.getBoolean("is_show_navbar", true);
      TextUtils.setVisibility(this.navBarView, isShow);
    }

  }

  private void setAdapter() {
    // The second numbers match the maxColumn values the reformer sets: 3 for tag items and 1 for
    // the banner.
    int[][] itemGroupLayouts = new int[][]{{R.layout.biz_show_item_oneleveltag, 3}, {R.layout.biz_show_item_oneleveltag_banner, 1}};
    ZZBaseItemGroup[] groups = new ZZBaseItemGroup[]{new OneLevelTagListGroup(itemGroupLayouts)};
    this.adapter = new ZZBaseAdapter(this.getContainerActivity(), this, null, groups);
    this.recyclerView.setLayoutManager(this.adapter.getLayoutManager());
    // The decoration gets the adapter so it can read each position's item type when spacing cells.
    this.recyclerView.addItemDecoration(new OneLevelTagListItemDecoration(this.adapter));
    this.recyclerView.setAdapter(this.adapter);
  }

  public void onCompleteQueryTagList(ZZNetErrorType errorType, ZZRefreshType refreshType, List<OneLevelTagWrapper> data) {
    // Backend results leave the refresh animation and error view alone; isOnUpdateNew swaps tags
    // inside the adapter's own items, so notifyDataSetChanged alone redraws them.
    if (refreshType == ZZRefreshType.Backend) {
      if (this.adapter != null) {
        boolean isOnUpdate = this.getPresenter().isOnUpdateNew(data, this.adapter.getDataList());
        if (!isOnUpdate) {
          return;
        }

        this.adapter.notifyDataSetChanged();
      }

    } else {
      // Loading, Refresh and any other type stop the refresh animation and replace the adapter
      // data, even with null.
      this.refreshLayout.refreshComplete();
      if (this.adapter != null) {
        this.adapter.setDatas(data);
      }

      // Null counts as zero items. After a failure the presenter may still pass its last
      // successful list, so dataSize can be non-zero alongside an error type.
      int dataSize = data != null ? data.size() : 0;
      this.handleErrorViewStatus(errorType, dataSize, 0, (String)null, this);
    }
  }

  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Becoming visible after the first load sends a silent Backend query to pick up new-icon
    // changes.
    if (isVisibleToUser && this.isAdded() && this.initDataExcuted) {
      this.getPresenter().queryTagList(ZZRefreshType.Backend);
    }

  }

  public void onStart() {
    super.onStart();
    // Runs on every onStart after the first load, so returning to the screen also refreshes the
    // icons.
    if (this.isAdded() && this.initDataExcuted) {
      this.getPresenter().queryTagList(ZZRefreshType.Backend);
    }

  }

  public void onPullDownBegin(float percent) {
  }

  public void onLoadMoreBegin() {
  }

  public void onRefreshBegin() {
    this.getPresenter().queryTagList(ZZRefreshType.Refresh);
  }

  public void onRetryClickListener() {
    this.getPresenter().queryTagList(ZZRefreshType.Loading);
  }

  @Subscribe
  public void onReceiveHybridEvent(HybridEvent event) {
    // Only target actions aimed at "goodsshelf" are handled, and each action in the array is
    // applied in order.
    if (event.isTargetAction && event.targetAction != null) {
      ZZHybridTargetAction hybridTargetAction = event.targetAction;
      if ("goodsshelf".equals(hybridTargetAction.target)) {
        String[] actions = hybridTargetAction.actions;
        int actionCount = actions.length;

        for(int index = 0; index < actionCount; ++index) {
          String action = actions[index];
          short actionIndex = -1;
          // The hash switch with equals checks maps "refresh" to 0 and "reload" to 1; any other
          // string stays -1 and matches no case.
          switch(action.hashCode()) {
          case -934641255:
            if (action.equals("reload")) {
              actionIndex = 1;
            }
            break;
          case 1085444827:
            if (action.equals("refresh")) {
              actionIndex = 0;
            }
          }

          switch(actionIndex) {
          case 0:
            // "refresh" goes through the refresh layout's own refresh, while "reload" queries
            // directly with the full loading view.
            this.refreshLayout.autoRefresh();
            break;
          case 1:
            this.getPresenter().queryTagList(ZZRefreshType.Loading);
          }
        }
      }
    }

  }
}
