/*
 * Shows a presell item's vote list in a pull-to-refresh recycler whose single adapter combines
 * feed, title and vote item groups. initData reads bar heights and the item id from arguments,
 * builds the recycler, gives the id to the presenter and only then starts the first fetch, because
 * the presenter builds its URL from that id. After each completed load, a vote helper is rebuilt
 * over the current data. Vote events from EventBus, registered from onCreate to onDestroy, are
 * then applied through that helper to the adapter. Scroll events drive nav-bar show and hide
 * animations and are forwarded to the host activity.
 */
package com.obvono.biz.show.preselldetail.vote;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.ui.refresh.ZZBaseSmartRefreshFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.divider.DetailItemDecoration;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.event.VoteEvent;
import com.obvono.biz.show.common.utils.RecyclerRefreshShowHideUtils;
import com.obvono.biz.show.common.viewholder.feed.FeedGroup;
import com.obvono.biz.show.common.viewholder.title.TitleGroup;
import com.obvono.biz.show.common.viewholder.vote.VoteGroup;
import com.obvono.biz.show.preselldetail.PresellDetailVoteUtils;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.widget.recyclerview.listener.ScrollRecycler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 预选 之 口碑
 */

public class PresellDetailVoteFragment extends ZZBaseSmartRefreshFragment<GoodsDetailWrapper, PresellDetailVoteContact.Presenter> implements PresellDetailVoteContact.View {

    /**
     * Set in onAttach by casting the host activity, so the host must implement OnScrollCallback or
     * the cast throws there.
     */
    private ScrollRecycler.OnScrollCallback mNewOnScrollCallback;

    private String mItemId;

    /**
     * Pixel heights read in initData before setRecycler; they serve as targets for the nav-bar
     * animation and as the refresh header offset.
     */
    private int mNavBarHeight;
    private int mNavBarTabsHeight;
    private RecyclerRefreshShowHideUtils mRecyclerRefreshShowHideUtils;

    /**
     * Null until the first load completes, so vote events arriving earlier only dismiss the
     * loading indicator.
     */
    private PresellDetailVoteUtils mDetailVoteUtils;


    /**
     * The id is stored under "show_goods_id", the same key getArgs reads back.
     */
    public static PresellDetailVoteFragment newInstance(String selectItemId) {

        Bundle args = new Bundle();
        args.putString("show_goods_id", selectItemId);

        PresellDetailVoteFragment fragment = new PresellDetailVoteFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    private void setRecycler() {

        int[][] feeds = new int[][]{
                {R.layout.biz_show_item_feed_text, 1},//文本|图+文
                {R.layout.biz_show_item_feed_title, 1},// 标题(feed下)
                {R.layout.biz_show_item_feed_text_img, 1},//图
                {R.layout.biz_show_item_feed_video, 1},//视频
        };

        int[][] titles = new int[][]{
                {R.layout.biz_show_item_show_more, 1},//查看更多
                {R.layout.biz_show_item_title, 1},// 标题  普通
                {R.layout.biz_show_item_title_presale, 1},// 标题 预选
        };

        int[][] votes = new int[][]{
                {R.layout.biz_show_items_presale_color, 1},//颜色
                {R.layout.biz_show_items_presale_use_scenes, 2},//使用场景
        };


        ZZBaseItemGroup[] mAdapterGroups = new ZZBaseItemGroup[]{
                new FeedGroup(feeds), new TitleGroup(titles), new VoteGroup(votes),
        };


        // allDatas is handed to the adapter here and later to the vote helper, so both work on the
        // same list the base fragment fills.
        adapter = new ZZBaseAdapter<>(getContainerActivity(), this, allDatas, mAdapterGroups);
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
        // The layout manager comes from the adapter, so it is fetched only after the adapter is
        // created.
        recyclerView.setLayoutManager(adapter.getLayoutManager());

        //item分割线
        RecyclerView.ItemDecoration dividerItemDecoration = createDecoration();
        // adapter was assigned just above, so createDecoration returns a decoration on this path.
        if (dividerItemDecoration != null) {
            recyclerView.addItemDecoration(dividerItemDecoration);
        }

        //设置顶部偏移
        refreshLayout.setHeaderViewTopOffset(mNavBarTabsHeight);

    }

    private RecyclerView.ItemDecoration createDecoration() {
        if (adapter == null) {
            return null;
        }
        return new DetailItemDecoration(adapter, R.drawable.biz_res_divider_large_grey, R.drawable.biz_res_divider);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        mNavBarHeight = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.biz_res_nav_bar_height);
        mNavBarTabsHeight = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.biz_show_goods_detail_slide_and_navbar_height);

        mRecyclerRefreshShowHideUtils = new RecyclerRefreshShowHideUtils();

        // Order matters: the id must be read before loadGoodsVote, and both must happen before
        // prepareFetchFirstData starts the request.
        getArgs();

        setRecycler();

        //加载口碑数据
        getPresenter().loadGoodsVote(mItemId);

        //请求数据
        prepareFetchFirstData();
    }

    private void getArgs() {
        if (getArguments() != null) {
            mItemId = getArguments().getString("show_goods_id");
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mNewOnScrollCallback = (ScrollRecycler.OnScrollCallback) activity;
    }

    @Override
    public void onPullDownBegin(float rate) {
        super.onPullDownBegin(rate);

        // Once the pull reaches a rate of 0.2, the host gets a scroll-up call with a null recycler
        // and dy of 0, so its handler has to accept a null view.
        if (rate >= 0.2) {
            if (mNewOnScrollCallback != null) {
                mNewOnScrollCallback.onScrollUp(null, 0);
            }
        }

    }

    @Override
    public void setListener() {
        super.setListener();

        ScrollRecycler.setOnScrollCallback(recyclerView, new ScrollRecycler.OnScrollCallback() {
            @Override
            public void onStateChanged(RecyclerView recyclerView, int newState) {
                LogUtils.d();

                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onStateChanged(recyclerView, newState);
                }

            }

            @Override
            public void onScrollUp(RecyclerView recyclerView, int dy) {
                LogUtils.d();

                // Scroll up passes the nav-bar height and then 0. Scroll down passes them in the
                // reverse order, so the two directions animate between the same values in opposite
                // order.
                if (mRecyclerRefreshShowHideUtils != null) {
                    mRecyclerRefreshShowHideUtils.showHideNavbarAnim(refreshLayout, PresellDetailVoteFragment.this.recyclerView, mNavBarHeight, 0, mNavBarTabsHeight);
                }

                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onScrollUp(recyclerView, dy);
                }
            }

            @Override
            public void onScrollDown(RecyclerView recyclerView, int dy) {
                LogUtils.d("dy: " + dy);

                if (mRecyclerRefreshShowHideUtils != null) {
                    mRecyclerRefreshShowHideUtils.showHideNavbarAnim(refreshLayout, PresellDetailVoteFragment.this.recyclerView, 0, mNavBarHeight, mNavBarTabsHeight);
                }

                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onScrollDown(recyclerView, dy);
                }
            }

            @Override
            public void onScrollToTop() {
                LogUtils.d();

                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onScrollToTop();
                }

            }

            @Override
            public void onScrollToBottom() {
                LogUtils.d();

                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onScrollToBottom();
                }
            }
        });

    }

    @Override
    public void onDidCompleted(ZZNetErrorType error, ZZRefreshType refreshType, final List<GoodsDetailWrapper> list, final List<GoodsDetailWrapper> listMore, final int moreCount) {
        super.onDidCompleted(error, refreshType, list, listMore, moreCount);

        // Rebuilt after the base class has handled the result, so the helper is created over the
        // updated allDatas.
        initVoteData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {

        // Unregistering before the base teardown matches the registration in onCreate and stops
        // events reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);//解绑事件

        super.onDestroy();
    }

    @Override
    public void onComplete(int what, ZZNetErrorType error, ZZRefreshType refreshType, List<GoodsDetailWrapper> list, List<GoodsDetailWrapper> listMore, int moreCount) {

    }


    private void initVoteData() {
        mDetailVoteUtils = new PresellDetailVoteUtils(allDatas);
        mDetailVoteUtils.initVoteData();
    }

    private long getActivityUuid() {
        // Requires the container activity to be a ZZBaseActivity; otherwise the cast throws.
        return ((ZZBaseActivity) getContainerActivity()).getUuid();
    }

    /**
     * 事件消息
     */
    @Subscribe
    public void onVoteEvent(VoteEvent voteEvent) {
        ((ZZBaseActivity) getContainerActivity()).dismissLoading();
        if (mDetailVoteUtils != null) {
            // Both the activity's and this fragment's uuid are passed along with the event and the
            // adapter.
            mDetailVoteUtils.voteData(voteEvent, adapter, getActivityUuid(), getUuid());
        }
    }


    @Override
    protected int getErrorImage() {
        return -1;
    }

    @Override
    protected String getErrorText() {
        return null;
    }
}
