/*
 * Shows one share-order detail as a two-column staggered list under a custom navbar, and opens
 * another detail screen when a comment card is tapped. The host hands over a ShareOrderChildModel
 * through setData, or ids through the newInstance arguments. initData or setData then asks the
 * presenter to turn that model into list wrappers. The wrappers come back through onParseWrapper
 * and are applied on the UI thread. Afterwards the first wrapper gets the host activity's cached
 * comment model and the second feeds the navbar's avatar, name and share content. Scroll position
 * drives the navbar style, and load-more goes ahead only once the host ShowDetailContainerActivity
 * reports isLoadSucc.
 */
package com.obvono.biz.show.shareorderdetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.refresh.ZZBaseSmartRefreshFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.common.entity.mainhome.HomeCommentCacheModel;
import com.obvono.biz.show.common.utils.RecyclerUtils;
import com.obvono.biz.show.shareorderdetail.ShowDetailContainerActivity;
import com.obvono.biz.show.shareorderdetail.ShowNavbar;
import com.obvono.biz.show.shareorderdetail.ShowWrapper;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderTopImgModel;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.factory.SenorShareModel;

import java.util.List;

public class ShowDetailFragment extends ZZBaseSmartRefreshFragment<ShowWrapper, ShowFragmentContact.Presenter> implements ShowFragmentContact.View, ZZItemClickListener, ShowNavbar.ShowNavbarClickCallListener {
    //含有图片的model
    private ShareOrderChildModel mChildModel;
    /**
     * Kept as the decimal string of the int pid and forwarded unchanged when a comment card opens
     * the next detail screen.
     */
    private String mPId;
    //第一个要展示的话题标签名
    private String mTagId;
    //第一个vp图片的id
    private String firstVpImgTagId;
    /**
     * Copied from mChildModel.showId. It is pushed to the presenter before every load-more and
     * written to the saved instance state, because the child model itself is not saved.
     */
    private String mShowId;
    private String mSeed;
    /**
     * Holds the last first-visible adapter position, not a ShowNavbar.Type. onResume and
     * setCustomNavbar replay it so the navbar matches the current scroll after the view returns.
     */
    private int curNavbarType;
    private ShowNavbar mShowNavbar;
    /**
     * Filled by setShowNavbarData from the center-content model. The share button does nothing
     * while it is null.
     */
    private ShareContentWrapper mShareWrapper;

    /**
     * The int pid is stored as a string; for example 7 becomes "7". initData reads these three
     * keys back.
     */
    public static ShowDetailFragment newInstance(String firstVpImgTagId, String tagId, int pid) {
        ShowDetailFragment showDetailFragment = new ShowDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shareorder_detail_tagid", tagId);
        //传递当前shareOrderDetailFragment的首张VP图片id
        bundle.putString("shareorder_detail_first_img_tagid", firstVpImgTagId);
        String pid1 = String.valueOf(pid);
        bundle.putString("shareorder_detail_pid", pid1);
        showDetailFragment.setArguments(bundle);
        return showDetailFragment;
    }

    @Override
    public void initView() {
        // These flags are assigned before super.initView(), and the custom navbar and recycler are
        // built only after it.
        supportLazy = false;
        //不用父类顶部的navbar
        showNavbar = false;
        enableNotifyItemRange = true;
        super.initView();
        LogUtils.d();
        setCustomNavbar();
        setRecycler();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mShowNavbar = null;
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
    public void onZZSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle bundle) {

    }

    private void setRecycler() {
        // The layouts are listed in the order the presenter builds the wrappers: shelf goods, top
        // image pager, center content, "same content" title, and then waterfall comment cards.
        int[][] groupItems = new int[][]{
                {R.layout.biz_show_item_home_shelf_goods, 2},
                {R.layout.biz_show_item_share_order_detail_top_vp_img, 1},
                {R.layout.biz_show_item_share_order_detail_center_content, 1},
                {R.layout.biz_show_item_share_order_detail_item_title, 1},
                {R.layout.biz_show_item_comment_waterfalls_flow, 2},
        };
        ZZBaseItemGroup[] groups = new ZZBaseItemGroup[]{
                new ShowGroup(groupItems),
        };

        // The adapter is created only once and is kept across view recreation. This keeps allDatas
        // and the adapter's list in step, so initData can reuse them instead of rebuilding.
        if (adapter == null) {
            adapter = new ZZBaseAdapter<>(getContainerActivity(), this, allDatas, groups);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        setSatggerLayoutManager();
        //设置分隔线
        recyclerView.addItemDecoration(new ShowDetailttemDecoration(adapter));
        //设置是否支持下拉刷新
        refreshLayout.setPullToRefresh(false);
        //是否开启上拉加载更多的功能
        refreshLayout.enableLoadMore();
    }

    private void setSatggerLayoutManager() {
        //通过adapter创建相应的layoutmanager
        StaggeredGridLayoutManager staggeredGridLM = adapter.getStaggeredGridLM(2);
        recyclerView.setLayoutManager(staggeredGridLM);
        //关闭item改变时的默认动画效果
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Change animations are turned off so that notifyItemRange updates do not make the cards
        // fade in and out.
        animator.setSupportsChangeAnimations(false);
        //加载更多后滚动回顶部时，重置item decoration
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // isItemLoadMore is a flag from the base class. It is cleared only once the first
                // column's first visible position is back at 0, meaning the list has been scrolled
                // back to the top after a load-more.
                if (isItemLoadMore) {
                    StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] firstVisibleItemPositions = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    if (firstVisibleItemPositions != null && firstVisibleItemPositions[0] == 0) {
                        isItemLoadMore = false;
                        //通知重绘分隔线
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

    /**
     * Replaces the base navbar with a ShowNavbar added to the root view. onDestroyView clears
     * mShowNavbar, so each new view hierarchy gets its own instance.
     */
    private void setCustomNavbar() {
        //隐藏掉父类的ZZNavbar
        navBarView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) navBarView, View.GONE);
        if (mShowNavbar == null) {
            mShowNavbar = new ShowNavbar(getContainerActivity());
            mShowNavbar.setClickCallListener(this);
            RelativeLayout.LayoutParams shareOrderNvabarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mShowNavbar.setLayoutParams(shareOrderNvabarParams);
            mRootView.addView(mShowNavbar);
            // Applies the style for the last recorded scroll position, which is 0 (TOP) on first
            // creation.
            setNavStyleByScroll(curNavbarType);

            //兼容刘海等
            if (DevicesUtils.isNotch(getContainerActivity())) {
                int notchStatusBarHeight = DevicesUtils.getNotchStatusBarHeight(getContainerActivity());
                mShowNavbar.setRootViewPadding(0, notchStatusBarHeight, 0, 0);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LogUtils.w();
        Bundle arguments = getArguments();
        // Without arguments the fragment neither loads nor builds anything. It relies on setData
        // being called later.
        if (null == arguments) {
            LogUtils.e("child data is null...........");
            return;
        }
        mTagId = arguments.getString("shareorder_detail_tagid");
        firstVpImgTagId = arguments.getString("shareorder_detail_first_img_tagid");
        mPId = arguments.getString("shareorder_detail_pid");
        isShowNoMore = false;
        // Non-empty allDatas means the fragment's list survived view recreation. Only the navbar
        // is refilled, and no new wrappers are requested.
        boolean notEmpty = CollectionsUtil.isNotEmpty(allDatas);
        if (notEmpty) {
            LogUtils.w("get cache data...........");
            if (adapter != null) {
                setShowNavbarData(adapter.getDataList());
            }
        } else {
            LogUtils.d("get wrapper data...........");
            getPresenter().getWrapperData(mChildModel);
        }
        // getDetailRecommend only records the show id and seed. The request itself happens later,
        // through load-more.
        if (getLoadSucc()) {
            if (mChildModel != null) {
                mShowId = String.valueOf(mChildModel.showId);
                mSeed = mChildModel.seed;
                getPresenter().getDetailRecommend(mShowId, mSeed, 1, 8);
            }
        }
    }

    /**
     * Called by the host with the full model. It stores the ids first, so onLoadMoreBegin and
     * instance saving have them even before the fragment is attached.
     */
    public void setData(ShareOrderChildModel childModel, String firstVpImgId, String tagId, int pid) {
        this.mChildModel = childModel;
        this.firstVpImgTagId = firstVpImgId;
        this.mTagId = tagId;
        this.mPId = String.valueOf(pid);
        if (mChildModel != null) {
            mShowId = String.valueOf(mChildModel.showId);
            mSeed = mChildModel.seed;
        }

        if (isAdded()) {
            boolean notEmpty = CollectionsUtil.isNotEmpty(allDatas);
            // A cached list of 2 or fewer items (for example only the top image and center
            // content) is treated as incomplete and rebuilt from the model. Longer lists are
            // pushed back into the adapter as they are.
            if (notEmpty && allDatas.size() > 2) {
                if (adapter != null) {
                    adapter.setDatas(allDatas);
                }
            } else {
                getPresenter().getWrapperData(mChildModel);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setListener() {
        super.setListener();
        // A second scroll listener, separate from the decoration one, that keeps the navbar style
        // in step with the first visible item on every scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滑动时根据第一个可见的item改变navbar样式
                int findFirstPos = RecyclerUtils.getFindFirstPos(recyclerView);
                setNavStyleByScroll(findFirstPos);
            }
        });
    }

    /**
     * @param findFirstPos 当前第一个可见的item索引
     */
    private void setNavStyleByScroll(int findFirstPos) {
        // Position 0 gives style Type.TOP, position 1 gives Type.CENTER_BOTTOM, and 2 or more gives
        // Type.BOTTOM_SAME with the same-content title. A negative position changes no style but is
        // still recorded.
        if (findFirstPos != 0) {
            if (findFirstPos == 1) {
                if (null != mShowNavbar && mShowNavbar.getType() != ShowNavbar.Type.CENTER_BOTTOM) {
                    mShowNavbar.setStyle(ShowNavbar.Type.CENTER_BOTTOM);
                }
            } else if (findFirstPos >= 2) {
                mShowNavbar.setStyle(ShowNavbar.Type.BOTTOM_SAME);
                String sameTitle = ResUtils.getString(ProxyFactory.getContext(), R.string.biz_show_share_order_detail_same_content_title);
                mShowNavbar.setSameTitle(sameTitle);
            }
        } else {
            if (null != mShowNavbar && mShowNavbar.getType() != ShowNavbar.Type.TOP) {
                mShowNavbar.setStyle(ShowNavbar.Type.TOP);
            }
        }
        // The position is recorded even when no style change was made, so onResume and
        // setCustomNavbar can restore the current state.
        curNavbarType = findFirstPos;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        setNavStyleByScroll(curNavbarType);
    }

    @Override
    public void onLoadMoreBegin() {
        // The show id and seed are re-sent to the presenter before the gate below, so the base
        // load-more request carries the current id.
        ShowFragmentContact.Presenter presenter = getPresenter();
        if (null != presenter) {
            presenter.getDetailRecommend(mShowId, mSeed, 1, 8);
        }
        //主页面数据加载成功后才触发加载更多
        if (getLoadSucc()) {
            super.onLoadMoreBegin();
            LogUtils.w("数据还回来了，加载更多。。。。");
        } else {
            // If the host has not finished its main load, the load-more state is reset so the
            // footer can trigger again later.
            resetShowLoadMore();
            LogUtils.e("数据还没回来，不触发加载更多");
        }
    }

    /**
     * Reads isLoadSucc from the host activity, cast to ShowDetailContainerActivity. It returns
     * false when the fragment has no container activity.
     */
    private boolean getLoadSucc() {
        AppCompatActivity containerActivity = getContainerActivity();
        if (containerActivity != null) {
            ShowDetailContainerActivity activity = (ShowDetailContainerActivity) containerActivity;
            return activity.isLoadSucc;
        }
        return false;
    }

    @Override
    public void onParseWrapper(final List<ShowWrapper> shareOrderWrapperList) {
        // Posting onto the RecyclerView queues the update behind any pending layout and runs it on
        // the UI thread. The list is passed as both the page data and the full data, with page 1
        // and refresh type Backend.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onDidCompleted(ZZNetErrorType.Success, ZZRefreshType.Backend, shareOrderWrapperList, shareOrderWrapperList, 1);

                getShareOrderChildModel();
            }
        });
    }

    /**
     * The adapter list is expected to start with the top image wrapper at index 0 and the center
     * content at index 1. Both reads are skipped when the items are missing or of another kind.
     */
    private void getShareOrderChildModel() {
        if (adapter != null) {
            List<ShowWrapper> dataList = adapter.getDataList();
            if (CollectionsUtil.isNotEmpty(dataList)) {
                //给首项传递可能存在的缓存评论信息
                ShowWrapper firstWrapper = CollectionsUtil.getItem(dataList, 0);
                if (firstWrapper != null) {
                    ShareOrderTopImgModel imgModel = firstWrapper.getShareOrderTopImgModel();
                    if (imgModel != null) {
                        AppCompatActivity containerActivity = getContainerActivity();
                        if (containerActivity != null && containerActivity instanceof ShowDetailContainerActivity) {
                            ShowDetailContainerActivity showDetailContainerActivity = (ShowDetailContainerActivity) containerActivity;
                            if (showDetailContainerActivity != null) {
                                // Hands the host activity's cached comment model to the top image
                                // model, so the top image can start from the cover that the
                                // previous screen already showed.
                                imgModel.mCommentCacheModel = showDetailContainerActivity.mHomeCommentCacheModel;
                            }
                        }
                    }
                }

                setShowNavbarData(dataList);
            }
        }
    }

    private void setShowNavbarData(List<ShowWrapper> dataList) {
        //给顶栏navbar传递头像信息、标题等
        ShowWrapper showWrapper = CollectionsUtil.getItem(dataList, 1);
        if (showWrapper != null && showWrapper.getShareOrderCenterContentModel() != null) {
            ShareOrderChildModel shareOrderChildModel = showWrapper.getShareOrderCenterContentModel();
            if (shareOrderChildModel != null) {
                String avatar = shareOrderChildModel.avatar;
                String userName = shareOrderChildModel.userName;
                if (mShowNavbar != null) {
                    mShareWrapper = shareOrderChildModel.share;
                    mShowNavbar.setCenterTitleAndAvatar(getContainerActivity(), avatar, userName, shareOrderChildModel.share);
                }
            }
        }
    }

    @Override
    public void onItemClickListener(int layoutPosition, int itemType, int clickViewId, View view) {
        // Only waterfall comment cards react to taps. The clicked view's image tag URL and the
        // comment cover are packed into a HomeCommentCacheModel for the next detail screen.
        if (R.layout.biz_show_item_comment_waterfalls_flow == itemType) {
            ShowWrapper item = adapter.getItem(layoutPosition);
            if (item != null && item.isHomeComment()) {
                HomeComment homeComment = item.getHomeComment();
                if (homeComment != null) {
                    String imgTagUrl = ZZImageloader.getImgTagUrl(view);
                    HomeCommentCacheModel homeCommentCacheModel = new HomeCommentCacheModel(imgTagUrl, homeComment.cover);
                    // Without a child model the next screen gets an empty seed and isRecommend
                    // false. This screen's tag id and pid are passed on as they are.
                    String seed = "";
                    boolean isRecommend = false;
                    if (mChildModel != null) {
                        seed = mChildModel.seed;
                        isRecommend = mChildModel.isRecommend;
                    }
                    ShowClickDispatcher.gotoShareOrderDetailActivity(String.valueOf(homeComment.id), mTagId, mPId, homeCommentCacheModel, homeComment, seed, isRecommend, true, ShowExtConstants.SHOWDETAIL_FROM_SELF, null);
                }
            }
        }
    }

    @Override
    public void onRestoreRequireInstanceState(Bundle savedInstanceState) {
        super.onRestoreRequireInstanceState(savedInstanceState);
        // Only the five id strings come back from the saved state. mChildModel and mShareWrapper
        // stay null until setData and the navbar data run again.
        mPId = savedInstanceState.getString("mPId");
        mTagId = savedInstanceState.getString("mTagId");
        firstVpImgTagId = savedInstanceState.getString("firstVpImgTagId");
        mSeed = savedInstanceState.getString("mSeed");
        mShowId = savedInstanceState.getString("mShowId");
    }

    @Override
    public void onSaveRequireInstanceState(Bundle outBundle) {
        super.onSaveRequireInstanceState(outBundle);
        outBundle.putString("mPId", mPId);
        outBundle.putString("mTagId", mTagId);
        outBundle.putString("firstVpImgTagId", firstVpImgTagId);
        outBundle.putString("mShowId", mShowId);
        outBundle.putString("mSeed", mSeed);
    }

    @Override
    public void onClick(View view) {
        // The two analytics helper calls surround the click handling: VdsAgent.onClick before it
        // and trackViewOnClick after it, for every view id.
        VdsAgent.onClick(this, view);
      int id = view.getId();
      if (id == R.id.biz_show_show_navbar_back_layout) {
        AppCompatActivity containerActivity = getContainerActivity();
        // Finishing is skipped when the activity is already finishing, so a double tap on back
        // does not call finish twice.
        if (null != containerActivity && !containerActivity.isFinishing()) {
                getContainerActivity().finish();
            }
        } else if (id == R.id.biz_show_show_navbar_home_layout) {
            ZZUIBusDispatcher.gotoMain();
        } else if (id == R.id.biz_show_show_navbar_share_layout) {
            if (mShareWrapper != null) {
                SenorShareModel shareModel = new SenorShareModel();
                // Item and category fields are filled only when a child model is present.
                // Otherwise an empty SenorShareModel goes to the share screen with the navbar's
                // share content.
                if (mChildModel != null) {
                    shareModel.itemId = String.valueOf(mChildModel.itemId);
                    shareModel.itemName = mChildModel.itemTitle;
                    shareModel.itemActivityType = mChildModel.itemActivityType;
                    shareModel.firstClass = mChildModel.oneLevelTagName;
                    shareModel.secondClass = mChildModel.twoLevelTagName;
                    shareModel.shareContent = "晒单详情页";
                }
                ZZUIBusDispatcher.gotoShareActivity(getContainerActivity(), mShareWrapper,shareModel,getUuid());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
