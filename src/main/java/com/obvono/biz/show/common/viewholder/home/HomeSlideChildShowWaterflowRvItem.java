/*
 * Shows a slide slot as a staggered waterfall grid of comment cards. initView builds the adapter
 * and leaves the layout manager, animator and scroll listener to setSatggerLayoutManager. bindData
 * applies the slot's height, caches its header and feeds in the wrapper's list. A tap on a card
 * opens that comment's detail screen and, when the slot has a header, reports a marketing event.
 * The protected isItemLoadMore flag, once set, makes the scroll listener refresh the item
 * decorations the next time the grid shows its first item again.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.common.entity.mainhome.HomeSlideHeader;
import com.obvono.biz.show.mainhome.home.MainHomeChildItemDecoration;
import com.obvono.biz.show.mainhome.home.MainHomeWrapper;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSlideChildShowWaterflowRvItem extends ZZBaseItem<HomeSlideChildWrapper.HomeSlideChildWrapperGetter>
        implements View.OnClickListener, ZZItemClickListener {

    protected View rootView;
    protected RecyclerView mRecyclerView;
    /**
     * While true, onScrolled checks whether the first span is back at index 0. The flag is cleared
     * on that match, so the refresh runs once per time it is set.
     */
    protected boolean isItemLoadMore;
    private ZZBaseAdapter<MainHomeWrapper> mAdapter;
    private HomeSlideChildWrapper mHomeSlideChildWrapper;
    /**
     * Cached in bindData so click tracking can read the header's appTitle.
     */
    private HomeSlideHeader mHomeSlideHeader;
    private HomeSlideChildWrapper.HomeSlideChildWrapperGetter wapperGetter;
    private int position;


    public HomeSlideChildShowWaterflowRvItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.biz_show_item_home_slide_waterflow_child_rv);
        List datas = new ArrayList();
        // The grid's only card layout, registered with a span count of 2.
        int[][] layoutIdAndSpanCount = {
                {R.layout.biz_show_item_comment_waterfalls_flow, 2},
        };
        ZZBaseItemGroup[] groups = {new HomeCommonGroup(layoutIdAndSpanCount)};
        mAdapter = new ZZBaseAdapter(activity, fragment, datas, groups);
        // Routes card taps to onItemClickListener with the tapped card's index.
        mAdapter.setCustomItemClickListener(this);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new MainHomeChildItemDecoration(mAdapter));
        // The layout manager is attached after the adapter, because it is obtained from the
        // adapter.
        this.setSatggerLayoutManager();
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(HomeSlideChildWrapper.HomeSlideChildWrapperGetter wrapperGetter, int position) {
        this.position = position;
        rootView.setTag(position);
        this.wapperGetter = wrapperGetter;
        // A positive height replaces the layout height; zero or a negative value keeps the height
        // from the layout file.
        int height = wrapperGetter.getGridOption().getHeight();
        // The header comes from the same wrapper stored a few lines below.
        mHomeSlideHeader = this.wapperGetter.getHomeSlideChildWrapper().getHomeSlideHeader();

        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        if (height > 0) {
            layoutParams.height = height;
            mRecyclerView.setLayoutParams(layoutParams);
        }
        mHomeSlideChildWrapper = wrapperGetter.getHomeSlideChildWrapper();
        List datas = mHomeSlideChildWrapper.getDatasByType();
        // A null or empty list leaves the adapter's earlier data in place.
        if (CollectionsUtil.isNotEmpty(datas)) {
            LogUtils.d("pos" + position + "; size: " + datas.size());
            mAdapter.setDatas(datas);
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Forwards a root tap to the outer list with this item's layout id as the view type.
        handleItemClickListener(view, R.layout.biz_show_item_home_slide_show_waterflow_child_rv);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onItemClickListener(int childPosition, int viewType, int position, View view) {
        // The card index is resolved against the wrapper's list; only comment entries lead
        // anywhere, so a box or null entry does nothing.
        List<MainHomeWrapper> datas = mHomeSlideChildWrapper.getDatasByType();
        MainHomeWrapper mainHomeWrapper = CollectionsUtil.getItem(datas, childPosition);
        if (mainHomeWrapper != null) {
            HomeComment homeComment = mainHomeWrapper.getHomeComment();
            if (homeComment != null) {
                // Opens the detail screen by comment id, passing the comment itself and the home
                // tab source constant. The other arguments are left at null, "0" or false.
                ShowClickDispatcher.gotoShareOrderDetailActivity(
                        String.valueOf(homeComment.id),
                        "0",
                        null,
                        null,
                        homeComment,
                        null,
                        false,
                        false, ShowExtConstants.SHOWDETAIL_FROM_HOME_TAB, null);

                // The event points at the comment's item through an item reference built from
                // itemId. It reports type 0 with the header's appTitle, the item title and the
                // comment id.
                Box.GoTo goTo = new Box.GoTo(GlobalConstants.REF_ITEM, String.valueOf(homeComment.itemId));
                if (mHomeSlideHeader != null) {
                    ZZActivityViewScreenUtils.trackMktEvent(
                            activity, 0, mHomeSlideHeader.appTitle, "首页",
                            homeComment.itemTitle, String.valueOf(homeComment.id),
                            goTo, childPosition);
                }
            }
        }
    }

    /**
     * 设置瀑布流排布
     */
    private void setSatggerLayoutManager() {
        // The adapter supplies a staggered grid manager built for 2 spans.
        StaggeredGridLayoutManager staggeredGridLM = mAdapter.getStaggeredGridLM(2);
        mRecyclerView.setLayoutManager(staggeredGridLM);
        // The cast relies on the default animator being a SimpleItemAnimator. Turning off change
        // animations stops updated cards from cross-fading when their content changes.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isItemLoadMore) {
                    // Returns one first-visible index per span; index 0 is the top item of the
                    // first span.
                    int[] firstVisibleItem = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                    LogUtils.d("firstVisibleItem: " + firstVisibleItem[0] + " ： " + firstVisibleItem[1]);
                    if (firstVisibleItem != null && firstVisibleItem[0] == 0) {
                        isItemLoadMore = false;
                        // The refresh is posted to a later frame because RecyclerView rejects
                        // invalidateItemDecorations while it is in the middle of a scroll or
                        // layout, as it is inside onScrolled.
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
}
