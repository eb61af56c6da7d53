/*
 * Shows one tab of a presale item detail screen as a multi-type RecyclerView list, with the tab
 * kind held in mType. mType decides the list's decorations and padding, whether a bottom buy bar
 * is shown, and whether the fragment listens for vote events on EventBus. The presenter delivers
 * rows and the Presell entity through onComplete. A larger list replaces the adapter data,
 * rebuilds the vote helper and refreshes the buy bar text. Row clicks and bottom-bar clicks become
 * navigation calls through ZZUIBusDispatcher or tab switches on the host activity. Scroll events
 * are forwarded to the host when it implements ScrollRecycler.OnScrollCallback, and the host can
 * shrink the list's top padding through setRecyclerPaddingFromActivity.
 */
package com.obvono.biz.show.preselldetail.tab;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.resource.widget.action.BottomAction;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.divider.DetailItemDecoration;
import com.obvono.biz.show.common.divider.DetailRecommendItemDecoration;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.common.entity.Suite;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.biz.show.common.event.VoteEvent;
import com.obvono.biz.show.common.listener.FragmentShowListener;
import com.obvono.biz.show.common.listener.RecyclerVideoPlayerListener;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.biz.show.common.viewholder.banner.BannerGroup;
import com.obvono.biz.show.common.viewholder.box.BoxGroup;
import com.obvono.biz.show.common.viewholder.designer.GoodsDesignerGroup;
import com.obvono.biz.show.common.viewholder.feed.FeedGroup;
import com.obvono.biz.show.common.viewholder.parmas.ParamsGroup;
import com.obvono.biz.show.common.viewholder.suite.SuiteGroup;
import com.obvono.biz.show.common.viewholder.title.TitleGroup;
import com.obvono.biz.show.common.viewholder.vote.VoteGroup;
import com.obvono.biz.show.newdetail.comment.viewholder.CommentGroup;
import com.obvono.biz.show.preselldetail.PresellDetailVoteUtils;
import com.obvono.biz.show.preselldetail.confirm.PresellConfirmFragment;
import com.obvono.biz.show.preselldetail.container.PresellDetailContainerActivity;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.multimedia.video.VideoPlayerActivity;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.recyclerview.listener.ScrollRecycler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：详情Fragment
 */
public class PresellDetailTabFragment extends ZZBaseFragment<PresellDetailTabContact.Presenter> implements PresellDetailTabContact.View,
        View.OnClickListener,
        ZZItemClickListener,
        BottomAction.BottomActionClickListener,
        ZZErrorView.Callback {

    /**
     * Values for mType, 0 to 3. Only the first three get special handling in
     * setItemDecorationByType; COMMENT_PRE gets no decoration or padding there.
     */
    public class Type {
        /**蔻印预售详情页*/
        public static final int DETAIL_PRESELL = 0;//蔻印预售详情页
        /**投票页*/
        public static final int VOTE = 1;
        /**推荐页*/
        public static final int RECOMMEND = 2;
        /**预售评论页*/
        public static final int COMMENT_PRE = 3;
    }

    /**列表*/
    protected RecyclerView mRecyclerView;
    /**底部操作*/
    protected BottomAction bizShowDetailBuyBottomAction;
    /**列表数据集合*/
    protected List<GoodsDetailWrapper> mWrapperList = new ArrayList<>();
    /**
     * Presale entity from the last accepted onComplete; it is null until then, and while it is
     * null the buy bar keeps its default text and a buy click falls back to the item id.
     */
    protected Presell mPresell;
    /**适配器*/
    protected ZZBaseAdapter<GoodsDetailWrapper> mAdapter;
    /**根布局*/
    protected View rootView;

    /**
     * Holds one of the Type constants; onCreate and onDestroy read it to pair EventBus register
     * and unregister, so it must be set before onCreate and stay the same until onDestroy.
     */
    protected int mType;
    /**
     * Item id given to the constructor and kept across state save and restore; it is the fallback
     * for buy actions when no Presell is loaded.
     */
    private String mItemId;

    /**
     * Built anew by initVoteData each time onComplete accepts data, so it stays null before the
     * first load and vote events are then only used to dismiss loading.
     */
    private PresellDetailVoteUtils mDetailVoteUtils;
    private FragmentShowListener mShowListener;

    /**
     * Leaves the show listener and item id null; the listener calls are null-checked, and
     * getItemId then returns an empty string.
     */
    public PresellDetailTabFragment() {
    }

    public FragmentShowListener getShowListener() {
        return mShowListener;
    }

    public void setShowListener(FragmentShowListener iShowResultListener) {
        mShowListener = iShowResultListener;
    }

    /**
     * Supplies both the lifecycle listener and the item id used as the buy fallback.
     */
    public PresellDetailTabFragment(FragmentShowListener iShowListener, String itemId) {
        mShowListener = iShowListener;
        mItemId = itemId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells the listener the fragment is created only after the host activity exists, because
        // super runs first.
        if (mShowListener != null) {
            mShowListener.onFragmentCreate();
        }
    }

    /**重试点击回调*/
    @Override
    public void onRetryClickListener() {
        if (mShowListener != null) {
            mShowListener.onRetryClickListener();
        }
    }

    /**
     * Never returns null, so callers can pass the result straight to StringUtils.isNotBlank.
     */
    private String getItemId() {
        if (!TextUtils.isEmpty(mItemId)) {
            return mItemId;
        }
        return "";
    }

    /**点击事件回调*/
    @Override
    public void onClick(View v) {
        // Reports the click to the two tracking helpers; the view id is not used to pick any
        // action here.
        VdsAgent.onClick(this, v);
        v.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**跳转蔻印购买页*/
    private void gotoPresellBuyBottom() {
        // Decision order: if the presale has ended and has a real item id, open the goods detail;
        // if it has ended without one, show the ended toast; if it is still running, open the
        // confirm dialog; if there is no Presell, open buy confirm with the constructor item id
        // when that id is not blank; otherwise do nothing.
        String itemId = getItemId();
        if (mPresell != null) {
            if (mPresell.end) {
                // An item id of "0" is treated the same as null, meaning the presale never became
                // a regular item.
                if (mPresell.itemId != null && !mPresell.itemId.equals("0")) {
                    ZZUIBusDispatcher.gotoGoodsDetail(GlobalConstants.REF_ITEM, mPresell.itemId, mPresell.name);
                } else {//预售结束，没有转正的商品
                    ToastUtils.showToast(AppContextUtil.getContext(), R.string.biz_show_presell_status_end,false);
                }
            } else {
                PresellConfirmFragment.newInstance(mPresell).showDialog(getFragmentManager());
            }
        } else if (StringUtils.isNotBlank(itemId)) {
            ZZUIBusDispatcher.openBuyConfirmWithItem(itemId);
        }
    }

    @Override
    public void onItemClickListener(int position, int viewType, int index, View view) {
        // Guards against stale positions, for example a click delivered after the list shrank;
        // out-of-range positions and null rows are dropped.
        if (mAdapter != null && position >= 0 && position < mAdapter.getItemCount()) {
            GoodsDetailWrapper goodsDetailWrapper = mAdapter.getItem(position);
            if (goodsDetailWrapper != null) {
                onItemClickListener(goodsDetailWrapper, position, viewType, index);
            }
        }
    }

    /**点击列表中部分item的子item，如套装视图*/
    private void onItemClickListener(GoodsDetailWrapper itemWrapper, int position, int viewType, int subIndex) {
        // Dispatches on the layout id of the clicked row type, so these ids must match the layouts
        // registered with the groups in setRecycler.
        if (viewType == R.layout.biz_show_item_suite_title) {//套装购买按钮
            onSuiteBuyClick(position, subIndex);
        } else if (viewType == R.layout.biz_show_item_show_more) {//显示更多
            onShowMoreItemClick(itemWrapper);
        } else if (viewType == R.layout.biz_show_item_comment_text
                || viewType == R.layout.biz_show_item_comment_text_reply) {
        } else if (viewType == R.layout.biz_show_item_feed_video ||
                viewType == R.layout.biz_show_item_new_feed_jc_video) {//跳转视频播放页面
            // Video rows open the player with the feed's mp4 value; rows without a feed do
            // nothing.
            Feed feed = itemWrapper.getFeed();
            if (feed != null) {
                VideoPlayerActivity.gotoVideoPlayerActivity(getContainerActivity(), feed.mp4);
            }
        } else if (viewType == R.layout.biz_show_item_design) {
            // Designer rows open the designer page by its did; rows without a designer are
            // ignored.
            Designer designer = itemWrapper.getDesigner();
            if (designer != null) {
                ZZUIBusDispatcher.gotoDesignerDetail(designer.did);
            }
        }
    }

    /**
     * 跳转评论tab页
     * @param position
     */
    private void switchActivityCommentTab(int position, Comment comment) {
        // Only a PresellDetailContainerActivity host can switch tabs; any other host makes this a
        // no-op.
        Activity activity = (Activity) getContainerActivity();
        if (activity instanceof PresellDetailContainerActivity) {
            ((PresellDetailContainerActivity) activity).updateTabAndVp(position, comment);
        }
    }

    /**切换当前activity的tab*/
    private void switchActivityTab(int position) {
        // Same host check as above, with only a tab index.
        Activity activity = (Activity) getContainerActivity();
        if (activity instanceof PresellDetailContainerActivity) {
            ((PresellDetailContainerActivity) activity).updateTabAndVp(position);
        }
    }


    /**显示点击显示更多的item，则跳转tab*/
    private void onShowMoreItemClick(GoodsDetailWrapper itemWrapper) {
        if (itemWrapper.isTitle()) {
            int type = itemWrapper.getTitle().getType();
            switch (type) {
                // Title type TYPE_PPRESELL_COLLECT switches to tab 2 and TYPE_PPRESELL_COMMENT to
                // tab 3. Any other type, and any row that is not a title, is ignored.
                case Title.Type.TYPE_PPRESELL_COLLECT:
                    switchActivityTab(2);
                    break;
                case Title.Type.TYPE_PPRESELL_COMMENT://评论
                    switchActivityTab(3);
                    break;
            }
        }
    }

    /**点击套装按钮事件*/
    private void onSuiteBuyClick(int position, int clickViewId) {
        // Here the sub index carries the clicked child view id, so only the suite buy button acts;
        // taps elsewhere on the suite title row are ignored.
        if (clickViewId == R.id.biz_show_suite_buy_btn) {
            // position was already bounds-checked by the public onItemClickListener before
            // reaching here.
            Suite suite = mAdapter.getItem(position).getSuite();
            if (suite != null) {
                String id = suite.id;
                String itemId = getItemId();
                if (StringUtils.isNotBlank(itemId)) {
                    // Passes an empty middle argument and the suite id, and only when an item id
                    // from the constructor or restored state exists.
                    ZZUIBusDispatcher.openBuyConfirmWithItem(itemId, "", id);
                }
            }
        }
    }

    /**设置页面类型*/
    public void setType(int type) {
        // Must be called before onCreate, which registers on EventBus based on this value, and
        // before initData, which builds decorations by type.
        mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout_* attributes from the XML are
        // not applied.
        return inflater.inflate(R.layout.biz_show_goods_presell_detail_recycleview, null);
    }

    /**创建View*/
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**初始化组件*/
    @Override
    public void initView() {
        // mRecyclerView must be found first, because setBuyBottomAction reads its padding.
        mRecyclerView = getView().findViewById(R.id.biz_show_detail_recycler_view);
        //创建底部购买按钮
        setBuyBottomAction();
        //加载提示组件
        errorView = getView().findViewById(R.id.biz_show_detail_errorview);
    }

    /**初始化尺寸并设置列表*/
    @Override
    public void initData(Bundle savedInstanceState) {
        // All four sizes are in pixels; setRecycler uses them right after, so this depends on
        // initView having already found mRecyclerView.
        mRecyclerPadding = ResUtils.getDimensionPixelOffset(AppContextUtil.getContext(), R.dimen.activity_horizontal_margin);
        mNavBarTabsHeight = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.biz_show_goods_detail_slide_and_navbar_height);
        mNavBarHeight = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.biz_res_nav_bar_height);
        mBottomActionHeight = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.biz_show_goods_detail_bottom_action_height);
        //设置视图显示
        setRecycler();
    }

    /**设置底部购买按钮数据*/
    private void setBuyBottomActionData() {
        // Only the detail tab has a buy bar, and it needs a loaded Presell; otherwise the bar text
        // is left unchanged.
        if (mType != Type.DETAIL_PRESELL) return;
        if (mPresell == null) return;
        if (mPresell.end) {
            if (mPresell.itemId != null && !mPresell.itemId.equals("0")) {
                String str_detail_bottom = ResUtils.getString(AppContextUtil.getContext(), R.string.biz_show_presell_status_canbuy);
                bizShowDetailBuyBottomAction.centerTopText(str_detail_bottom);
            } else {
                String str_detail_bottom = ResUtils.getString(AppContextUtil.getContext(), R.string.biz_show_presell_status_end);
                bizShowDetailBuyBottomAction.centerTopText(str_detail_bottom);
                //不能买时,阴影背景
                bizShowDetailBuyBottomAction.setForeground(R.color.lib_widget_black_30);
            }
        } else {
            // While the presale runs, the text is built from the coupon buy price and coupon
            // price, each formatted by NumberUtils.getPrice, inserted into the presale status
            // string.
            String presell = ResUtils.format(AppContextUtil.getContext(), R.string.biz_show_presell_status_presell
                    , NumberUtils.getPrice(mPresell.getCouponBuyPrice()), NumberUtils.getPrice(mPresell.getCouponPrice()));
            bizShowDetailBuyBottomAction.centerTopText(presell);
        }
    }


    /**创建适配器，并设置适配器给列表*/
    private void setRecycler() {
        // Each entry pairs a row layout id with an integer handed to its item group; rows are
        // matched to groups through these layout ids.
        int[][] BANNERS = {{R.layout.biz_show_item_new_banner, 1}};
        int[][] DESIGNER = {{R.layout.biz_show_item_design, 1}};
        int[][] FEEDS = {
                {R.layout.biz_show_item_feed_text, 1},
                {R.layout.biz_show_item_feed_title, 1},
                {R.layout.biz_show_item_feed_text_img, 1},
                {R.layout.biz_show_item_feed_video, 1},
                {R.layout.biz_show_item_new_feed_jc_video, 1},
        };
        int[][] TITLE = {
                {R.layout.biz_show_item_show_more, 1},
                {R.layout.biz_show_item_title, 1},
                {R.layout.biz_show_item_title_presale, 1},
        };
        int[][] PARAMS = {
                {R.layout.biz_show_item_params_basic, 1},//基本信息
                {R.layout.biz_show_item_params_size_pic, 2},
        };
        int[][] BOX = {
                {R.layout.biz_show_item_smallbox, 3},
                {R.layout.biz_show_item_bigbox, 1},
        };
        int[][] COMMENT = {
                {R.layout.biz_show_item_comment_text, 1},//文本评论
                {R.layout.biz_show_item_comment_text_img, 1},//图文评论
                {R.layout.biz_show_item_comment_text_reply, 1},//回复文本评论
                {R.layout.biz_show_item_comment_text_img_reply, 1},//回复图文评论
        };
        int[][] SUITES = {
                {R.layout.biz_show_item_suite_title, 1},//标题
                {R.layout.biz_show_item_suite_goods, 2},//商品内容
        };
        //预售详情的
        int[][] PRESALE = {
                {R.layout.biz_show_items_presale_color, 1},
                {R.layout.biz_show_items_presale_use_scenes, 2},
        };
        // Every row type the list can show must come from one of these groups; click handling in
        // onItemClickListener relies on the same layout ids.
        ZZBaseItemGroup[] dataGroup = new ZZBaseItemGroup[]{
                new BannerGroup(BANNERS),
                new GoodsDesignerGroup(DESIGNER),
                new FeedGroup(FEEDS),
                new TitleGroup(TITLE),
                new ParamsGroup(PARAMS),
                new BoxGroup(BOX),
                new CommentGroup(COMMENT),
                new SuiteGroup(SUITES),
                new VoteGroup(PRESALE),
        };
        // The adapter starts with the current mWrapperList object; onComplete later swaps in a new
        // list through setDatas.
        mAdapter = new ZZBaseAdapter<GoodsDetailWrapper>(getContainerActivity(), this, mWrapperList, dataGroup);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mAdapter.getLayoutManager());
        // Decorations are added before the adapter is attached; this call also sets padding for
        // VOTE and RECOMMEND.
        setItemDecorationByType(mType);
        mRecyclerView.setAdapter(mAdapter);
        // Runs after setItemDecorationByType, so for every type the top becomes the nav bar plus
        // tabs height and the bottom becomes the bottom-action height; only RECOMMEND keeps its
        // horizontal padding.
        setRecyclerPadding(mNavBarTabsHeight, mBottomActionHeight);
    }

    private int mRecyclerPadding;
    private int mNavBarTabsHeight;
    private int mNavBarHeight;
    private int mBottomActionHeight;
    /**
     * Set only when the host activity implements the scroll callback; every forwarded event is
     * null-checked against it.
     */
    private ScrollRecycler.OnScrollCallback mNewOnScrollCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host as scroll callback so the list's scroll events reach the activity, which
        // can then call setRecyclerPaddingFromActivity.
        if (activity instanceof ScrollRecycler.OnScrollCallback) {
            mNewOnScrollCallback = (ScrollRecycler.OnScrollCallback) activity;
        }
    }

    /**
     * 左右滚动列表，竖直滚动列表的监听
     */
    @Override
    public void setListener() {
        super.setListener();
        RecyclerVideoPlayerListener.onPlay(mRecyclerView);
        // Each inner callback logs, updates mIsScrollTop where relevant, then forwards to the host
        // callback if one exists.
        ScrollRecycler.setOnScrollCallback(mRecyclerView, new ScrollRecycler.OnScrollCallback() {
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
                // Any scroll movement clears the at-top flag, so a later padding reset from the
                // activity does not trigger the smooth scroll.
                mIsScrollTop = false;
                mRecyclerView.getPaddingBottom();
                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onScrollUp(recyclerView, dy);
                }
            }

            @Override
            public void onScrollDown(RecyclerView recyclerView, int dy) {
                LogUtils.d("dy: " + dy);
                mIsScrollTop = false;
                mRecyclerView.getPaddingBottom();
                if (mNewOnScrollCallback != null) {
                    mNewOnScrollCallback.onScrollDown(recyclerView, dy);
                }
            }

            @Override
            public void onScrollToTop() {
                LogUtils.d();
                // First forwards an onScrollUp with a null RecyclerView and dy 0 to the host, so
                // the host's onScrollUp must accept null.
                onScrollUp(null, 0);
                mIsScrollTop = true;
                // With the flag just set to true, passing 0 restores the full top padding and
                // starts the smooth scroll to position 0.
                setRecyclerPaddingFromActivity(0);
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

    /**
     * True only after the list reported reaching the top and before any later scroll; this gates
     * the smooth scroll in setRecyclerPaddingFromActivity.
     */
    private boolean mIsScrollTop;

    /**
     * 被activity中滚动列表调用里面执行到列表里面
     */
    public void setRecyclerPaddingFromActivity(int paddingTop) {
        // The top padding is the nav-plus-tabs height minus what the activity passes, while the
        // bottom is kept. For example, with a 150 px height and paddingTop 50 the top becomes 100;
        // paddingTop 0 gives the full 150.
        int paddingBottom = mRecyclerView.getPaddingBottom();
        setRecyclerPadding(mNavBarTabsHeight - paddingTop, paddingBottom);
        mRecyclerView.computeVerticalScrollOffset();
        LogUtils.e("mIsScrollTop: " + mIsScrollTop + "; paddingTop: " + paddingTop);
        // The smooth scroll runs only on a full padding reset while the list is at the top, which
        // keeps the first row aligned after the padding grows back.
        if (paddingTop == 0 && mIsScrollTop) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                // Milliseconds per inch; divided by densityDpi this gives milliseconds per pixel.
                // At 480 dpi that is about 0.42 ms per pixel, so 1200 px takes roughly 500 ms
                // before the scroller's deceleration.
                final static float SPEED = 200f;// 每英寸滚动的毫秒数
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return SPEED / displayMetrics.densityDpi;
                }

            };
            smoothScroller.setTargetPosition(0);
            // The layout manager was set in setRecycler, so this assumes initData has already run.
            mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * 设置recycler内补上间距
     */
    private void setRecyclerPadding(int top, int bottom) {
        // Horizontal padding is applied only for RECOMMEND; all other types get zero left and
        // right. The null check makes calls before initView harmless.
        LogUtils.d("paddingTop: " + top + "; paddingBottom: " + bottom);
        LogUtils.d("type: " + mType);
        if (mRecyclerView != null) {
            int padding = 0;
            if (mType == Type.RECOMMEND) {
                padding = mRecyclerPadding;
            }
            mRecyclerView.setPadding(padding, top, padding, bottom);
        }
    }

    /**
     * 恢复bundle值
     */
    @Override
    public void onZZRestoreInstanceState(Bundle outState) {
        // Keys must match those written in onZZSaveInstanceState. getInt reads back the boxed
        // Integer that putSerializable stored.
        mType = outState.getInt("tab_type");
        mItemId = outState.getString("mItemId");
    }

    /**
     * save值
     */
    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        // mType is autoboxed to Integer for putSerializable; mItemId may be null and is then
        // restored as null.
        outState.putSerializable("tab_type", mType);//需要是可以序列化的值
        outState.putSerializable("mItemId", mItemId);//需要是可以序列化的值
    }

    /**
     * eventbus注册
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the detail tab subscribes, so vote events reach a single fragment even when several
        // tabs of this class exist.
        if (mType == Type.DETAIL_PRESELL) {//详情tab,控制其他tab不需要监听
            EventBus.getDefault().register(this);
        }
    }

    /**
     * eventbus反注册
     */
    @Override
    public void onDestroy() {
        // Uses the same condition as onCreate so that only the registered instance unregisters.
        if (mType == Type.DETAIL_PRESELL) {//详情tab,控制其他tab不需要监听
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /***************************************************投票*****************************************************/

    /**
     * 初始化投票数据
     */
    private void initVoteData() {
        // The helper works on the current list object, so it must be rebuilt after mWrapperList is
        // replaced, as onComplete does.
        mDetailVoteUtils = new PresellDetailVoteUtils(mWrapperList);
        mDetailVoteUtils.initVoteData();
    }

    /**
     * 监听投票结果返回
     */
    @Subscribe
    public void onVoteEvent(VoteEvent event) {
        ((ZZBaseActivity) getContainerActivity()).dismissLoading();
        // The host is cast to ZZBaseActivity to dismiss loading before the null check, so the host
        // must be that type whenever an event arrives.
        if (mDetailVoteUtils != null) {
            mDetailVoteUtils.voteData(event, mAdapter, getActivityUuid(), getUuid());
        }
    }

    private long getActivityUuid() {
        // Assumes the host is a ZZBaseActivity, the same as onVoteEvent; the activity and fragment
        // uuids are passed to the vote helper.
        return ((ZZBaseActivity) getContainerActivity()).getUuid();
    }

    /***************************************************底部购买*****************************************************/

    /**
     * 详情tab：显示底部购买按钮
     */
    private void setBuyBottomAction() {
        // Only the detail tab shows the bar; the bottom padding reserves room for it so the last
        // rows are not hidden.
        if (mType != Type.DETAIL_PRESELL) return;
        setRecyclerPadding(mRecyclerView.getPaddingTop(), mBottomActionHeight);
        bizShowDetailBuyBottomAction = getView().findViewById(R.id.biz_show_detail_buy_bottom_action);
        bizShowDetailBuyBottomAction.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) bizShowDetailBuyBottomAction, View.VISIBLE);
        // INVISIBLE hides the left button but keeps its space, and the null centre-bottom text
        // clears that line; clicks on the bar arrive in onBottomActionClick.
        bizShowDetailBuyBottomAction.leftBtnVisibility(View.INVISIBLE);
        bizShowDetailBuyBottomAction.centerBottomText(null);
        bizShowDetailBuyBottomAction.setClickListener(this);
    }

    @Override
    public void onComplete(ZZNetErrorType netErrorType, List<GoodsDetailWrapper> wrapperList, int status, Presell presell) {
        // New data is taken only when the list is strictly longer than the current one. For
        // example, the first load of 12 rows over an empty list is applied, while a later load of
        // 12 or 10 is ignored, and mPresell is not updated then either.
        if (mAdapter != null && mWrapperList != null && wrapperList != null && wrapperList.size() > mWrapperList.size()) {
            mWrapperList = wrapperList;
            mPresell = presell;
            mAdapter.setDatas(mWrapperList);
            initVoteData();
            setBuyBottomActionData();
        }
        // The error view is updated on every call, including ignored loads, using the incoming
        // list size (0 for null) and texts derived from the status.
        int errorType = GoodsDetailUtils.setEmptyView(status);
        String errorMessage = GoodsDetailUtils.getEmptyText(AppContextUtil.getContext(), status);
        int dataCount = wrapperList == null ? 0 : wrapperList.size();
        handleErrorViewStatus(netErrorType, dataCount, errorType, errorMessage, this);
        LogUtils.d("GoodsDetailFragment: onComplete");
    }

    @Override
    public void onBottomActionClick(int position) {
        LogUtils.d("index: " + position);
        // Index 0 is the buy action and index 1 opens the contact page; other indexes are ignored.
        switch (position) {
            case 0:
                gotoPresellBuyBottom();
                break;
            case 1:
                ZZUIBusDispatcher.gotoContactPage(getContainerActivity());
                break;
        }
    }

    /**
     * VOTE gets a nav bar top padding and the default dividers; RECOMMEND gets horizontal padding
     * and the recommend decoration; DETAIL_PRESELL gets only the default dividers. The padding
     * here is replaced right afterwards in setRecycler.
     */
    private void setItemDecorationByType(int type) {
        LogUtils.d("setAccountType: " + type);
        switch (type) {
            case Type.VOTE:
                mRecyclerView.setPadding(0, mNavBarHeight, 0, 0);
                setDecoration();
                break;
            case Type.RECOMMEND:
                mRecyclerView.setPadding(mRecyclerPadding, mNavBarHeight, mRecyclerPadding, 0);
                DetailRecommendItemDecoration recommendItemDecoration = new DetailRecommendItemDecoration(
                        AppContextUtil.getContext(),
                        mAdapter,
                        R.drawable.biz_res_divider);
                mRecyclerView.addItemDecoration(recommendItemDecoration);
                break;
            case Type.DETAIL_PRESELL:
                setDecoration();
                break;
        }
    }

    /**
     * Adds a decoration built from the adapter with a large grey divider and a normal divider
     * drawable; each call adds another decoration, so it should run once per list.
     */
    private void setDecoration() {
        DetailItemDecoration itemDecoration;
        itemDecoration = new DetailItemDecoration(
                mAdapter,
                R.drawable.biz_res_divider_large_grey,
                R.drawable.biz_res_divider);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

}
