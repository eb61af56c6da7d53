/*
 * Drives one tab page of a goods detail screen: a RecyclerView whose rows are GoodsDetailWrapper
 * items drawn by a multi-type adapter, plus a bottom buy and cart bar on tab 0 only. Loaded rows
 * arrive through onFromAllComplete, which replaces the row list, rebuilds the selected-SKU summary
 * and pushes price, promotion and SKU image into the banner row. Row clicks are routed by layout
 * id in onItemClickListener to handlers that open viewers, switch tabs, rebuild the comment
 * section or open the order confirm screen through openConfirmFromDetail. Item, SKU map, goods id
 * and uuid are read from the host, which is either GoodsNewActivity or GoodsSuiteActivity.
 * EventBus subscriptions live from onCreate to onDestroy and keep SKU choices, comments, cart
 * count and love state in step with other fragments and screens that share the same activity uuid.
 */
package com.obvono.biz.show.newdetail.detailfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.buyconfirm.PromotionView;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValueWrapper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.event.SendCommentEvent;
import com.obvono.biz.resource.event.SkuOptionChangeEvent;
import com.obvono.biz.resource.imagedialog.ImageDialog;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.resource.unreadmsg.AppUnReadEvent;
import com.obvono.biz.resource.widget.action.BottomAction;
import com.obvono.biz.resource.widget.action.BottomIconView;
import com.obvono.biz.resource.widget.action.ShippingCartBottomAction;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.GoodsSkuItemModel;
import com.obvono.biz.show.common.entity.ShareOrder;
import com.obvono.biz.show.common.entity.SkuInfo;
import com.obvono.biz.show.common.entity.Suite;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.biz.show.common.entity.ZZErrorInfo;
import com.obvono.biz.show.common.event.SendCommentParamsEvent;
import com.obvono.biz.show.common.event.SkuSelectEvent;
import com.obvono.biz.show.common.listener.FragmentShowListener;
import com.obvono.biz.show.common.listener.GoodsShowNavbarListener;
import com.obvono.biz.show.common.listener.RecyclerVideoPlayerListener;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.biz.show.common.utils.NavbarTitleAndShareDispatcher;
import com.obvono.biz.show.common.viewholder.banner.BannerGroup;
import com.obvono.biz.show.common.viewholder.banner.LoveStatusEvent;
import com.obvono.biz.show.common.viewholder.box.BoxGroup;
import com.obvono.biz.show.common.viewholder.common.CommonGroup;
import com.obvono.biz.show.common.viewholder.designer.GoodsDesignerGroup;
import com.obvono.biz.show.common.viewholder.feed.FeedGroup;
import com.obvono.biz.show.common.viewholder.goods.GoodsGroup;
import com.obvono.biz.show.common.viewholder.parmas.ParamsGroup;
import com.obvono.biz.show.common.viewholder.sku.GoodsSkuGroup;
import com.obvono.biz.show.common.viewholder.suite.SuiteGroup;
import com.obvono.biz.show.common.viewholder.title.TitleGroup;
import com.obvono.biz.show.newdetail.buyconfirm.handler.BizShowConfirmItemHandler;
import com.obvono.biz.show.newdetail.comment.viewholder.CommentGroup;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivityReformer;
import com.obvono.biz.show.newdetail.detailactivity.GoodsSuiteActivity;
import com.obvono.biz.show.newdetail.entity.CommentContainer;
import com.obvono.biz.show.newdetail.entity.CommentCount;
import com.obvono.biz.show.sendcomment.SendCommentOrderPhotoEvent;
import com.obvono.biz.show.sendcomment.SendCommentParams;
import com.obvono.biz.show.sendcomment.SendOrderParams;
import com.obvono.itemanim.animation.CustomDefaultItemAnimator;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.chat.udesk.ZZUdeskCommodityItem;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.multimedia.video.VideoPlayerActivity;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.immleaks.KeyboardChangeListener;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.string.SpannableStringUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.listener.RecyclerScrollUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, the adapter's row click listener, the error view's retry callback
 * and the bottom bar's click and cart-animation listener, so all of those callbacks land in this
 * one object.
 */
public class GoodsNewFragment extends ZZBaseFragment<GoodsNewFragmentContact.Presenter> implements GoodsNewFragmentContact.View, ZZItemClickListener, View.OnClickListener, ZZErrorView.Callback,
        GoodsShowNavbarListener, BottomAction.BottomActionClickListener, BottomIconView.BottomAnimListener {

    //----------------------------------------------------data---------------------------------------------------//
    public List<GoodsDetailWrapper> mWrapperList = new ArrayList<>();
    /**
     * SKU option rows handed over in onFromAllComplete; parseSkuSelectTitle counts these rows and
     * reads their option values, and the confirm handler marks default selections in them before
     * the adapter gets its data.
     */
    public List<GoodsDetailWrapper> mSkuOptionWrappers = new ArrayList<>();
    /**
     * Suite rows kept for the suite screen: passed to gotoGoodsSuitesActivity, and stored in
     * GlobalConstants.itemSuiteDataMap under the item id before the confirm screen opens from
     * GoodsNewActivity.
     */
    public List<GoodsDetailWrapper> mSuitesWrappers = new ArrayList<>();

    /**
     * Position of the last row click that reached the general dispatch path; onSendCommentEvent
     * later passes it to insertNewComment. Clicks on the small SKU group return before this is
     * set.
     */
    private int clickPos;
    /**
     * Tab index given at construction. Tab 0 is the one that gets the bottom bar, forwards scroll
     * offsets, handles comment send events and builds the SKU summary, while any value above 0
     * uses the nav-bar-plus-tabs top padding.
     */
    private int typePos = 0;
    /**
     * Tab index reported by the last onFromAllComplete; 0 makes onSuiteTitleItemClick read options
     * from this fragment's own handler instead of the detail-tab rows cached on the activity.
     */
    private int currentTabIndex = 0;
    private String mItemId;
    private long mActivityUuid;
    /**
     * Comment-count model found by cacheCommentData; it stays null until a comment-count row is
     * seen above position 0, and until then getTotalImgCount returns 0 and clearShareOrderItem
     * posts nothing.
     */
    private CommentCount mCommentCount = null;
    /**
     * Cached adapter position of the big SKU row; 0 means not looked up, so
     * onSkuSmallGroupItemClick repeats the lookup for as long as the result stays 0.
     */
    private int bigSkuPos = 0;
    private int mFirstSmallSkuPos = 0;
    private int mLastSmallSkuPos = 0;
    /**
     * Last small-SKU index clicked; starting at -1 lets the first click with any index of 0 or
     * above pass the repeat check.
     */
    private int mCurrentSkuSmallPos = -1;
    /**
     * Set in onAttach when the host activity implements the listener; receives this list's
     * vertical scroll offsets on tab 0.
     */
    private RecyclerScrollUtils.RecyclerScrollOffsetListener mOffsetListener;
    /**
     * Told when the host activity is created and when the error view's retry is tapped; both calls
     * are skipped while it is null.
     */
    private FragmentShowListener mShowListener;
    //--------------------------------------------------view----------------------------------------------------//
    public View rootView;


    protected RelativeLayout mRootLayout;        //整个页面的视图根布局，对应根布局对应xml中的id为biz_show_detail_root_layout的控件

    /**
     * Multi-type adapter built once in setRecycler over mWrapperList; many handlers below call it
     * without a null check, so they depend on initData having run first.
     */
    public ZZBaseAdapter<GoodsDetailWrapper> mAdapter;

    public RecyclerView mRecyclerView;

    /**
     * Bottom buy and cart bar; it is looked up only on tab 0, so it stays null on other tabs and
     * the uses below check it for null first.
     */
    public ShippingCartBottomAction mBottomAction;

    /**
     * Holds the SKU option selection state for this page; created in initView and asked for the
     * selected option key-value set each time the confirm screen is opened.
     */
    public BizShowConfirmItemHandler mConfirmOptionHandler;


    //----------------------------------------------header--------------------------------------------------//
    private ArrayList<SkuImg> mSkuimglist;

    /**
     * Read in setRecyclerPaddingFromActivity to decide whether to smooth-scroll back to the first
     * row when the top padding returns to 0.
     */
    private boolean mIsScrollTop;

    /**
     * Pixel heights loaded in initData. mNavBarHeight is set to 0 there, so tab 0 gets no top
     * padding while tabs above 0 use mNavBarTabsHeight; mBottomActionHeight is kept as bottom
     * padding while the bottom bar is shown.
     */
    private int mBottomActionHeight;
    private int mNavBarHeight;
    private int mNavBarTabsHeight;

    /**
     * Handles expand, collapse and close clicks on feed rows; built in initView around the list
     * and recycled in onDestroy.
     */
    private FeedWrapperClickDispatcher feedWrapperClickDispatcher;

    /**
     * Option key-value set parsed from the latest SkuOptionChangeEvent aimed at this activity; an
     * empty set means the confirm screen asked for a reload.
     */
    public HashSet<String> selectOptionSetFromConfirm;

    /**
     * Used when the framework re-creates the fragment; typePos then starts at 0 and ids and
     * listeners start unset.
     */
    public GoodsNewFragment() {

    }

    /**
     * Stores the listener, tab index, item id and activity uuid; the last three are also written
     * and read back by onZZSaveInstanceState and onZZRestoreInstanceState.
     */
    public GoodsNewFragment(FragmentShowListener showListener, int pos, String itemId, long activityUuid) {
        mShowListener = showListener;
        typePos = pos;
        mItemId = itemId;
        mActivityUuid = activityUuid;

    }

    public FragmentShowListener getShowListener() {
        return mShowListener;
    }

    public void setShowListener(FragmentShowListener showListener) {
        mShowListener = showListener;
    }

    /**
     * Casts the host to GoodsNewActivity; callers here check the result for null before using it.
     */
    public GoodsNewActivity getMActivity() {
        return (GoodsNewActivity) getContainerActivity();
    }

    /**
     * Returns the SKU the user confirmed on the shared Item, or null when there is no item or
     * nothing is confirmed.
     */
    public Sku getConfirmedSku() {
        Item item = getItem();
        if (item != null) {
            return item.confirmedSku;
        }
        return null;
    }

    public boolean isGoodsNewActivity() {
        return getContainerActivity() instanceof GoodsNewActivity;
    }

    public boolean isGoodsSuiteActivity() {
        return getContainerActivity() instanceof GoodsSuiteActivity;
    }

    /**
     * Reads the shared Item from whichever of the two host activity types holds this fragment; any
     * other host gives null.
     */
    public Item getItem() {
        if (isGoodsNewActivity()) {
            GoodsNewActivity activity = (GoodsNewActivity) getContainerActivity();
            if (activity != null) {
                return activity.mItem;
            }
        } else if (isGoodsSuiteActivity()) {
            GoodsSuiteActivity activity = (GoodsSuiteActivity) getContainerActivity();
            if (activity != null) {
                return activity.getItem();
            }
        }
        return null;
    }

    /**
     * Writes straight into the GoodsNewActivity's Item, so every fragment that reads getItem sees
     * the new SKU.
     */
    public void updateConifirmSKu(Sku confirmedSku) {
        GoodsNewActivity activity = (GoodsNewActivity) getContainerActivity();
        if (activity != null) {
            if (activity.mItem != null) {
                activity.mItem.confirmedSku = confirmedSku;
            }
        }
    }

    /**
     * Returns the activity's SKU map, or a new empty map, so lookups such as Sku.getSkuFromMapById
     * never receive a null map.
     */
    public HashMap<String, Sku> getSkuMap() {
        GoodsNewActivity isa = (GoodsNewActivity) getContainerActivity();
        if (isa != null && isa.skuMap != null) {
            return isa.skuMap;
        }
        return new HashMap<>();
    }

    /**
     * Finds the list, error view and root layout in the inflated view; the bottom bar is wired
     * only when typePos is 0, and the feed dispatcher is built last because it needs the list.
     */
    @Override
    public void initView() {
        LogUtils.e("pos: " + typePos);
        mConfirmOptionHandler = new BizShowConfirmItemHandler(this);
        rootView = getView();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.biz_show_detail_recycler_view);
        errorView = (ZZErrorView) rootView.findViewById(R.id.biz_show_detail_errorview);
        mRootLayout = (RelativeLayout) rootView.findViewById(R.id.biz_show_detail_root_layout);
        addBuyBottomByLayout(typePos == 0);

        feedWrapperClickDispatcher = new FeedWrapperClickDispatcher(mRecyclerView);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Notifies the show listener once the host activity has been created; nothing happens when no
     * listener was given.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mShowListener != null) {
            mShowListener.onFragmentCreate();
        }
    }

    /**
     * Hooks keyboard visibility, video playback and, on tab 0, scroll offset forwarding onto the
     * list; it uses mRecyclerView, so initView must have run first.
     */
    @Override
    public void setListener() {
        super.setListener();
        //键盘弹出时隐藏 bottom action
        KeyboardChangeListener listener = new KeyboardChangeListener(getContainerActivity());
        listener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("GoodsNewFragment键盘状态:" + isShow + "===keyboardHeight:" + keyboardHeight);
                }
                if (mBottomAction != null) {
                    if (isShow) {
                        mBottomAction.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mBottomAction, View.GONE);
                    } else {
                        // When the keyboard closes the bar reappears after a 300 ms delay and only
                        // while mWrapperList has rows, so an empty page does not get the bar back.
                        if (mWrapperList != null && mWrapperList.size() > 0) {
                            mBottomAction.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBottomAction.setVisibility(View.VISIBLE);
                                    VdsAgent.onSetViewVisibility(mBottomAction, View.VISIBLE);
                                }
                            }, 300);
                        }
                    }
                }
            }
        });

        RecyclerVideoPlayerListener.onPlay(mRecyclerView);

        // Only tab 0 reports its scroll offset to the activity; other tabs scroll without telling
        // it.
        if (typePos == 0) {
            RecyclerScrollUtils.addScroll(mRecyclerView, new RecyclerScrollUtils.RecyclerScrollOffsetListener() {
                @Override
                public void onVerScrollOffset(int offset) {
                    if (mOffsetListener != null) {
                        mOffsetListener.onVerScrollOffset(offset);
                    }
                }
            });
        }

    }

    /**
     * Keeps the host as the scroll offset listener when it implements that interface; otherwise
     * mOffsetListener stays null and offsets are dropped.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RecyclerScrollUtils.RecyclerScrollOffsetListener) {
            mOffsetListener = (RecyclerScrollUtils.RecyclerScrollOffsetListener) activity;
        }
    }

    private void setScrollListener() {
    }

    /**
     * Loads the padding heights, shows the cart count the nav bar already holds, and builds the
     * adapter only when none exists, so a second initData keeps the current rows.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mNavBarHeight = 0;
        mNavBarTabsHeight = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.biz_show_goods_detail_slide_and_navbar_height);
        mBottomActionHeight = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.biz_res_ship_cart_bottom_action_height);
        updateCartCount();
        LogUtils.e("typePos: " + typePos);
        if (mAdapter == null) {
            setRecycler();
        }
    }

    /**
     * Registers each row group with its layout ids. Those layout ids are also the item types that
     * onItemClickListener, getItemType and the position lookups compare against, so a new row type
     * needs an entry here and a matching click branch.
     */
    private void setRecycler() {
        int[][] bannerLayouts = {{R.layout.biz_show_item_new_banner, 1}, {R.layout.biz_show_item_big_banner, 1}};
        int[][] designerLayouts = {{R.layout.biz_show_item_new_designer, 1}};
        int[][] skuLayouts = {{R.layout.biz_show_item_new_sku_big, 1}, {R.layout.biz_show_item_new_sku_small, 4}, {R.layout.biz_show_item_new_sku_small_group, 1}};
        int[][] paramsLayouts = {{R.layout.biz_show_item_params_basic, 1}, {R.layout.biz_show_item_params_size_pic, 1}, {R.layout.biz_show_item_new_feed_params, 1}};
        int[][] feedLayouts = {{R.layout.biz_show_item_feed_text, 1}, {R.layout.biz_show_item_feed_title, 1}, {R.layout.biz_show_item_feed_text_img, 1}, {R.layout.biz_show_item_new_feed_video, 1},
                {R.layout.biz_show_item_new_feed_jc_video, 1}, {R.layout.biz_show_item_new_feed_together, 2}, {R.layout.biz_show_item_new_feed_separate, 1}, {R.layout.biz_show_item_new_feed_quality, 1}, {R.layout.biz_show_item_new_feed_tips, 1}, {R.layout.biz_show_item_new_feed_child_text_img, 1}, {R.layout.biz_show_item_new_feed_child_text_img_two, 1}};
        int[][] boxLayouts = {{R.layout.biz_show_item_smallbox, 2}, {R.layout.biz_show_item_bigbox, 1}};
        int[][] goodsLayouts = {{R.layout.biz_show_item_home_shelf_goods, 2}, {R.layout.biz_show_item_biggoods, 1}};
        int[][] titleLayouts = {{R.layout.biz_show_item_new_child_title, 1}, {R.layout.biz_show_item_title, 1}, {R.layout.biz_show_item_new_title, 1}, {R.layout.biz_show_item_new_more, 1}, {R.layout.biz_show_item_new_close, 1}};
        int[][] suiteLayouts = {{R.layout.biz_show_item_suite_header, 1}, {R.layout.biz_show_item_suite_image, 1}};
        int[][] commentLayouts = {{R.layout.biz_show_item_new_comment_count, 1}, {R.layout.biz_show_item_comment_text, 1}, {R.layout.biz_show_item_comment_text_img, 1},
                {R.layout.biz_show_item_comment_text_reply, 1}, {R.layout.biz_show_item_comment_text_img_reply, 1}, {R.layout.biz_show_item_new_comment_order, 1}, {R.layout.biz_show_item_new_comment_order_goto, 1}, {R.layout.biz_show_item_comment_text_qa, 1}};
        int[][] commonLayouts = {{R.layout.biz_show_item_img, 1, 2}, {R.layout.biz_show_item_goods_divider, 1}, {R.layout.biz_show_item_goodsdetail_poster, 1},
                {R.layout.biz_show_item_new_zzerror, 1}, {R.layout.biz_show_confirm_img_group, 5, 6}, {R.layout.biz_show_confirm_txt_group, 2}, {R.layout.biz_show_item_sku_item_layout, 1}};
        ZZBaseItemGroup[] groups = {new BannerGroup(bannerLayouts), new GoodsDesignerGroup(designerLayouts), new GoodsSkuGroup(skuLayouts), new ParamsGroup(paramsLayouts),
                new FeedGroup(feedLayouts), new BoxGroup(boxLayouts), new GoodsGroup(goodsLayouts), new TitleGroup(titleLayouts),
                new SuiteGroup(suiteLayouts), new CommentGroup(commentLayouts), new CommonGroup(commonLayouts)};
        // The adapter is created over the mWrapperList instance as it is now; onFromAllComplete
        // and setSuiteFragment later swap the list and give the new one to setDatas.
        mAdapter = new ZZBaseAdapter<>(getContainerActivity(), this, mWrapperList, groups);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mAdapter.getLayoutManager());
        // Dividers are drawn by a decoration that reads the adapter, using a large grey divider
        // drawable and a normal one.
        mRecyclerView.addItemDecoration(new GoodsNewFragmentDecoration(mAdapter, R.drawable.biz_res_divider_large_grey, R.drawable.biz_res_divider));
        // Change animations are switched off after the custom animator is set, so
        // notifyItemChanged on the banner or SKU rows redraws in place instead of cross-fading.
        mRecyclerView.setItemAnimator(new CustomDefaultItemAnimator());
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(mAdapter);
        setScrollListener();
    }

    /**
     * Binds the bottom bar from the layout only when isShow is true; its button clicks then arrive
     * in onBottomActionClick.
     */
    private void addBuyBottomByLayout(boolean isShow) {
        if (!isShow) {
            return;
        }

        mBottomAction = (ShippingCartBottomAction) rootView.findViewById(R.id.biz_show_detail_buy_bottom_action);

        if (mBottomAction != null) {
            mBottomAction.setBottomClickListener(this);              //设置监听
        }

    }

    /**
     * Shows or hides the bottom bar and sets matching list padding: the bottom padding is
     * mBottomActionHeight when shown and 0 when hidden, and the top padding follows the same tab
     * rule as setRecyclerTopPadding.
     */
    private void setBottomActionVisibility(boolean show) {
        if (mBottomAction == null || mRecyclerView == null) {
            return;
        }
        int topPadding = (typePos > 0) ? mNavBarTabsHeight : mNavBarHeight;
        if (show) {
            setRecyclerPadding(topPadding, mBottomActionHeight);
            mBottomAction.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mBottomAction, View.VISIBLE);
        } else {
            setRecyclerPadding(topPadding, 0);
            mBottomAction.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mBottomAction, View.GONE);
        }
    }

    /**
     * Top padding becomes mNavBarHeight minus the given value while the bottom padding is kept;
     * with mNavBarHeight at 0, a value of 48 gives -48. A value of 0 brings the top padding back
     * to 0 and, when mIsScrollTop is set, smooth-scrolls to row 0.
     */
    public void setRecyclerPaddingFromActivity(int topPadding) {
        int bottom = mRecyclerView.getPaddingBottom();
        setRecyclerPadding(mNavBarHeight - topPadding, bottom);
        if (topPadding == 0) {
            if (mIsScrollTop) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                    private static final float SPEED = 200f;// 这里修改滑动速度

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // LinearSmoothScroller reads this as milliseconds per pixel; at 480 dpi it
                        // is 200 / 480, about 0.42 ms per pixel, so the same distance in dp takes
                        // the same time on any density.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(0);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        }
    }

    /**
     * Sets only the top and bottom padding and forces left and right to 0; does nothing before the
     * list has been found.
     */
    private void setRecyclerPadding(int paddingTop, int paddingBottom) {
        if (mRecyclerView != null) {
            mRecyclerView.setPadding(0, paddingTop, 0, paddingBottom);
        }
    }

    /**
     * Reads the goods id from the host activity; any other host gives an empty string, which the
     * callers' isNotBlank checks treat as missing.
     */
    private String getItemId() {
        AppCompatActivity mActivity = getContainerActivity();
        if (mActivity instanceof GoodsNewActivity) {
            GoodsNewActivity isa = (GoodsNewActivity) mActivity;
            if (isa != null) {
                return isa.mGoodsId;
            }
        } else if (mActivity instanceof GoodsSuiteActivity) {
            return ((GoodsSuiteActivity) mActivity).mGoodsId;
        }
        return "";
    }


    /**
     * Inflates with a null parent, so the root view's layout params from XML are not resolved
     * against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_show_goods_detail_recycleview, null);
    }

    /**
     * Receives the loaded rows for this tab. The row list is replaced only when the new list is
     * longer than the current one: with 0 rows shown, 25 new rows replace them, but a later call
     * with 25 or fewer keeps the old rows. Error view, bottom bar, padding and banner price are
     * refreshed whenever the adapter exists and both lists are non-null.
     */
    @Override
    public void onFromAllComplete(ZZNetErrorType errorType, List<GoodsDetailWrapper> datasAtDetailTab, int currentTabIndex, List<GoodsDetailWrapper> mSkuOptionWrappers,
                                  List<GoodsDetailWrapper> mSuitesWrappers, ArrayList<SkuImg> mSkuimglist) {
        LogUtils.d("fragment is callback");
        LogUtils.w("Reformertime takeTime " + System.nanoTime());
        this.currentTabIndex = currentTabIndex;
        this.mSkuimglist = mSkuimglist;
        // Tab 0 also stores its rows on the GoodsNewActivity so other tabs can read the detail-tab
        // option state, as onSuiteTitleItemClick does.
        if (this.currentTabIndex == 0 && getMActivity() != null) {
            getMActivity().datasAtDetailTab = datasAtDetailTab;
        }
        if (mAdapter != null) {
            if (mWrapperList != null && datasAtDetailTab != null) {
                if (datasAtDetailTab.size() > mWrapperList.size()) {
                    this.mWrapperList = datasAtDetailTab;
                    this.mSkuOptionWrappers = mSkuOptionWrappers;
                    this.mSuitesWrappers = mSuitesWrappers;
                    // With a confirmed SKU the handler marks its options first and the summary is
                    // built only on tab 0; without one the summary is built directly, and
                    // parseSkuSelectTitle itself returns unless typePos is 0.
                    if (getItem() != null && getItem().confirmedSku != null) {      //需要在adapter 设置数据源之前更新一次默认sku选项；
                        mConfirmOptionHandler.initDefaultSkuOptionBeforAdapterSetData(mSkuOptionWrappers);
                        if (typePos == 0) {
                            parseSkuSelectTitle();
                        }
                    } else {
                        parseSkuSelectTitle();
                    }
                    mAdapter.setDatas(mWrapperList);        //设置数据源；
                    // Comment-count data is cached only after a replacement, so getTotalImgCount
                    // and clearShareOrderItem use the rows that are actually shown.
                    cacheCommentData(datasAtDetailTab);
                }
                if (LogUtils.DEBUG) {
                    LogUtils.d("data is new");
                }
                setErrorView(errorType, currentTabIndex);
                // The bar follows the size of the list passed to this call, even when the old rows
                // were kept.
                setBottomActionVisibility(datasAtDetailTab.size() > 0);
                setRecyclerTopPadding();
                updatePriceAndPromotions(true);
            }
        }
    }

    /**
     * Builds the SKU summary at index 2 of mWrapperList from option values. hasSelect is true when
     * each option row has exactly one value, and then every value is taken even if not marked
     * selected; otherwise only selected values are taken. Example: colour with one value and size
     * with three, size M selected and colour not: hasSelect is false, only M is taken, 1 value
     * against 2 options, so the row shows the not-selected tag and an empty title.
     */
    private void parseSkuSelectTitle() {
        LogUtils.d("SkuOptionChangeEvent parseSkuSelectTitle update sku select title");
        if (typePos != 0) {
            return;
        }
        StringBuilder selectSkuBuilder = new StringBuilder();
        List<String> hasSelectList = new ArrayList<>();
        int parentSize = mSkuOptionWrappers.size();
        int optionValSize = 0;
        for (GoodsDetailWrapper itemWrapper : mSkuOptionWrappers) {
            if (itemWrapper.mOptionWrapper.optionValueWrappers.size() == 1) {
                optionValSize++;
            }
        }

        boolean hasSelect = parentSize == optionValSize;
        if (hasSelect) {
            LogUtils.w("parent size == child size: ");
        } else {
            LogUtils.e("parent size != child size: ");
        }
        for (GoodsDetailWrapper itemWrapper : mSkuOptionWrappers) {
            if (itemWrapper.isSkuConfirmOption()) {
                List<ConfirmOptionValueWrapper> mOptionValueWrapperlst = itemWrapper.mOptionWrapper.optionValueWrappers;
                for (ConfirmOptionValueWrapper wrapper : mOptionValueWrapperlst) {
                    String optiionValue = wrapper.optionValue.value;
                    boolean isSelected = wrapper.isSelected;
                    boolean isInvalidSelect = wrapper.isInValidValSelect();
                    if (isSelected || hasSelect) {
                        selectSkuBuilder.append(optiionValue);
                        hasSelectList.add(optiionValue);
                        selectSkuBuilder.append(" ");
                    }
                    LogUtils.d("optiionValue: " + optiionValue);
                    LogUtils.e("isSelected: " + isSelected + "; isInValidValSelect: " + isInvalidSelect);
                }
            }
        }
        // Values are joined with a trailing space after each one, for example Red M followed by a
        // space.
        String selectSkuInfo = selectSkuBuilder.toString();
        GoodsDetailWrapper skuWrapper = CollectionsUtil.getItem(mWrapperList, 2);
        if (skuWrapper != null) {
            GoodsSkuItemModel skuItem = skuWrapper.getSkuItem();
            if (skuItem != null) {
                // The summary counts as complete when the number of values taken equals the number
                // of option rows; this compares counts, not which options supplied them.
                if (hasSelectList.size() == mSkuOptionWrappers.size()) {
                    skuItem.typeStr = getString(R.string.biz_show_item_sku_already_select_tag);
                    skuItem.title = selectSkuInfo;
                } else {
                    skuItem.typeStr = getString(R.string.biz_show_item_sku_null);
                    skuItem.title = "";
                }
            }
        }
    }

    /**
     * Keeps the bottom padding set by setBottomActionVisibility and only resets the top padding
     * for this tab.
     */
    private void setRecyclerTopPadding() {
        int bottom = mRecyclerView.getPaddingBottom();
        int top = (typePos > 0) ? mNavBarTabsHeight : mNavBarHeight;
        setRecyclerPadding(top, bottom);
    }


    /**
     * Updates the bottom bar and banner from the shared Item. An item off sale only sets the
     * off-shelf text on the bar. Otherwise the price comes from the confirmed SKU when there is
     * one, else from the item, and is styled next to the original price only when that source has
     * a promotion view, which is also the only case where a coupon title is taken. scroll is
     * passed on to the banner model.
     */
    public void updatePriceAndPromotions(boolean scroll) {
        LogUtils.e();
        Item item = getItem();
        // A null item falls into the on-sale branch and stops at the item null check further down.
        if (item != null && !item.onsales) {                        //商品不在售卖状态
            if (mBottomAction != null) {
                LogUtils.w("offShelfTip: " + item.getOffShelfTip());
                mBottomAction.setOffShelfText(item.getOffShelfTip());
            }
        } else {                                                    //在售卖状态

            // The off-sale text is set whatever the host is, but the on-sale path needs a
            // GoodsNewActivity host and returns here otherwise.
            if (getMActivity() == null) {
                return;
            }
            if (item != null && mBottomAction != null) {
                CharSequence showPrice;
                String couponTitle = null;
                Sku confirmedSku = item.confirmedSku;
                if (confirmedSku != null) {
                    PromotionView confirmSkuView = confirmedSku.promotionView;
                    if (confirmSkuView != null) {
                        couponTitle = confirmSkuView.getCouponTitleShow();
                        String currentPrice = confirmedSku.getShowPrice();
                        String orginPrice = confirmedSku.getShowOriginPrice();
                        showPrice = SpannableStringUtils.createPromotionStyle(ProxyFactory.getContext(), currentPrice, orginPrice,
                                R.color.bg_blank, R.color.text_color_gray, R.dimen.text_size_primary, R.dimen.text_size_medium);
                    } else {
                        showPrice = confirmedSku.getShowPrice();
                    }
                } else {
                    if (item.promotionView != null) {
                        couponTitle = item.promotionView.getCouponTitleShow();
                        String currentPrice = item.getDisplayPriceInItem(ProxyFactory.getContext());
                        String orginPrice = item.getSingleDisplayOriginPrice();
                        showPrice = SpannableStringUtils.createPromotionStyle(ProxyFactory.getContext(), currentPrice, orginPrice,
                                R.color.bg_blank, R.color.text_color_gray, R.dimen.text_size_primary, R.dimen.text_size_medium);
                    } else {
                        showPrice = item.getDisplayPriceInItem(AppContextUtil.getContext());
                    }
                }
                // The banner image is swapped only for a confirmed SKU; with no SKU chosen the
                // banner keeps its current first image.
                if (confirmedSku != null) {
                    updateBannerImg(confirmedSku.longimg, confirmedSku.skuId, scroll);
                }
                updateBannerPriceAndPromotions(showPrice, couponTitle, scroll);
            }
        }
    }


    /**
     * Stores the comment-count model from the list; a match at position 0 or past the end is
     * ignored, and the row must report isCommentCount.
     */
    private void cacheCommentData(List<GoodsDetailWrapper> datasAtDetailTab) {
        if (CollectionsUtil.isNotEmpty(datasAtDetailTab)) {
            int position = ZZGridEntity.getTypePosByListAndEndPos(datasAtDetailTab, R.layout.biz_show_item_new_comment_count);
            if (position > 0 && position < datasAtDetailTab.size()) {
                GoodsDetailWrapper wrapper = datasAtDetailTab.get(position);
                if (wrapper != null && wrapper.isCommentCount()) {
                    mCommentCount = wrapper.getCommentCount();
                }
            }
        }
    }

    /**
     * Picks the error image and text for the tab index; the text is resolved only for a positive
     * string resource, and the base handler decides what to show from the error type and current
     * row count.
     */
    private void setErrorView(ZZNetErrorType errorType, int currentTabIndex) {
        int errorImageRes = 0;
        String errorTextShow = null;
        ZZErrorInfo errorByPos = GoodsDetailUtils.getTyptByPos(currentTabIndex);
        if (errorByPos != null) {
            errorImageRes = errorByPos.errorImgRes;
            int tip_res = errorByPos.errorTextRes;
            if (tip_res > 0) {
                errorTextShow = getString(tip_res);
            }
        }
        handleErrorViewStatus(errorType, mWrapperList.size(), errorImageRes, errorTextShow, this);
    }

    /**
     * Routes a row click by its layout id. The small SKU group returns before clickPos is saved,
     * while a small SKU cell only updates clickPos because no later branch matches it. Every other
     * branch needs the adapter and a non-null row at pos.
     */
    @Override
    public void onItemClickListener(int pos, int type, int id, View view) {
        if (type == R.layout.biz_show_item_new_sku_small) {

        } else if (type == R.layout.biz_show_item_new_sku_small_group) {
            onSkuSmallGroupItemClick(pos, id);
            return;
        }

        clickPos = pos;     //保持用于定制参数；

        if (LogUtils.DEBUG) {
            LogUtils.d("item点击事件", String.valueOf(pos));
        }

        if (mAdapter == null) {
            return;
        }
        GoodsDetailWrapper wrapper = mAdapter.getItem(pos);
        if (wrapper == null) {
            if (LogUtils.DEBUG) {
                LogUtils.d("Item click Wrapper Item is null");
            }
            return;
        }
        if (type == R.layout.biz_show_item_big_banner) {

            onBannerScrollClick(pos, id, wrapper);
        } else if (type == R.layout.biz_show_item_new_designer) {  //点击item
            onDesignerItemClick(pos, id, wrapper);
        } else if (type == R.layout.biz_show_item_new_feed_together) {

            // The dispatcher is handed the current adapter and list on each click, because
            // mWrapperList may have been replaced since initView.
            FeedWrapperClickDispatcher double_dispatcher = feedWrapperClickDispatcher.attachRequireParams(mAdapter, mWrapperList);
            double_dispatcher.onFeedTogetherClick(pos, id, wrapper);
            trackMoreClick(wrapper);

        } else if (type == R.layout.biz_show_item_new_feed_separate || type == R.layout.biz_show_item_new_feed_quality) {
            FeedWrapperClickDispatcher single_dispatcher = feedWrapperClickDispatcher.attachRequireParams(mAdapter, mWrapperList);
            single_dispatcher.switchFeedStatusForSingleColumn(pos, id, wrapper);
            trackMoreClick(wrapper);

        } else if (type == R.layout.biz_show_item_new_close) {

            FeedWrapperClickDispatcher dispatcher = feedWrapperClickDispatcher.attachRequireParams(mAdapter, mWrapperList);
            dispatcher.onCloseItemClick(pos, wrapper);

        } else if (type == R.layout.biz_show_item_new_sku_big) {

            onSkuBigItemClick(pos, id, wrapper);

        } else if (type == R.layout.biz_show_item_suite_header) {

            onSuiteTitleItemClick(pos, id, wrapper);

        } else if (type == R.layout.biz_show_item_new_comment_count) {

            onCommentCountItemClick(pos, id, wrapper);

        } else if (type == R.layout.biz_show_item_new_more) {

            onTitleAndMoreItemClick(pos, id, wrapper);

        } else if (type == R.layout.biz_show_item_new_comment_order_goto) {

            onCommentOrderGotoClick(pos, id, wrapper);

        } else if (type == R.layout.biz_show_item_new_comment_order) {  //订单晒单

            onCommentOrderClick(pos, id, wrapper);
        } else if (type == R.layout.biz_show_confirm_img_group || type == R.layout.biz_show_confirm_txt_group) {
            // An id of -1 from an option group marks a tap on an unusable value, which the handler
            // treats apart from a normal selection change.
            if (id == -1) {
                mConfirmOptionHandler.onInValidOptionClick(pos);
            } else {
                mConfirmOptionHandler.onItemOptionSelectChange(pos, type, wrapper, view);
            }
        } else if (type == R.layout.biz_show_item_img) {
            onItemImgClick(pos, id, wrapper, view);
        } else if (type == R.layout.biz_show_item_comment_text_img || type == R.layout.biz_show_item_comment_text_img_reply) {

            // The viewer receives a copy of the rows, so later removals from mWrapperList do not
            // shift the list it reads; a non-positive image total is passed as 0.
            List<GoodsDetailWrapper> datas = new ArrayList<>(mWrapperList);
            int totalImgCount = getTotalImgCount();
            ShowClickDispatcher.gotoImageViewer(getContainerActivity(), pos, view, datas, mItemId, 0, 10001, (totalImgCount > 0) ? totalImgCount : 0, view);
        } else if (type == R.layout.biz_show_item_new_feed_video || type == R.layout.biz_show_item_feed_video_preview) {

            Feed feed = wrapper.getFeed();
            if (feed != null) {
                VideoPlayerActivity.gotoVideoPlayerActivity(getContainerActivity(), feed.mp4);
            }

        } else if (type == R.layout.biz_show_item_sku_item_layout) {
            GoodsSkuItemModel skuItem = wrapper.getSkuItem();
            if (skuItem != null) {
                // The SKU summary style opens the confirm screen with the current option
                // selection; the suite style opens the suite screen only when suite rows exist;
                // the coupon style shows the coupon image in a dialog unless the activity is
                // finishing. Each style records its own analytics click even when nothing opens.
                if (skuItem.styleType == GoodsSkuItemModel.StyleType.TYPE_SKU) {
                    HashSet<String> select_option_set = mConfirmOptionHandler.getCurrentSelectOptionKVSet();
                    openConfirmFromDetail(mItemId, "", "", select_option_set, "add_shop_and_buy_now");
                    ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_detail_size_colour, GoodsDetailUtils.getGoodsTitle(getContainerActivity()), null);
                } else if (skuItem.styleType == GoodsSkuItemModel.StyleType.TYPE_SUITE) {
                    if (CollectionsUtil.isNotEmpty(mSuitesWrappers)) {
                        LogUtils.d("uuid: " + getActivityUuid());
                        ShowClickDispatcher.gotoGoodsSuitesActivity(mSuitesWrappers, getItemId(), getItem(), getActivityUuid());
                    }
                    ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_detail_suite_buy, GoodsDetailUtils.getGoodsTitle(getContainerActivity()), null);
                } else if (skuItem.styleType == GoodsSkuItemModel.StyleType.TYPE_COUPON) {
                    BaseImg mBaseImg = skuItem.couponImg;
                    if (mBaseImg != null && !getActivity().isFinishing()) {
                        ImageDialog dialog = ImageDialog.newInstance(mBaseImg.md5, mBaseImg.width, mBaseImg.height);
                        dialog.showAllowingStateLoss(getContainerActivity().getSupportFragmentManager(), "ImageDialog");
                    }
                    ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_detail_full_gift, GoodsDetailUtils.getGoodsTitle(getContainerActivity()), null);
                }
            }
        }
    }

    /**
     * Sends a feed click event carrying the feed's button text; non-feed rows are ignored.
     */
    public void trackMoreClick(GoodsDetailWrapper wrapper) {
        if (wrapper != null && wrapper.isFeed()) {
            String more = wrapper.getFeed().button_desc;
            ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_detail_feed, GoodsDetailUtils.getGoodsTitle(getContainerActivity()), more);
        }
    }


    /**
     * 滚动到最新；
     * banner item 左右滑动；
     *
     * @param pos
     * @param id
     * @param wrapper
     */
    private void onBannerScrollClick(int pos, int id, GoodsDetailWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        if (wrapper.isBanner()) {
            Banner banner = wrapper.getBanner();
            int skuSelectPos = banner.skuSelectPos;
            LogUtils.e("skuSelectPos: " + skuSelectPos);
            List<SkuImg> mSkuImgList = banner.mSkuImgList;
            // Maps the banner page index to a SKU image index: page 0 maps to the last image, page
            // imgSize plus 1 is ignored, and any other page maps to page minus 1. With 3 images,
            // page 0 gives index 2, page 2 gives index 1 and page 4 returns.
            if (CollectionsUtil.isNotEmpty(mSkuImgList)) {
                int imgSize = mSkuImgList.size();
                int skuIndex = 0;
                if (skuSelectPos == 0) {
                    skuIndex = imgSize - 1;
                } else if (skuSelectPos == imgSize + 1) {
                    return;
                } else {
                    skuIndex = skuSelectPos - 1;
                }
                // The image's id picks a SKU from the activity's map; it becomes the confirmed SKU
                // and the price is refreshed with banner scrolling turned off.
                SkuImg skuImg = CollectionsUtil.getItem(mSkuImgList, skuIndex);
                if (skuImg != null) {
                    Sku sku = Sku.getSkuFromMapById(getSkuMap(), skuImg.id);
                    Item item = getItem();
                    item.confirmedSku = sku;
                    updatePriceAndPromotions(false);
                }
            }
        }
    }

    /**
     * Total comment image count from the cached comment group, or 0 before cacheCommentData has
     * found one.
     */
    private int getTotalImgCount() {
        if (mCommentCount != null) {
            CommentContainer group = mCommentCount.getCommentGroup();
            if (group != null) {
                return group.totalImgCount;
            }
        }
        return 0;
    }

    /**
     * Opens the share-order images at the index of the tapped cell inside its block. The block
     * starts at the title row found by getTypePosByListAndEndPos up to pos; with the title at 10
     * and a tap at 13, image 13 minus 10 minus 1, which is 2, is opened. A title at 0 or none
     * found opens nothing.
     */
    private void onItemImgClick(int pos, int id, GoodsDetailWrapper wrapper, View view) {
        BaseImg baseImg = wrapper.getBaseImg();
        if (baseImg != null) {
            if (baseImg instanceof ShareOrder) {
                ShareOrder mShareOrder = (ShareOrder) baseImg;
                if (baseImg.mImgType == BaseImg.Type.TYPE_SHARE_ORDER) {
                    int descriptionPos = ZZGridEntity.getTypePosByListAndEndPos(mWrapperList, R.layout.biz_show_item_new_title, pos);
                    if (descriptionPos > 0) {
                        int clickPos = pos - descriptionPos - 1;    //点击位置计算
                        ZZUIBusDispatcher.gotoImageViewActivity(getContainerActivity(), mShareOrder.images, clickPos, false);
                    }
                }
            }
        }
    }


    /**
     * Only the goto button opens the order comment screen; goods id and offline flag come from the
     * row's send parameters, and the activity uuid is passed along with the detail comment request
     * code.
     */
    private void onCommentOrderGotoClick(int pos, int id, GoodsDetailWrapper wrapper) {
        if (id == R.id.biz_show_comment_order_goto_btn) {
            GoodsDetailWrapper item = mAdapter.getItem(pos);
            if (item != null && item.isSendOrderCommentGoto()) {
                SendOrderParams mParams = item.getSendCommentParamsGoto();
                String goodsId = mParams.getGoodsId();
                int offline = mParams.getOffline();
                ZZUIBusDispatcher.gotoOrderComment(getContainerActivity(), null, goodsId, offline, OrderExtConstants.SHARE_ORDER_SEND, OrderExtConstants.BIZ_ORDER_REQUEST_CODE_DETAIL_COMMENT, mActivityUuid);
            }
        }
    }

    /**
     * A tap on the submit text removes this order row when pos is above 1 and the row above is a
     * plain or reply comment, after toggling that comment's reply state; taps on the content text
     * do nothing.
     */
    private void onCommentOrderClick(int pos, int id, GoodsDetailWrapper wrapper) {
        int count = mAdapter.getItemCount();
        LogUtils.d("onCommentOrderClick");
        if (id == R.id.biz_show_comment_order_content_tv) {
        } else if (id == R.id.biz_show_comment_order_submit_tv) {
            int prePos = pos - 1;
            if (pos > 1) {
                int type = getItemTypeByPos(prePos);
                if (type == R.layout.biz_show_item_comment_text || type == R.layout.biz_show_item_comment_text_reply) {
                    GoodsDetailWrapper preWrapper = getPrePosItem(pos);
                    if (preWrapper != null) {
                        Comment comment = preWrapper.getComment();
                        if (comment != null) {
                            comment.isReplyOrCloseToggle();    //评论回复
                        }
                    }
                    mAdapter.removeDataWithNotify(pos);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Walks from currentPos down to 1 and overwrites the result on each match, so it returns the
     * lowest matching position above 0, not the nearest one; 0 means no match.
     */
    private int getSpecItemPos(int currentPos, int type) {
        int pos = 0;
        while (currentPos > 0) {
            GoodsDetailWrapper wrapper = mAdapter.getItem(currentPos);
            if (wrapper != null && getItemType(wrapper) == type) {
                pos = currentPos;
            }
            currentPos--;
        }
        return pos;
    }

    /**
     * Switches the GoodsNewActivity to a tab picked by the title type: share orders and suites go
     * to tab 4, comments to tab 4 with a true flag, recommended boxes to tab 2. Other types and
     * suite hosts do nothing.
     */
    private void onTitleAndMoreItemClick(int pos, int id, GoodsDetailWrapper wrapper) {
        if (LogUtils.DEBUG) {
            LogUtils.d("click more item");
        }
        Title title = wrapper.getTitle();
        if (title != null) {

            int typeOfPage = title.getType();
            AppCompatActivity swithchActivity = getContainerActivity();
            if (swithchActivity != null && swithchActivity instanceof GoodsNewActivity) {
                GoodsNewActivity mActivity = (GoodsNewActivity) swithchActivity;
                switch (typeOfPage) {
                    case Title.Type.TYPE_SHARE_ORDER:
                        mActivity.updateTabAndVp(4);
                        break;
                    case Title.Type.TYPE_COMMENT:
                        mActivity.updateTabAndVp(4, true);
                        break;
                    case Title.Type.TYPE_RECOMMEND_BOX:
                        mActivity.updateTabAndVp(2);
                        break;
                    case Title.Type.TYPE_SUITES:   //品牌介绍；
                        mActivity.updateTabAndVp(4);
                        break;
                }
            }
        }
    }


    /**
     * Handles the buy tap on a suite header. daysBetween on the end time must be above 0; a parse
     * failure leaves 0, so an unreadable date is treated as ended and a toast is shown. Otherwise
     * the confirm screen opens with the suite id and the current option selection.
     */
    private void onSuiteTitleItemClick(int pos, int id, GoodsDetailWrapper wrapper) {
        Suite mSuite = wrapper.getSuite();
        if (mSuite != null) {
            if (id == R.id.biz_show_suite_header_buy_tv) {
                boolean isGoodsNewActivity = getContainerActivity() instanceof GoodsNewActivity;  //false为组合购入
                int daysCount = 0;
                try {
                    daysCount = DateTimeUtils.daysBetween(mSuite.endTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (daysCount <= 0) {
                    ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_show_detail_suite_end_toast, false);
                    return;
                }
                String suiteID = mSuite.id;
                String itemId = getItemId();
                if (StringUtils.isNotBlank(itemId)) {
                    HashSet<String> select_option_set;
                    // Tab 0 reads the selection from its own handler; other tabs read it from the
                    // detail-tab rows tab 0 stored on the activity, and pass null when those were
                    // never stored.
                    if (currentTabIndex == 0) {
                        select_option_set = mConfirmOptionHandler.getCurrentSelectOptionKVSet();
                    } else {
                        List<GoodsDetailWrapper> datasAtDetailTab = getMActivity().datasAtDetailTab;
                        select_option_set = datasAtDetailTab != null ? mConfirmOptionHandler.getCurrentSelectOptionKVSet(datasAtDetailTab) : null;
                    }
                    // In GoodsNewActivity the buy type is null; in a suite host it is the designer
                    // add-and-buy type, and the analytics event differs the same way.
                    openConfirmFromDetail(itemId, "", suiteID, select_option_set, (isGoodsNewActivity ? null : "add_shop_and_buy_now_designer"));
                }
                ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), isGoodsNewActivity ? ZZSenorClickType.TYPE_detail_first_addto_cart : ZZSenorClickType.TYPE_detail_first_addto_cart_designer_group, GoodsDetailUtils.getGoodsTitle(getContainerActivity()), null);
            }
        }
    }

    private GoodsDetailWrapper getNextPosItem(int pos) {
        return mAdapter.getItem(pos + 1);
    }

    private GoodsDetailWrapper getPrePosItem(int pos) {
        return mAdapter.getItem(pos - 1);
    }

    private GoodsDetailWrapper getItem(int pos) {
        return mAdapter.getItem(pos);
    }

    /**
     * Returns the row's item type, which is its layout id, or 0 for a missing row.
     */
    private int getItemTypeByPos(int pos) {
        GoodsDetailWrapper wrapper = getItem(pos);
        return wrapper != null ? getItemType(wrapper) : 0;
    }

    private int getItemType(GoodsDetailWrapper wrapper) {
        return wrapper != null ? wrapper.option.getItemType() : 0;
    }

    /**
     * Switches the comment section between share orders, comments and questions. Every row after
     * pos is removed and the chosen list is appended; with 40 rows and the count row at 30, rows
     * 39 down to 31 go and the new list follows row 30. The codes 6 and 3 match the ones
     * insertNewComment uses for its share-order and comment more rows.
     */
    private void onCommentCountItemClick(int pos, int id, GoodsDetailWrapper detailWrapper) {
        CommentCount commentCount = detailWrapper.getCommentCount();
        List<GoodsDetailWrapper> dataLists = new ArrayList<>();
        CommentContainer group = null;
        if (commentCount != null) {
            group = commentCount.getCommentGroup();
        }
        if (id == R.id.biz_show_comment_share_radio_btn) {
            commentCount.setSelectType(6);
            if (group != null) {
                dataLists = group.shareOrderInfo;
            }
        } else if (id == R.id.biz_show_comment_talk_radio_btn) {
            commentCount.setSelectType(3);
            if (group != null) {
                dataLists = group.commentInfo;
            }
        } else if (id == R.id.biz_show_comment_faq_radio_btn) {
            commentCount.setSelectType(5);
            if (group != null) {
                dataLists = group.faqInfo;
            }
        }

        // Removing from the end keeps the lower indices valid while the loop runs.
        for (int i = mWrapperList.size() - 1; i > pos; i--) {
            mAdapter.removeData(i);
        }
        // An id matching no radio button, or a missing group, leaves dataLists empty, so the
        // section is just cleared below the count row.
        if (dataLists != null) {
            mAdapter.addData(dataLists);
        }

        mAdapter.notifyDataSetChanged();
    }

    private void logCurrentThread() {
        LogUtils.d("currentThread; " + Thread.currentThread().getName());
    }

    /**
     * sku 选择属性更新；
     *
     * @param changeEvent
     */

    @Subscribe
    public void onSelectOptionChangeEvent(SkuOptionChangeEvent changeEvent) {
        long uuid = getActivityUuid();
        if (changeEvent != null) {

            // Only events aimed at this activity's uuid are taken; a target of 0 is rejected, so a
            // fragment without a host, whose uuid reads as 0, never matches.
            if (changeEvent.target > 0 && changeEvent.target == uuid) {
                LogUtils.d("SkuOptionChangeEvent ");
                selectOptionSetFromConfirm = CollectionsUtil.parseStrSetFromStr(changeEvent.selectOptionKVStr);
                HashSet<String> inValidOptionSet = CollectionsUtil.parseStrSetFromStr(changeEvent.disableOptionKVStr);
                // An empty selection from the confirm screen resets the handler; otherwise the
                // selection is applied and synced before the summary is rebuilt, and the disabled
                // single-value options are applied before the list redraws.
                if (selectOptionSetFromConfirm.size() == 0) {
                    mConfirmOptionHandler.onReciveReloadEvent();
                } else {
                    mConfirmOptionHandler.attachSelectOptionValSetFromItemConfirm(selectOptionSetFromConfirm);
                    mConfirmOptionHandler.syncSelectChangeEventAfterAttachVal();
                    parseSkuSelectTitle();
                    mConfirmOptionHandler.attachOneValOptionDisableSet(inValidOptionSet);
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
    }


    //----------event--------//
    @Subscribe
    public void onSendCommentEvent(SendCommentEvent evnt) {
        // Only tab 0 handles comment send events; other tabs return at once.
        if (typePos != 0) {
            return;
        }
        long uuid = ((ZZBaseActivity) getContainerActivity()).getUuid();
        if (evnt != null) {
            if (evnt.target > 0 && evnt.target == uuid) {
                // The start event shows loading; the end event clears the sticky comment
                // parameters, inserts the new comment after the comment-count row when one exists
                // above position 0, and hides loading.
                if (evnt.isStartSend) {
                    showLoading();
                } else {
                    clearShareOrderItem();
                    LogUtils.d("onSendCommentEvent--- isend");
                    Comment comment = evnt.comment;
                    if (comment != null) {
                        int commentPos = getItemItemFromEnd(R.layout.biz_show_item_new_comment_count);
                        if (commentPos != 0) {
                            insertNewComment(commentPos, clickPos, comment);
                        }
                    }
                    dismissLoading();
                }
            }
        }
    }

    /**
     * 评论完成参数清除
     */
    private void clearShareOrderItem() {
        // Posts the comment group with zero counts as a sticky event, so a subscriber that
        // registers later still receives the latest one; nothing is posted before a comment count
        // has been cached.
        if (mCommentCount != null) {
            CommentContainer mCommentGroup = mCommentCount.getCommentGroup();
            SendCommentParamsEvent mCommentParamsEvent = new SendCommentParamsEvent(getUuid(), mCommentGroup, 0, 0);
            LogUtils.d("onSendCommentParamsEvent sending....");
            EventBus.getDefault().postSticky(mCommentParamsEvent);
        }
    }

    /**
     * Increments the overall total on the cached count and the share or order-comment total on the
     * count row found from updateCount, then redraws row updateCount.
     */
    private void updateCommentCount(boolean isShareOrder, int updateCount, Comment addComment) {

        if (mCommentCount != null) {
            mCommentCount.all++;

            CommentCount commentCount = getCommentCountFromPos(updateCount);
            if (commentCount != null) {
                if (isShareOrder) {
                    commentCount.shareCount++;
                } else {
                    commentCount.orderCommentAll++;
                }
            }
            mAdapter.notifyItemChanged(updateCount);
        }
    }

    /**
     * Returns the uuid used to match events and passed to the confirm screen: the mUuid field for
     * a suite host, getUuid for other hosts, and 0 with no host.
     */
    private long getActivityUuid() {
        if (getContainerActivity() == null) {
            return 0;
        }
        if (getContainerActivity() instanceof GoodsSuiteActivity) {
            GoodsSuiteActivity activity = (GoodsSuiteActivity) getContainerActivity();
            return activity.mUuid;
        } else {
            return ((ZZBaseActivity) getContainerActivity()).getUuid();
        }
    }

    /**
     * Adds a sent comment to the count row's cached share-order or comment list and, when that row
     * allows it, replaces every adapter row after currentPos with the list. Only lists with more
     * than one row are edited: an error row is swapped for the new comment at the end, otherwise
     * the comment goes in at index 1, keeping index 0 first.
     */
    private void insertNewComment(int currentPos, int pos, Comment comment) {
        if (comment == null) {
            return;
        }
        GoodsDetailWrapper addWrapper = new GoodsDetailWrapper(comment);
        GoodsNewActivityReformer.createCommentWrapper(addWrapper, comment);
        boolean isShareOrderComment = comment.shaidan;
        // The count row is looked up from the last row, so it is the lowest comment-count row
        // above position 0.
        CommentCount commentCount = getCommentCountFromPos(mAdapter.getItemCount() - 1);
        if (commentCount != null) {
            if (commentCount.ismCommentGroup()) {
                CommentContainer group = commentCount.getCommentGroup();
                List<GoodsDetailWrapper> groupDataList;
                if (isShareOrderComment) {
                    groupDataList = group.shareOrderInfo;
                } else {
                    groupDataList = group.commentInfo;
                }
                if (groupDataList != null && groupDataList.size() > 1) {
                    if (isContainError(groupDataList)) {
                        int errorPos = ZZGridEntity.getTypePosByListAndEndPos(groupDataList, R.layout.biz_show_item_new_zzerror);
                        groupDataList.remove(errorPos);
                        groupDataList.add(addWrapper);
                    } else {
                        boolean isContainEidted = GoodsDetailUtils.isContainTypeFromEnd(groupDataList, R.layout.biz_show_item_new_comment_order);    //包含
                        boolean isContainmore = GoodsDetailUtils.isContainType(groupDataList, R.layout.biz_show_item_new_more);    //包含
                        // groupSize drops the order row when isContainTypeFromEnd finds one, and
                        // then the more row too when present; five rows with both found give 5
                        // minus 2, which is 3.
                        int groupSize = groupDataList.size();
                        if (isContainEidted) {
                            groupSize--;
                            if (isContainmore) {
                                groupSize--;
                            }
                        }
                        // With 3 or more counted rows the list keeps its length: the last comment
                        // goes and the new one enters at index 1, so header, c1, c2, c3 becomes
                        // header, new, c1, c2. With fewer, the new one is only added, and at
                        // exactly 2 a more row of type 6 or 3 is appended as well.
                        if (groupSize >= 3) {
                            if (GoodsDetailUtils.isContainType(groupDataList, R.layout.biz_show_item_new_more)) {
                                groupDataList.remove(groupDataList.size() - 2); //移除“更多”之前的最后一条
                            } else {
                                groupDataList.remove(groupDataList.size() - 1); //list移除最后一个
                            }
                            groupDataList.add(1, addWrapper);   //头部添加
                        } else {
                            groupDataList.add(1, addWrapper);   //头部添加
                            if (groupSize == 2) {
                                int moreType = isShareOrderComment ? 6 : 3;
                                GoodsDetailWrapper moreWrapper = GoodsNewActivityReformer.createCommentMoreByType(moreType);
                                if (moreWrapper != null) {
                                    groupDataList.add(moreWrapper);
                                }
                            }
                        }
                        // A share-order comment also drops the last order-goto row found by
                        // getShareOrderItemPos; -1 means there is none.
                        if (isShareOrderComment) {    //如果为已晒单,需要移除特定项
                            int desPos = getShareOrderItemPos(groupDataList);
                            if (desPos >= 0) {
                                groupDataList.remove(desPos);
                            }
                        }
                    }
                }
                // The border is recomputed after the edit so the comment that is now last in the
                // block has none.
                setLastCommentNotShowDivider(groupDataList);
                if (isShareOrderComment) {
                    group.shareOrderInfo = groupDataList;
                } else {
                    group.commentInfo = groupDataList;
                }
                if (groupDataList != null) {
                    // canUpdate decides whether the visible rows change, but the adapter is
                    // redrawn either way. Rows are removed from the end down to currentPos plus 1
                    // before the list is inserted at that position.
                    if (commentCount.canUpdate(comment) && CollectionsUtil.isNotEmpty(mWrapperList)) {
                        int count = mAdapter.getItemCount() - 1;
                        int startPos = currentPos + 1;
                        while (count >= startPos) {
                            mAdapter.removeData(count);
                            count--;
                        }
                        mAdapter.addData(groupDataList, startPos);
                    }
                    LogUtils.d("send comment notifyDataSetChanged");
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Returns the index of the last order-goto row, or -1.
     */
    private int getShareOrderItemPos(List<GoodsDetailWrapper> groupDataList) {
        int desPos = -1;
        if (CollectionsUtil.isNotEmpty(groupDataList)) {
            for (int i = 0; i < groupDataList.size(); i++) {
                GoodsDetailWrapper shareWrapper = groupDataList.get(i);
                if (shareWrapper != null && getItemType(shareWrapper) == R.layout.biz_show_item_new_comment_order_goto) {
                    desPos = i;
                }
            }
        }
        return desPos;
    }

    /**
     * Turns off the border of the last comment: the row two before the end when the list has a
     * more row, else the final row. Five rows with a more row target index 3.
     */
    private void setLastCommentNotShowDivider(List<GoodsDetailWrapper> groupDataList) {
        if (CollectionsUtil.isNotEmpty(groupDataList)) {
            int size = groupDataList.size();
            if (GoodsDetailUtils.isContainType(groupDataList, R.layout.biz_show_item_new_more)) {
                if (size >= 2) {
                    size--;
                    size--;
                    setPosCommentShowDivider(groupDataList, size);
                }
            } else {
                size = size - 1;
                setPosCommentShowDivider(groupDataList, size);
            }
        }
    }

    /**
     * Ignores an out-of-range index or a row that is not a comment.
     */
    private void setPosCommentShowDivider(List<GoodsDetailWrapper> groupDataList, int pos) {
        if (CollectionsUtil.isNotEmpty(groupDataList) && pos >= 0 && pos < groupDataList.size()) {   //取最后一个评论设置
            GoodsDetailWrapper last = groupDataList.get(pos);
            if (last != null && last.isComment()) {
                last.getComment().setShowBorder(false);
            }
        }
    }

    /**
     * True when any row in the list is an error placeholder.
     */
    private boolean isContainError(List<GoodsDetailWrapper> groupDataList) {
        boolean isContain = false;
        for (GoodsDetailWrapper wrapper : groupDataList) {
            if (wrapper.option.getItemType() == R.layout.biz_show_item_new_zzerror) {
                isContain = true;
            }
        }
        return isContain;
    }

    /**
     * Scans from the last row down to 1 and overwrites on each match, so the result is the lowest
     * matching position above 0; 0 means none, which onSendCommentEvent treats as no count row.
     */
    private int getItemItemFromEnd(int type) {
        int pos = 0;
        int count = mAdapter.getItemCount() - 1;
        while (count > 0) {
            GoodsDetailWrapper wrapper = mAdapter.getItem(count);
            if (wrapper != null && wrapper.option.getItemType() == type) {
                pos = count;
            }
            count--;
        }
        return pos;
    }

    /**
     * Returns the model of the lowest comment-count row between 1 and pos, or null when there is
     * none.
     */
    private CommentCount getCommentCountFromPos(int pos) {
        int index = getSpecItemPos(pos, R.layout.biz_show_item_new_comment_count);
        if (index != 0) {
            GoodsDetailWrapper commentCountWrapper = mAdapter.getItem(index);
            if (commentCountWrapper != null) {
                return commentCountWrapper.getCommentCount();
            }
        }
        return null;
    }

    /**
     * Wraps an image url and SKU id in a SkuImg and passes it to the banner update below.
     */
    public void updateBannerImg(String imgUrl, int skUid, boolean scroll) {
        LogUtils.e("imgUrl: " + imgUrl + "; sku ItemId: " + skUid);
        SkuImg skuImg = new SkuImg();
        skuImg.id = skUid;
        skuImg.img = imgUrl;
        updateBannerImg(skuImg, scroll);
    }

    /**
     * Returns the first position whose row is the big banner, or 0 when there is none; positions
     * the adapter returns as null are skipped.
     */
    public int getBannerWrapperPosition() {
        int targetIndex = 0;
        for (int i = 0; i < mWrapperList.size(); i++) {
            GoodsDetailWrapper valWrapper = mAdapter.getItem(i);
            if (valWrapper != null) {
                GoodsDetailWrapper bannerWrapper = mWrapperList.get(i);
                if (bannerWrapper.option.getItemType() == R.layout.biz_show_item_big_banner) {
                    targetIndex = i;
                    break;
                }
            }
        }
        return targetIndex;
    }

    public GoodsDetailWrapper getBannerWrapper() {
        int itemPos = getBannerWrapperPosition();
        return mAdapter.getItem(itemPos);
    }

    /**
     * Puts the SKU image first in the banner model and redraws the banner row. The redraw is
     * posted to the calling thread's looper, so it runs after the current callback returns; new
     * Handler() needs a thread with a Looper, such as the main thread.
     */
    private void updateBannerImg(SkuImg skuImg, boolean scroll) {
        final int desPos = getBannerWrapperPosition();
        if (skuImg != null) {
            GoodsDetailWrapper bannerWrapper = mAdapter.getItem(desPos);
            Banner banner = bannerWrapper != null ? bannerWrapper.getBanner() : null;
            if (banner != null) {
                banner.setScroll(scroll);   //更新banner cardView 滑动
                bannerWrapper.setBanner(banner);
                banner.replaceOldToFirst(skuImg, scroll);

                final int finalDesPos = desPos;
                new Handler().post(new Runnable() {
                    public void run() {
                        if (mAdapter != null) {
                            mAdapter.notifyItemChanged(finalDesPos);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the price text on the banner model and redraws that row through the same posted call; a
     * null price or a missing banner leaves the banner unchanged.
     */
    public void updateBannerPriceAndPromotions(CharSequence priceShow, String couponTitle, boolean scroll) {
        final int desPos = getBannerWrapperPosition();
        if (priceShow != null) {                //在售状态
            GoodsDetailWrapper bannerWrapper = mAdapter.getItem(desPos);
            Banner mBanner = bannerWrapper != null ? bannerWrapper.getBanner() : null;
            if (mBanner == null) {
                return;
            }
            mBanner.setScroll(scroll);  //更新banner cardView 滑动
            mBanner.setPriceShow(priceShow);
            bannerWrapper.setBanner(mBanner);
            final int finalDesPos = desPos;
            new Handler().post(new Runnable() {
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(finalDesPos);
                    }
                }
            });
        }
    }

    /**
     * Opens the full-screen viewer over the SKU images, starting at the SKU's current index.
     */
    private void onSkuBigItemClick(int pos, int id, GoodsDetailWrapper wrapper) {
        SkuInfo mSkuInfo = wrapper.getSkuInfo();
        if (mSkuInfo != null) {
            List<BaseImg> mSkuImgList = mSkuInfo.getSkuImgList();
            if (CollectionsUtil.isNotEmpty(mSkuImgList)) {
                int currentsku_pos = mSkuInfo.getCurrentPos();
                ZZUIBusDispatcher.gotoImageViewActivity(getContainerActivity(), mSkuImgList, currentsku_pos, false);
            }
        }
    }

    /**
     * Handles a tap on a small SKU cell. A repeat of the last index is ignored. Otherwise the
     * small group row's selection changes, that row and the big SKU row are redrawn with the
     * returned SkuInfo, and a SkuSelectEvent carries the index to other fragments of the same
     * activity. The last index is stored even when nothing changed.
     */
    private void onSkuSmallGroupItemClick(int skuPos, int id) {
        LogUtils.d("onSkuSmallGroupItemClick: " + skuPos);
        if (mCurrentSkuSmallPos != skuPos) {
            if (bigSkuPos == 0) {
                bigSkuPos = ZZGridEntity.getTypePosByList(mWrapperList, R.layout.biz_show_item_new_sku_big);
            }

            int desPos = ZZGridEntity.getTypePosByList(mWrapperList, R.layout.biz_show_item_new_sku_small_group);

            GoodsDetailWrapper skuWrapper = getItem(desPos);
            if (skuWrapper != null) {
                SkuInfo mSkuInfo = skuWrapper.getSkuInfo();
                if (mSkuInfo != null) {
                    SkuInfo afterSelectSkuInfo = mSkuInfo.setSelect(skuPos);
                    if (afterSelectSkuInfo != null) {
                        mSkuInfo.isUpdateSkuSmallGroup = true;
                        mAdapter.notifyItemChanged(desPos);
                        LogUtils.d("SkuSelectEvent send post .......");
                        // The event holds both the activity uuid and this fragment's uuid, so
                        // onSkuSelectEvent in this same fragment skips its own post.
                        EventBus.getDefault().post(new SkuSelectEvent(mActivityUuid, getUuid(), skuPos));

                        GoodsDetailWrapper wrapper2 = mAdapter.getItem(bigSkuPos);
                        wrapper2.setSkuInfo(afterSelectSkuInfo);
                        mAdapter.notifyItemChanged(bigSkuPos);
                    }
                }

            }

        }
        this.mCurrentSkuSmallPos = skuPos;
    }


    /**
     * @param pos
     * @param designerId
     * @param wrapper
     */
    private void onDesignerItemClick(int pos, int designerId, GoodsDetailWrapper wrapper) {
        onDesignerItemClick(designerId, wrapper.getDesigner());
    }

    /**
     * The play image starts the designer's video when it has an mp4 url; any other target opens
     * the designer detail using the designer's did.
     */
    private void onDesignerItemClick(int did, Designer designer) {
        if (designer == null) {
            return;
        }
        String url = designer.did;
        if (did == R.id.biz_show_new_designer_play_img) {
            Feed feed = designer.getVideoFeed();
            if (feed != null) {
                String mpv = feed.mp4;
                if (mpv != null) {
                    VideoPlayerActivity.gotoVideoPlayerActivity(getContainerActivity(), mpv);
                }
            }

        } else {
            ZZUIBusDispatcher.gotoDesignerDetail(url);
        }
    }


    /*****************saveInstance*****************/

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        // Only typePos, mItemId and mActivityUuid are written. The show listener is not part of
        // the saved state.
        outState.putInt("typePos", typePos);
        outState.putString("mItemId", mItemId);
        outState.putLong("mActivityUuid", mActivityUuid);
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Reads back the three values written by onZZSaveInstanceState under the same keys; a
        // missing key reads as 0 or null.
        typePos = savedInstanceState.getInt("typePos");
        mItemId = savedInstanceState.getString("mItemId");
        mActivityUuid = savedInstanceState.getLong("mActivityUuid");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CODE_ITEM_DETAIL is the request code set in openConfirmFromDetail. For
        // add-to-cart results, the cart animation starts 500 ms later, and onAnimEnd shows the
        // toast.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == OrderExtConstants.REQUEST_CODE_ITEM_DETAIL) {
            String mBuyType = data.getStringExtra("buy_Type");
            if ("add_shop".equals(mBuyType) || "add_shop_and_buy_now".equals(mBuyType)) {
                if (mBottomAction != null) {
                    mBottomAction.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBottomAction.addCartAnim(GoodsNewFragment.this);
                        }
                    }, 500);
                }

            }
            return;
        }
        // Every other result is handed to the share-order row as a photo event, whatever its
        // request code.
        LogUtils.d("CommentOrderItem");
        SendCommentOrderPhotoEvent cEvent = new SendCommentOrderPhotoEvent();
        cEvent.requestCode = requestCode;
        cEvent.resultCode = resultCode;
        cEvent.data = data;
        updateSendOrderItem(cEvent);
    }

    @Override
    public void onAnimEnd() {
        ToastUtils.showBottomToast(AppContextUtil.getContext(), R.string.biz_show_buyconfirm_cart_add_success, true);
    }

    /**
     * Finds the order row with getTypePosByListAndEndPos, marks its send parameters as having a
     * photo update with the event attached, and redraws it; nothing happens when that position
     * holds no send-order row.
     */
    private void updateSendOrderItem(SendCommentOrderPhotoEvent cEvent) {
        int pos = ZZGridEntity.getTypePosByListAndEndPos(mWrapperList, R.layout.biz_show_item_new_comment_order);
        GoodsDetailWrapper commentOrderWrapper = getItem(pos);
        if (commentOrderWrapper != null) {
            if (commentOrderWrapper.isSendOrderComment()) {
                SendCommentParams sendCommentParams = commentOrderWrapper.getSendCommentParams();
                sendCommentParams.setUpdateOrderPhoto(true);
                sendCommentParams.setPhotoEvent(cEvent);
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(pos);
                }
            }
        }
    }


    /**
     * Registers with EventBus in onCreate and unregisters in onDestroy, so the subscriptions cover
     * the whole fragment life, with or without a view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        LogUtils.d("register EventBus");
    }

    /**
     * Unregisters before the base teardown and releases the feed dispatcher when initView built
     * one.
     */
    @Override
    public void onDestroy() {
        EventBus eventBus = EventBus.getDefault();
        eventBus.isRegistered(this);
        EventBus.getDefault().unregister(this);
        LogUtils.d("unregister EventBus");
        if (feedWrapperClickDispatcher != null) {
            feedWrapperClickDispatcher.recycle();
        }
        super.onDestroy();
    }

    /**
     * Applies a small-SKU choice made in another fragment of the same activity; its own posts are
     * skipped by comparing fragment uuids. Unlike the tap path it redraws the whole list and
     * leaves the big SKU row and mCurrentSkuSmallPos alone.
     */
    @Subscribe
    public void onSkuSelectEvent(SkuSelectEvent event) {
        if (event != null) {
            if (event.uuid == mActivityUuid && event.fragmentUuid != getUuid()) {
                LogUtils.d("EventBus pos: " + typePos);
                int skuPos = event.selctSkuPos;
                int desPos = ZZGridEntity.getTypePosByList(mWrapperList, R.layout.biz_show_item_new_sku_small_group);
                GoodsDetailWrapper skuWrapper = getItem(desPos);
                if (skuWrapper != null) {
                    SkuInfo mSkuInfo = skuWrapper.getSkuInfo();
                    if (mSkuInfo != null) {
                        SkuInfo afterSelectSkuInfo = mSkuInfo.setSelect(skuPos);
                        if (afterSelectSkuInfo != null) {
                            mSkuInfo.isUpdateSkuSmallGroup = true;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the cart count from the unread event and shows it on the bottom bar.
     */
    @Subscribe
    public void onReciveUnAppReadEvent(AppUnReadEvent event) {
        LogUtils.w("收到购物车数量更新");
        if (event != null) {
            LogUtils.e();
            setBottomCartCount(event.cartCount);
        }
    }

    /**
     * Shows the cart count the nav bar already holds, if it holds one.
     */
    private void updateCartCount() {
        AppUnReadEvent zzUnReadEvent = ZZNavBarView.getUnReadEvent();
        if (zzUnReadEvent != null) {
            setBottomCartCount(zzUnReadEvent.cartCount);
        }
    }

    /**
     * Sets the given count only when the nav bar holds an unread event and the bottom bar exists.
     */
    private void setBottomCartCount(int count) {
        AppUnReadEvent zzUnReadEvent = ZZNavBarView.getUnReadEvent();
        if (zzUnReadEvent != null) {
            if (mBottomAction != null) {
                mBottomAction.setCartCount(count);
            }
        }
    }


    //------------------------bottom 事件处理---------------//

    @Override
    public void onClick(View v) {
        // The analytics agent is told about the click first and the auto-track helper last; in
        // between, a tap on the bottom bar's own view opens the confirm screen when a goods id is
        // known.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        String itemId = getItemId();
        if (id == R.id.biz_show_detail_buy_bottom_action) {
            if (StringUtils.isNotBlank(itemId)) {
                HashSet<String> select_option_set = mConfirmOptionHandler.getCurrentSelectOptionKVSet();
                openConfirmFromDetail(mItemId, "", "", select_option_set, null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The option selection is read once for every bar action, even ones that do not open the
     * confirm screen. Add and buy need a non-blank item id and pass add_shop or buy_now;
     * onActivityResult starts the cart animation for add_shop but not for buy_now.
     */
    @Override
    public void onBottomActionClick(int index) {
        LogUtils.d("index: " + index);
        HashSet<String> select_option_set = mConfirmOptionHandler.getCurrentSelectOptionKVSet();
        switch (index) {
            case ShippingCartBottomAction.ClickType.CONTACT:   // 联系客服
                gotoContactPage();
                ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_detail_service, GoodsDetailUtils.getGoodsTitle(getContainerActivity()), null);
                break;
            case ShippingCartBottomAction.ClickType.SHIP_CARD:   //跳转购物车
                ZZUIBusDispatcher.gotoCartlist();
                ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_detail_cart, GoodsDetailUtils.getGoodsTitle(getContainerActivity()), null);
                break;
            case ShippingCartBottomAction.ClickType.ADD:    //添加购物车
                if (StringUtils.isNotBlank(mItemId)) {
                    openConfirmFromDetail(mItemId, "", "", select_option_set, "add_shop");    //默认添加购物车
                }
                ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_detail_addto_cart, GoodsDetailUtils.getGoodsTitle(getContainerActivity()), null);
                break;
            case ShippingCartBottomAction.ClickType.BUY: //立即购买；
                if (StringUtils.isNotBlank(mItemId)) {
                    openConfirmFromDetail(mItemId, "", "", select_option_set, "buy_now");    //默认购买
                }
                ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_detail_soon_buy, GoodsDetailUtils.getGoodsTitle(getContainerActivity()), null);
                break;
        }
    }


    /**
     * Builds a customer-service product card from the banner: title, price as text, a 120 by 120
     * image url when the item has a default image, and the item's page url; without a banner no
     * contact page opens.
     */
    private void gotoContactPage() {
        Banner banner = GoodsDetailUtils.getBannerByAdapter(mAdapter);
        if (banner != null) {
            String name = banner.title;
            String price = banner.price + "";
            String itemUrl;
            String imageUrl = null;
            String defaultShowImg = getItem().defaultShowImg;
            if (!TextUtils.isEmpty(defaultShowImg)) {
                imageUrl = ZZImageloader.getImageUrl(defaultShowImg, 120, 120, ZZImageloader.normalImageQuality);
                LogUtils.d("md5: " + imageUrl);
            }
            itemUrl = BaseAPI.getItemUrl(banner.itemId);
            ZZUdeskCommodityItem item = new ZZUdeskCommodityItem(itemUrl, price, imageUrl, name);
            ZZUIBusDispatcher.gotoContactPage(getContainerActivity(), item);
        }
    }

    // 打开订单确认页，addCartorByNow 为购买方式
    private void openConfirmFromDetail(String itemId, String buyType, String suiteId, HashSet<String> optionSet, String addCartorByNow) {
        // Uses the request code that onActivityResult checks for cart results. A null optionSet
        // sends empty strings; otherwise the selection and the set of options whose only value
        // cannot be used are both sent in HashSet.toString form, such as [a, b], in no fixed
        // order.
        int COUPON_SELECT_REQUEST_CODE = OrderExtConstants.REQUEST_CODE_ITEM_DETAIL;
        String selectedOptionKvStr = "";
        String inValidOptionKVStr = "";
        if (optionSet != null) {
            HashSet<String> disbleSet = new HashSet<>();
            List<ConfirmOptionWrapper> oWrapperlst = mConfirmOptionHandler.getOptionWrapperList();

            for (ConfirmOptionWrapper item : oWrapperlst) {
                if (CollectionsUtil.isListNotBlank(item.optionValueWrappers)) {
                    if (item.onlyOneValCanNotUse()) {
                        disbleSet.add(item.getOlnyOneValKVStr());
                    }
                }
            }
            selectedOptionKvStr = optionSet.toString();
            inValidOptionKVStr = disbleSet.toString();
        }
        Item item = getItem();
        // An item off sale opens nothing; the option strings above are built first either way.
        if (item != null && !item.onsales) {
            LogUtils.e("not on sale!");
            return;
        }
        String entityType = "item";
        // For GoodsNewActivity the next transition is set to run without animation and the suite
        // rows are shared through a global map keyed by item id.
        if (isGoodsNewActivity()) {
            ((GoodsNewActivity) getContainerActivity()).setSwitchNoAnim();
            GlobalConstants.itemSuiteDataMap.put(itemId, mSuitesWrappers);
        }
        ActivityRoute activityRoute = ZZUIBus.getRoute("activity://biz_order/buyconfirm");
        activityRoute.withParams("entityType", entityType);
        activityRoute.withParams("itemID", itemId);
        activityRoute.withParams("headerSkuShowImgs", mSkuimglist);
        activityRoute.withParams("skuBuy", buyType);
        activityRoute.withParams("suiteId", suiteId);
        activityRoute.withParams("fromItemDetail", true);
        activityRoute.withParams("selectedOptionKvStr", selectedOptionKvStr);
        activityRoute.withParams("Biz_Order_Buy_Confirm_Disable_OptionKVStr", inValidOptionKVStr);

        // Only GoodsNewActivity supplies a buy count.
        if (isGoodsNewActivity()) {
            activityRoute.withParams("item_count", ((GoodsNewActivity) getContainerActivity()).mItemBuyCount);
        }
        activityRoute.withParams("fromItemDetailUUID", getActivityUuid());
        activityRoute.withParams("buy_Type", addCartorByNow);
        activityRoute.withOpenMethodStartForResult(getContainerActivity(), COUPON_SELECT_REQUEST_CODE);
        activityRoute.open();
    }


    /**
     * Passes error-view retry taps on to the show listener.
     */
    @Override
    public void onRetryClickListener() {
        if (mShowListener != null) {
            mShowListener.onRetryClickListener();
        }
    }

    @Subscribe
    public void onLoveStatusEvent(LoveStatusEvent event) {
        if (event != null) {
            // Only banner love events are handled; the banner is found in the data list and its
            // love flag is set from the event.
            if (event.type == LoveStatusEvent.TYPE_BANNER) {  //渲染商品详情页面攒数量
                int desPos = 0;
                Banner banner = NavbarTitleAndShareDispatcher.getBanner(mAdapter.getDataList());
                if (banner != null) {
                    boolean loved = event.love;
                    banner.love = loved;
                    // Only row 0 is refreshed after the love state changes.
                    mAdapter.notifyItemChanged(desPos);
                }
            }
        }
    }


    /**
     * Replaces the rows with the given suite list and redraws them; an empty list is ignored.
     */
    public void setSuiteFragment(List<GoodsDetailWrapper> lst) {
        if (CollectionsUtil.isNotEmpty(lst)) {
            mWrapperList = lst;
            if (mAdapter != null) {
                mAdapter.setDatas(mWrapperList);
            }
        }
    }

    @Override
    public void onShowNavbar() {

    }
}
