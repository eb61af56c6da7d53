/*
 * Runs a box detail screen: a grid-backed list of box, goods, banner, feed, title and comment
 * rows, with a bottom action bar for cart, purchase, comment, contact, share and event sign-up.
 * initView builds the views, initData reads the intent extras, hands them to the presenter and
 * builds the adapter. The presenter reports back through onDidCompletedForGetListApi and
 * endRefreshStatus, which fill the list, set up the bottom bar and prefetch purchase-confirm data
 * under keys that onDestroy removes again. EventBus is registered from onCreate to onDestroy for
 * cart-count, event sign-up and login results. The lifecycle methods also handle headset
 * broadcasts, audio events and video players.
 */
package com.obvono.biz.show.boxdetail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.unreadmsg.AppUnReadEvent;
import com.obvono.biz.resource.widget.action.BottomAction;
import com.obvono.biz.resource.widget.action.BottomIconView;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.activity.ApplyActivityEvent;
import com.obvono.biz.show.activity.ApplyActivityFragment;
import com.obvono.biz.show.activity.ApplyActivityPresenter;
import com.obvono.biz.show.boxdetail.entity.BottomBtn;
import com.obvono.biz.show.boxdetail.entity.BoxDetailInfo;
import com.obvono.biz.show.boxdetail.entity.BoxDetailWrapper;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.listener.RecyclerVideoPlayerListener;
import com.obvono.biz.show.common.utils.KeyListenerUtils;
import com.obvono.biz.show.common.utils.NavbarTitleAndShareDispatcher;
import com.obvono.biz.show.common.viewholder.banner.BannerGroup;
import com.obvono.biz.show.common.viewholder.box.BoxGroup;
import com.obvono.biz.show.common.viewholder.feed.FeedGroup;
import com.obvono.biz.show.common.viewholder.goods.GoodsGroup;
import com.obvono.biz.show.common.viewholder.title.TitleGroup;
import com.obvono.biz.show.newdetail.comment.viewholder.CommentGroup;
import com.obvono.biz.show.sendcomment.helper.SendCommentCallback;
import com.obvono.biz.show.sendcomment.helper.SendCommentHelper;
import com.obvono.biz.show.sendcomment.helper.SendCommentHelperParams;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.multimedia.listener.AudioBroadcast;
import com.obvono.lib.multimedia.listener.AudioEvent;
import com.obvono.lib.multimedia.utils.AudioServiceActivityLeak;
import com.obvono.lib.multimedia.video.VideoPlayerActivity;
import com.obvono.lib.multimedia.video.ZZJCVideoManager;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.LoginCompletedEndEvent;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;
import com.obvono.lib.widget.refresh.ZZSmartRefreshLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is itself the listener for the bottom bar, comment composer, list clicks, refresh
 * layout, error view, cart banner and cart animation, so each of those callbacks lands in a method
 * below.
 */
public class BoxDetailActivity extends ZZBaseActivity<BoxDetailContact.Presenter> implements BoxDetailContact.View, BottomAction.BottomActionClickListener, SendCommentCallback, ZZItemClickListener, ZZSmartRefreshLayout.Callback, ZZErrorView.Callback, BoxBottomAction.ShipCartBannerListener, BottomIconView.BottomAnimListener {
    //底部购物车等功能按钮
    protected BoxBottomAction bottomAction;
    //刷新容器组件
    protected ZZSmartRefreshLayout refreshLayout;
    //耳机插拔广播
    private AudioBroadcast mAudioBroadcast;
    //列表
    protected RecyclerView recyclerView;
    /**
     * Stays null until setAdapter runs from initData, which is why several callbacks check it
     * before use.
     */
    private ZZBaseAdapter<BoxDetailWrapper> adapter;
    //分享引擎设置
    private ShareSetup mShareSetup;
    /**
     * True only between onStart and onStop; onKeyDown passes it on so volume keys are handled only
     * while the screen is visible.
     */
    private boolean mIsSoundListener = false;
    /**
     * Optional intent extra; when absent, the share setup and page title stay null.
     */
    private Box miniBox;
    private String blockId;
    private String blockType;
    //box详情id
    private String boxId;
    //标题文案
    private String mTitleName;
    //整体详情对象
    private BoxDetailInfo info;
    //导航栏标题和分享
    private NavbarTitleAndShareDispatcher<BoxDetailWrapper> mNavbarDispatcher;
    //详情主图
    private List<SkuImg> headerSkuShowImgs;
    //评论的滚动位置
    private int commentPosition = -1;
    //评论间隔
    private int commentTitleTopMarigin;
    //是否点击过立即参加
    private boolean clickJoinActivity = false;
    /**
     * Keeps the event id across a login detour so onReceiveLoginCompletedEvent can reopen the
     * sign-up dialog.
     */
    private String clickEventId;
    //缓存购买相关的Keys
    private List<String> cacheKeys;

    @Override
    protected BoxDetailContact.Presenter createPresenter() {
        return new BoxDetailPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        // Only the sign-up fragment gets a presenter from here; every other view gets null.
        if (view instanceof ApplyActivityFragment) {
            return new ApplyActivityPresenter();
        }
        return null;
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_show_boxdetail);
        bottomAction = findViewById(R.id.biz_show_boxdetail_action
        );
        errorView = findViewById(R.id.biz_show_boxdetail_errorview);
        loadingView = findViewById(R.id.biz_show_boxdetail_loadingview);
        //navigator bar view
        navBarView = findViewById(R.id.biz_show_boxdetail_navbar);
        refreshLayout = findViewById(R.id.biz_show_boxdetail_layout);
        // The list is owned by the refresh layout, not looked up by its own id.
        recyclerView = refreshLayout.getRecyclerView();
        // Reserves room under the last row for the floating bottom bar: bar height plus its bottom
        // margin plus 20dp converted to pixels, e.g. 50 + 10 + 40 = 100px on a 2x screen.
        int bottomOffset = getResources().getDimensionPixelSize(R.dimen.biz_res_bottom_action_height)
                + getResources().getDimensionPixelSize(R.dimen.biz_res_bottom_action_bottom)
                + DevicesUtils.dip2px(this, 20.0F);
        refreshLayout.setBottomOffset(bottomOffset);
        refreshLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup can be asked before the adapter or its row exists, so it falls back
                // to one span.
                if (null != adapter) {
                    BoxDetailWrapper wrapper = adapter.getItem(position);
                    if (null != wrapper) {
                        // A row's width is the grid's span count split by the row's max columns:
                        // with 2 spans, a maxColumn of 1 takes both spans (full width) and a
                        // maxColumn of 2 takes one.
                        return ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() / wrapper.option.getMaxColumn();
                    }
                }
                return 1;
            }
        });
        // Pull-down refresh is off, so onRefreshBegin never has work to do; only load-more is
        // used.
        refreshLayout.setPullToRefresh(false);
        navBarView.initViewWithType((byte) 3).setRightImageViewDrawable(R.drawable.biz_res_share_btn_selector);
        // The share icon starts hidden and is shown by the navbar dispatcher once list data has
        // been attached in setNavbarTitle.
        navBarView.setRightImageViewVisibility(View.INVISIBLE);
        mNavbarDispatcher = new NavbarTitleAndShareDispatcher<>(navBarView);
    }

    @Override
    public void setListener() {
        super.setListener();
        setNavbarShareClick();
        // Needs recyclerView, which is assigned in initView.
        RecyclerVideoPlayerListener.onPlay(recyclerView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        miniBox = getIntent().getParcelableExtra("box_detail_box");
        boxId = getIntent().getStringExtra("box_detail_boxid");
        blockId = getIntent().getStringExtra("show_goods_blockid");
        blockType = getIntent().getStringExtra("show_goods_block_type");
        // Without the passed box, the share setup handed to the presenter is null.
        if (null != miniBox) {
            mShareSetup = miniBox.getShareSteup();
            mTitleName = miniBox.name;
        }

        // The presenter gets the request parameters before the adapter exists.
        getPresenter().setRequireParams(uuid, boxId, mShareSetup, blockId, blockType);
        setAdapter();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every Context the activity builds on goes through AudioServiceActivityLeak first.
        super.attachBaseContext(AudioServiceActivityLeak.preventLeakOf(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the three @Subscribe methods below only receive
        // events in between.
        EventBus.getDefault().register(this);
        // Created once and reused by each onResume/onPause register pair.
        mAudioBroadcast = new AudioBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops this screen's prefetched confirm data from the global map.
        clearCacheData();
        // These video flags are static or singleton state, so they are reset here or they would
        // carry over into the next screen.
        ZZJCVideoManager.instance().setManualPause(false);
        JCVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on every pause, so unregisterReceiver never
        // runs on a receiver that is not registered.
        registerAudioReceiver();
        boolean isPause = ZZJCVideoManager.instance().isManualPause();
        //广播通知播放,和视频播放是两回事
        EventBus.getDefault().post(new AudioEvent(!isPause, true));
        ZZActivityViewScreenUtils.trackActivityOrFragment(this, mTitleName + "页面");
    }

    @Override
    protected void onPause() {
        // Undoes the onResume registration before the activity leaves the foreground.
        unRegisterAudioReceiver();
        //广播通知暂停,播放和视频播放是两回事
        EventBus.getDefault().post(new AudioEvent(false, true));
        super.onPause();
    }

    /**
     * 注册广播接受者
     */
    private void registerAudioReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mAudioBroadcast, intentFilter);
    }

    /**
     * 反注册广播接受者
     */
    private void unRegisterAudioReceiver() {
        unregisterReceiver(mAudioBroadcast);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsSoundListener = true;
    }

    @Override
    protected void onStop() {
        // Clears the volume-key flag and stops all video players before the activity stops.
        mIsSoundListener = false;
        JCVideoPlayer.releaseAllVideos();
        //设置首次静音
        ZZJCVideoManager.instance().setFirstMute(true);
        super.onStop();
    }

    private void initCommentTitleTopMarigin() {
        int titleMargin = getResources().getDimensionPixelSize(R.dimen.margin_layout_mini);
        int itemMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // One title margin plus an item margin on each side, e.g. 8 + 2 × 16 = 40px;
        // scrollCommentArea uses it to pull the comment title into view.
        commentTitleTopMarigin = titleMargin + (itemMargin * 2);
    }

    private void setAdapter() {
        // Each row pairs a layout resource with a number that its item group consumes.
        int[][] boxLayout = new int[][]{{R.layout.biz_show_item_bigbox, 1}, {R.layout.biz_show_item_box_click, 1}};
        int[][] goodsLayout = new int[][]{{R.layout.biz_show_item_biggoods, 1},
                {R.layout.biz_show_item_home_shelf_goods, 2}};

        int[][] bannerLayout = {{R.layout.biz_show_item_new_banner, 1}};

        int[][] feedLayout = new int[][]{
                {R.layout.biz_show_item_feed_text, 1},
                {R.layout.biz_show_item_feed_text_img, 1},
                {R.layout.biz_show_item_feed_video_preview, 1},
                {R.layout.biz_show_item_new_feed_jc_video, 1}};

        //评价标题
        int[][] titleLayout = {{R.layout.biz_show_item_title, 1}};

        int[][] commentLayout = {{R.layout.biz_show_item_comment_text, 1}, {R.layout.biz_show_item_comment_text_img, 1}, {R.layout.biz_show_item_comment_text_reply, 1}, {R.layout.biz_show_item_comment_text_img_reply, 1}};

        // Each group renders the layouts it was given; onItemClickListener dispatches on those
        // layout ids.
        ZZBaseItemGroup[] groups = {new BoxGroup(boxLayout), new GoodsGroup(goodsLayout), new BannerGroup(bannerLayout), new FeedGroup(feedLayout), new TitleGroup(titleLayout), new CommentGroup(commentLayout)};

        // Starts with no data; onDidCompletedForGetListApi supplies the rows through setDatas.
        adapter = new ZZBaseAdapter<>(this, null, null, groups);
        // Must run before the item decoration is built, because the decoration receives the margin
        // by value.
        initCommentTitleTopMarigin();
        recyclerView.addItemDecoration(new BoxDetailItemDecoration(this, adapter, commentTitleTopMarigin));
        // The adapter's layout manager is a GridLayoutManager, which the span lookup and
        // scrollCommentArea cast it to.
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        recyclerView.setAdapter(adapter);
        refreshLayout.setCallback(this);
        // Load-more pages in further comments through onLoadMoreBegin.
        refreshLayout.enableLoadMore();
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Assumes the bundle came from onZZSaveInstanceState; boxId is null when nothing was
        // saved.
        String boxId = savedInstanceState.getString("boxId");
        this.boxId = boxId;
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        final String boxId = this.boxId;
        // Only a non-null id is written, so a restore then reads null.
        if (null != boxId) {
            outState.putString("boxId", boxId);
        }
    }

    @Override
    public void endRefreshStatus(ZZNetErrorType errorType, final List<BoxDetailWrapper> newDatas, final int page) {
        // Posted to the refresh layout's queue so list updates run on the UI thread after the
        // current layout pass.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }

                // A non-empty page ends the loading state and allows more loads; an empty or null
                // page switches to the no-more footer.
                if (null != newDatas && newDatas.size() > 0) {
                    refreshLayout.loadMoreComplete();
                } else {
                    refreshLayout.noMoreData(getString(com.obvono.biz.resource.R.string.biz_res_nomore_text));
                    // The footer stays invisible when the first page is already empty, e.g. page 1
                    // with no comments, but shows after e.g. page 3 returns nothing.
                    if (1 == page) {
                        refreshLayout.setNoMoreViewVisibility(View.INVISIBLE);
                    } else {
                        refreshLayout.setNoMoreViewVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onRefreshBegin() {

    }

    @Override
    public void onLoadMoreBegin() {
        // Results come back through endRefreshStatus.
        getPresenter().fetchMoreComments();
    }

    @Override
    public void onPullDownBegin(float fractionVisible) {

    }

    @Override
    public void onRetryClickListener() {
        // Retry reloads the whole list, not just the comments.
        getPresenter().fetchListData();
    }

    @Override
    public void onDidCompletedForGetListApi(ZZNetErrorType errorType, List<BoxDetailWrapper> datas, BoxDetailInfo info, String errorMsg) {
        if (null != adapter) {
            // Replaces all rows with the new list.
            adapter.setDatas(datas);
        }

        this.info = info;

        // With no info the bottom bar is not set up and the cart count is not refreshed.
        if (null != info) {
            bottomAction.setBannerListener(this);
            bottomAction.initBtnWithBoxDetailInfo(info, this);
            updateCartCount();
        }

        setNavbarTitle();
        // Error view state comes from the error type and row count; a null list counts as 0 rows.
        int status = 0;
        int size = datas == null ? 0 : datas.size();
        handleErrorViewStatus(errorType, size, status, null, this);

        // Runs on every load and replaces the tracked cache keys.
        cacheBuyData(info);
    }

    @Override
    public void onCallSkuImgList(List<SkuImg> skuImgs) {
        // Kept for openItemConfirmFromBox, which passes the images on to the item confirm page.
        this.headerSkuShowImgs = skuImgs;
    }

    @Override
    public void onUpdateBanner(CharSequence formatPrice, CharSequence promotionsPrice) {
        if (null != adapter) {
            final List<BoxDetailWrapper> list = adapter.getDataList();
            // Only the first row is checked, and only a banner there gets new prices;
            // notifyItemChanged(0) rebinds that row alone.
            if (CollectionsUtil.isNotEmpty(list)) {
                BoxDetailWrapper item0 = list.get(0);
                if (null != item0 && item0.isBanner()) {
                    Banner banner = item0.getBanner();
                    banner.setPriceShow(formatPrice);
                    banner.setPromotionsInfo(promotionsPrice);
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    private void setNavbarTitle() {
        //用于更新标题之用
        if (mNavbarDispatcher != null && adapter != null) {
            List<BoxDetailWrapper> list = adapter.getDataList();
            // Gives the dispatcher the current rows, then shows the share icon and sets the title
            // from them.
            mNavbarDispatcher.attachData(list).setShareVisiable().setNavbarTitle();
        }
    }

    private void setNavbarShareClick() {
        if (mNavbarDispatcher != null) {
            // Share clicks are tied to this screen's uuid.
            mNavbarDispatcher.setNavbarShareClick(BoxDetailActivity.this, getUuid());
        }
    }

    @Override
    public void onItemClickListener(int groupTag, int layoutTag, int itemPosition, View view) {
        // Dispatch is by layout id; layouts not listed here are ignored.
        if (layoutTag == R.layout.biz_show_item_new_banner) {
            handleBannerClick(view, groupTag);
        } else if (layoutTag == R.layout.biz_show_item_comment_text
                || layoutTag == R.layout.biz_show_item_comment_text_reply) {
            handleCommentClick(groupTag, itemPosition);
        } else if (layoutTag == R.layout.biz_show_item_feed_video_preview) {
            gotoVideoViewer(groupTag);
        }

    }

    //点击去评论
    private void handleBannerClick(View view, int itemPosition) {
        Object tag = view.getTag(R.id.biz_show_banner_iscomment);
        // Only a banner view tagged with Boolean true opens the composer; a missing or non-Boolean
        // tag returns early.
        if (!(tag != null
                && tag instanceof Boolean
                && (boolean) tag)) {
            return;
        }

        // With a null second argument this calls the Comment overload, since null cannot be an
        // int, so the composer opens as a new comment, not a reply.
        handleCommentClick(-1, null);
    }

    private void gotoVideoViewer(int itemPosition) {
        if (null != adapter) {
            BoxDetailWrapper wrapper = adapter.getItem(itemPosition);
            if (null != wrapper) {
                Feed feed = wrapper.getFeed();
                // Opens the player only when the feed has a non-empty mp4 address.
                if (null != feed
                        && !TextUtils.isEmpty(feed.mp4)) {
                    VideoPlayerActivity.gotoVideoPlayerActivity(this, feed.mp4);
                }
            }
        }
    }

    @Override
    public void onBottomActionClick(int i) {
        if (LogUtils.DEBUG) {
            LogUtils.d("底部按钮点击事件:" + i);
        }

        // Clicks that come before data has loaded are ignored.
        if (null == info || null == info.bottomBtns) {
            return;
        }

        // The index must be a valid button, e.g. with 3 buttons index 3 is rejected.
        if (i < 0 || i >= info.bottomBtns.size()) {
            return;
        }

        BottomBtn bottomBtn = info.bottomBtns.get(i);
        switch (bottomBtn.type) {
            case "66":
                //购物车
                ZZUIBusDispatcher.gotoCartlist();
                break;
            case "55":
            case "1":
                // A button marked unshelved shows a toast and stops before any purchase flow.
                if (bottomBtn.unShelve) {
                    ToastUtils.showToast(this, R.string.biz_show_boxdetail_unshelve, false);
                    return;
                }

                // Only the buyType values 5, 26 and 17 lead anywhere; any other value does
                // nothing.
                if (bottomBtn.buyType == 5) {
                    String skuId = bottomBtn.buySkuId;
                    String itemId = bottomBtn.buyItemId;
                    openItemConfirmFromBox(itemId, skuId, bottomBtn.type);
                } else if (bottomBtn.buyType == 26) {
                    String suiteId = bottomBtn.buySuiteId;
                    openSuiteConfirmFromBox(suiteId, bottomBtn.type);
                } else if (bottomBtn.buyType == 17){
                    if (LogUtils.DEBUG) {
                        LogUtils.d("购买预售购买");
                    }
                    // The presale jump runs only when presell data is present.
                    if (null != bottomBtn.presell) {
                        ShowClickDispatcher.handlePresellJump(bottomBtn.presell, getSupportFragmentManager());
                    }
                }
                break;
            case "5":
                //评论
                handleCommentClick(-1, null);
                break;
            case "2":
                //客服
                ZZUIBusDispatcher.gotoContactPage(this);
                break;
            case "4":
                //分享
                ShareContentWrapper contentWrapper = null;
                // The last banner row's share content wins; if no row is a banner, null is passed
                // on.
                for (BoxDetailWrapper intoWrapper : adapter.getDataList()) {
                    if (intoWrapper.getBanner() != null) {
                        contentWrapper = intoWrapper.getBanner().mShareContentWrapper;
                    }
                }
                ShowClickDispatcher.gotoSharePage(BoxDetailActivity.this, contentWrapper, uuid);
                break;
            case "3":
                //立即参加
                handleJoinActivityClick(bottomBtn);
                break;
            default:
                break;
        }

    }

    private void openSuiteConfirmFromBox(String suiteId, String type) {
        // The cart flag is only set in the new cart style: type "55" gives "add_shop", type "1"
        // gives "buy_now", anything else leaves null.
        String buyType = null;
        if ("55".equals(type)) {
            if (info.isNewShipCartStyle()) {
                buyType = "add_shop";
            }
        } else if ("1".equals(type)) {
            if (info.isNewShipCartStyle()) {
                buyType = "buy_now";
            }
        }
        ZZUIBusDispatcher.openSuiteConfirmFromBox(this, getUuid(), boxId, suiteId, buyType);
    }

    /**
     * goto item confirm
     */
    private void openItemConfirmFromBox(String itemId, String skuId, String type) {
        String buyType = null;
        if ("55".equals(type)) {
            if (info.isNewShipCartStyle()) {
                buyType = "add_shop";
            }
        } else if ("1".equals(type)) {
            if (info.isNewShipCartStyle()) {
                buyType = "buy_now";
            }
        }
        // Same type-to-flag mapping as the suite path, plus the header images kept from
        // onCallSkuImgList.
        ZZUIBusDispatcher.openItemConfirmFromBox(this, getUuid(), boxId, itemId, skuId, buyType, (ArrayList<SkuImg>) headerSkuShowImgs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data from the box-detail request code is handled.
        if (resultCode == RESULT_OK
                && data != null) {
            if (requestCode == OrderExtConstants.REQUEST_CODE_BOX_DETAIL) {
                String buyType = data.getStringExtra("buy_Type");
                // Only an add-to-cart result plays the animation; other buy types do nothing.
                if ("add_shop".equals(buyType)) {
                    if (bottomAction != null) {
                        if (info != null) {
                            info.isNewShipCartStyle();
                        }
                        // The 500ms delay defers the animation; when it ends, onAnimEnd shows the
                        // success toast.
                        bottomAction.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //启动购物车增加动画
                                bottomAction.addCartAnim(BoxDetailActivity.this);
                            }
                        }, 500);
                    }
                }
            }
        }
    }

    @Override
    public void onAnimEnd() {
        //动画播放完毕通知
        ToastUtils.showBottomToast(AppContextUtil.getContext(), R.string.biz_show_buyconfirm_cart_add_success, true);
    }

    @Subscribe
    public void onReciveUnAppReadEvent(AppUnReadEvent event) {
        if (null != event) {
            LogUtils.e();
            setBottomCartCount(event.cartCount);
        }
    }

    private void updateCartCount() {
        // Reads the navbar's cached unread event, so the count shows right after load without
        // waiting for a push.
        AppUnReadEvent event = ZZNavBarView.getUnReadEvent();
        if (null != event) {
            setBottomCartCount(event.cartCount);
        }
    }

    private void setBottomCartCount(int cartCount) {
        AppUnReadEvent operatorEvent = ZZNavBarView.getUnReadEvent();
        // Updates only when the navbar holds an unread event and the bar exists; the count shown
        // is the argument, not the cached event's.
        if (null != operatorEvent
                && null != bottomAction) {
            bottomAction.setCartCount(cartCount);
        }
    }

    //点击去评论
    private void handleCommentClick(int itemPosition, Comment reComment) {
        // Saved for scrollCommentArea; the callers here pass -1, so the scroll falls back to the
        // comment title.
        commentPosition = itemPosition;

        // The bar stays hidden while the composer is open; onKeyboardChange shows it again when
        // the keyboard closes.
        bottomAction.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) bottomAction, View.GONE);
        SendCommentHelperParams params = new SendCommentHelperParams();
        params.target = uuid;
        params.fm = getSupportFragmentManager();
        params.fragmentLayoutRes = R.id.biz_show_boxdetail_sendcomment;
        // Send results come back through onSendCommentCompleted.
        params.callback = this;
        //如果是从item来的,则表明是回复某个人
        params.replyComment = reComment;
        params.refId = boxId;
        params.refType = 25;
        // Showing the keyboard starts onKeyboardChange, which scrolls to the comments.
        params.showKeyboard = true;
        SendCommentHelper.showSendCommentFragment(params);
    }

    //列表中的评论点击不做处理
    private void handleCommentClick(int groupTag, int itemPosition) {
    }

    //键盘显示或者隐藏状态
    @Override
    public void onKeyboardChange(boolean shown, int keyboardHeight) {
        if (LogUtils.DEBUG) {
            LogUtils.d("BoxDetailActivity键盘状态:" + shown + "===keyboardHeight:" + keyboardHeight);
        }

        // Keyboard up scrolls to the comments; keyboard down closes the composer and restores the
        // bottom bar.
        if (shown) {
            scrollCommentArea();
        } else {
            SendCommentHelper.hideSendCommentFragment(getSupportFragmentManager());
            bottomAction.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) bottomAction, View.VISIBLE);
        }
    }

    private void scrollCommentArea() {
        int spacing = 0;
        int finalPosition = commentPosition;
        // Any position of 0 or less counts as unset, so the presenter's comment title position is
        // used with a title offset instead.
        if (finalPosition <= 0) {
            finalPosition = getPresenter().findCommentTitlePosition();
            spacing = 1;
        }

        // Nothing scrolls when no position above 0 is found; e.g. title at 7 with a 40px margin
        // gives scrollToPositionWithOffset(7, -40).
        if (finalPosition > 0) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(finalPosition, spacing == 1 ? -commentTitleTopMarigin : 0);
        }
    }

    @Override
    public void onSendCommentCompleted(boolean success) {
        // Only a successful send refreshes the list, scrolls to the comments and rebuilds the
        // bottom bar.
        if (success) {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }

            scrollCommentArea();
            bottomAction.initBtnWithBoxDetailInfo(info, this);
        }
    }

    private void cacheBuyData(BoxDetailInfo info) {
        // Each load starts a new key list; keys from an earlier load are no longer tracked.
        if (info != null && info.bottomBtns != null) {
            cacheKeys = new ArrayList<>();
            for (BottomBtn btn : info.bottomBtns) {
                // Only type "1" buttons prefetch confirm data; "55" buttons are not cached.
                if ("1".equals(btn.type)) {
                    if (btn.buyType == 5) {
                        String skuId = btn.buySkuId;
                        String itemId = btn.buyItemId;
                        getPresenter().requestItemConfirmData(itemId, skuId);
                        // Key is uuid, box id and item id joined by underscores, e.g. "u1_b9_i3";
                        // the suite key uses the suite id instead.
                        String cacheKey = getUuid() + "_" + boxId + "_" + itemId;
                        cacheKeys.add(cacheKey);
                    } else if  (btn.buyType == 26){
                        String suiteId = btn.buySuiteId;
                        getPresenter().requestSuiteConfirmData(suiteId);
                        String cacheKey = getUuid() + "_" + boxId + "_" + suiteId;
                        cacheKeys.add(cacheKey);
                    }
                }
            }
        }
    }

    private void clearCacheData() {
        // Does nothing when no keys were cached; otherwise each tracked key is removed from the
        // shared map.
        if (CollectionsUtil.isListNotBlank(cacheKeys)) {
            for (String key : cacheKeys) {
                GlobalConstants.BoxConfirmDataMap.remove(key);
            }
        }
    }

    @Subscribe
    public void onJoinActivityCompletedEvent(ApplyActivityEvent event) {
        if (event == null) {
            return;
        }

        // Only events whose target matches this screen's uuid are handled.
        if (uuid == event.target) {
            if (event.success && !TextUtils.isEmpty(event.eventId)) {
                // activity applied complete
                if (info != null && info.bottomBtns != null) {
                    // Every button with the same event id is marked applied, and the bar is
                    // rebuilt after each match.
                    for (BottomBtn btn : info.bottomBtns) {
                        if (btn.eventId != null && btn.eventId.equals(event.eventId)) {
                            btn.applyed = true;
                            bottomAction.initBtnWithBoxDetailInfo(info, this);
                        }
                    }
                }
            } else if (event.closePop) {
                resetClickJoinActivityParams();
            }
        }
    }

    //点击立即参与
    private void handleJoinActivityClick(BottomBtn bottomBtn) {
        // An applied button only shows a toast; a button without an event id does nothing.
        if (bottomBtn.applyed) {
            ToastUtils.showToast(this, R.string.biz_show_boxdetail_activity_applyed, false);
        } else if (TextUtils.isEmpty(bottomBtn.eventId)) {
            return;
        } else {
            // The click is remembered first, so a login started below can resume it.
            clickJoinActivity = true;
            clickEventId = bottomBtn.eventId;
            // 是否登录
            if (ProxyFactory.getProxy().getAccountManager().isLogged()) {
                createApplyActivityFragment(bottomBtn.eventId);
            } else {
                ZZUIBusDispatcher.gotoLoginGroup();
            }
        }
    }

    private void createApplyActivityFragment(String eventId) {
        ApplyActivityFragment applyActivityFragment = ApplyActivityFragment.newInstance(eventId, uuid);
        applyActivityFragment.setPresenter(new ApplyActivityPresenter());
        // Skipped when the activity is finishing; showAllowingStateLoss still shows it after state
        // has been saved.
        if (!isFinishing()) {
            applyActivityFragment.showAllowingStateLoss(getSupportFragmentManager(), ApplyActivityFragment.class.getSimpleName());
        }
    }

    private void resetClickJoinActivityParams() {
        clickJoinActivity = false;
        clickEventId = null;
    }

    @Subscribe
    public void onReceiveLoginCompletedEvent(LoginCompletedEndEvent event) {
        if (event != null) {
            // Reopens sign-up only for a successful login that followed a join click with an event
            // id.
            if (event.loginSuccess && clickJoinActivity && !StringUtils.isEmpty(clickEventId)) {
                createApplyActivityFragment(clickEventId);
            }
        }
        // Always clears the pending click, even for failed logins or null events, so it is used at
        // most once.
        resetClickJoinActivityParams();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are passed to the shared handler with the visibility flag; the key still
        // goes on to the default handling.
        KeyListenerUtils.onKeyVolume(keyCode, mIsSoundListener, getUuid());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first; if it handles it, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
