/*
 * Runs a goods detail screen: a ViewPager of detail and comment pages, driven by a tab strip whose
 * titles come from a string array. initData reads the intent, builds the pages and asks the
 * presenter for data. The presenter answers through onPreComplete, which stores the results,
 * applies any preselected sku and picks the tab to show. Tab taps and page swipes both go through
 * updatePreCurrentTab, which tracks the page, draws count badges and passes the stored data to
 * that page's fragment presenter. Receivers follow onResume/onPause and EventBus follows
 * onStart/onStop; the navbar star is flipped at once and then settled by NavbarLoveCallback.
 */
package com.obvono.biz.show.newdetail.detailactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.entity.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.config.GlobConfig;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.entity.BannerButton;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.event.NavbarShowEvent;
import com.obvono.biz.show.common.event.SendCommentParamsEvent;
import com.obvono.biz.show.common.listener.FragmentShowListener;
import com.obvono.biz.show.common.net.LoveNetReq;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.biz.show.common.utils.KeyListenerUtils;
import com.obvono.biz.show.common.utils.NavbarTitleAndShareDispatcher;
import com.obvono.biz.show.common.viewholder.banner.LoveStatusEvent;
import com.obvono.biz.show.newdetail.GoodsNavbar;
import com.obvono.biz.show.newdetail.comment.NewCommentParentFragment;
import com.obvono.biz.show.newdetail.comment.NewCommentParentPresenter;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragment;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragmentContact;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragmentPresenter;
import com.obvono.biz.show.newdetail.entity.CommentContainer;
import com.obvono.biz.show.newdetail.entity.CommentCount;
import com.obvono.biz.show.newdetail.entity.SuiteMaxCutInfo;
import com.obvono.lib.multimedia.listener.AudioBroadcast;
import com.obvono.lib.multimedia.listener.AudioEvent;
import com.obvono.lib.multimedia.listener.NetworkStatusReceiver;
import com.obvono.lib.multimedia.utils.AudioServiceActivityLeak;
import com.obvono.lib.multimedia.video.ZZJCVideoManager;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.statistics.GrowingHelper;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.factory.SenorShareModel;
import com.obvono.lib.widget.recyclerview.listener.RecyclerScrollUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for the tab strip, the pager, navbar clicks, fragment creation and list
 * scrolling, so all of these land in this one class and share its fields.
 */
public class GoodsNewActivity extends ZZBaseActivity<GoodsNewActivityContact.Presenter>
        implements OnTabSelectListener, ViewPager.OnPageChangeListener,
        GoodsNewActivityContact.View, View.OnClickListener, FragmentShowListener, RecyclerScrollUtils.RecyclerScrollOffsetListener {

    protected CommonTabLayout mDetailTab;
    protected ViewPager mDetailVp;
    protected LinearLayout mNavbarContainer;
    protected FrameLayout mTopLayout;

    /**
     * Detail rows from the last onPreComplete. It is null until that call arrives, which is how
     * onFragmentCreate and onRetryClickListener tell whether data has loaded.
     */
    private List<GoodsDetailWrapper> mDatas;

    public String mGoodsId;
    private String mGoodsTitle;

    /**
     * Last tab index handled by updatePreCurrentTab. The start value of -1 matches no tab, so the
     * first selection is always handled in full.
     */
    private int mClickPos = -1;
    private String[] mTitles;

    private GoodsNewPagerAdapter mPageAdapter;
    private NavbarTitleAndShareDispatcher<GoodsDetailWrapper> mNavbarDispatcher;

    private Box miniBox;

    public String mBoxId;
    public long mSkuId;
    private String preseat;
    private String preseatType;

    /**
     * Switch type from the intent, -1 when absent. onPreComplete compares it with
     * GOODS_TYPE_COMMENT to choose the first tab.
     */
    private int mSelectTab;//跳转tab GOODS_TYPE_COMMENT 评论
    private int mShareOrderType = -1;


    /**
     * Counts from the presenter. setReadCount reads them for the tab badges and the comment
     * fragment is given them; null until data arrives.
     */
    private CommentCount mCommentCount;

    private ZZNetErrorType mZZNetErrorType;

    public Item mItem;

    /**
     * Sku lookup table from onPreComplete. initSkuData searches it, and onActivityResult passes
     * results on to the pages only once it is non-null.
     */
    public HashMap<String, Sku> skuMap;

    private int mNavBarHeight;
    private int mNavBarTabsHeight;

    private int mOgId4Shaidan;
    private int mOffline;

    private ShareSetup mShareSetup;


    private List<GoodsDetailWrapper> mSkuOptionWrappers;
    private ArrayList<SkuImg> mSkuimglist;
    private GoodsModel mGoodsModel;

    private Context mContext;
    private GoodsNavbar mGoodsNavbar;
    private boolean mHideComment;

    @Override
    public void initView() {
        // The content view must be set before the findViewById calls below, or they would all
        // return null.
        setContentView(R.layout.biz_show_new_activity_goods_detail);
        mDetailTab = (CommonTabLayout) findViewById(R.id.biz_show_detail_tab);
        mDetailVp = (ViewPager) findViewById(R.id.biz_show_detail_vp);

        mNavbarContainer = (LinearLayout) findViewById(R.id.biz_show_detail_navbar_container);
        mTopLayout = (FrameLayout) findViewById(R.id.biz_show_detail_top_layout);

        mGoodsNavbar = findViewById(R.id.biz_show_detail_goods_new_navbar);
        setCustomNavbar();

        // The dispatcher is bound to the custom navbar here; setNavbarTitle and
        // setNavbarShareClick later give it data and click handling.
        mNavbarDispatcher = new NavbarTitleAndShareDispatcher<>(mGoodsNavbar);
    }

    private void setCustomNavbar() {
        // The inherited navbar is hidden so that only GoodsNavbar shows.
        navBarView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) navBarView, View.GONE);
        if (mGoodsNavbar != null) {
            // This starts in style Type.TOP with a transparent background and a transparent tab
            // strip, which matches a scroll offset of 0 in setTabHeaderAlpha.
            mGoodsNavbar.setStyle(GoodsNavbar.Type.TOP);
            mGoodsNavbar.setBgAlpha(0);
            mGoodsNavbar.setClickListener(this);
        }
        if (mDetailTab != null) {
            mDetailTab.setAlpha(0);
        }
    }

    private void setTabHeaderAlpha(int verticalScrollOffset) {
        // The fade distance is the app width minus 98dp. Example: a 1080px-wide app at density 3
        // gives 1080 - 294 = 786px.
        float maxScrollOffset = DevicesUtils.getAppWidth(ProxyFactory.getContext()) - DevicesUtils.dip2px(ProxyFactory.getContext(), 98);
        float scrollOffset = verticalScrollOffset;
        int currentStyle = mGoodsNavbar.getStyle();

        // Past the maximum, the navbar switches to style Type.CENTER and alpha is clamped to 1. The
        // style is only set when it actually changes.
        if (scrollOffset > maxScrollOffset) {
            if (currentStyle != GoodsNavbar.Type.CENTER) {
                mGoodsNavbar.setStyle(GoodsNavbar.Type.CENTER);
            }
            scrollOffset = maxScrollOffset;
        } else {
            if (currentStyle != GoodsNavbar.Type.TOP) {
                mGoodsNavbar.setStyle(GoodsNavbar.Type.TOP);
            }
        }
        // Example with max 786: an offset of 393 gives alpha 0.5 and style TOP, while an offset of
        // 1000 is clamped to 786, giving alpha 1 and style CENTER.
        float alpha = scrollOffset / maxScrollOffset;

        LogUtils.d("alpha: " + alpha + "； offset: " + scrollOffset);

        // The alpha is stored so setTabStatus can restore this level when the user comes back to
        // tab 0 from another tab.
        curFirstTabAlpha = alpha;
        mGoodsNavbar.setBgAlpha(alpha);
        mDetailTab.setAlpha(alpha);
    }

    @Override
    public void onVerScrollOffset(int verticalScrollOffset) {
        int currentTab = mDetailTab.getCurrentTab();

        // Only the first tab's scrolling fades the header. On other tabs setTabStatus keeps it
        // fully opaque.
        if (currentTab == 0) {
            setTabHeaderAlpha(verticalScrollOffset);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        setNavbarShareClick();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The hide-comment flag is read first because the page adapter and fetchListData both take
        // it.
        mHideComment = GlobConfig.getHideComment();

        // Intent data must come before the pages are built, since the adapter and both requests
        // use mGoodsId, the sku id and the box fields.
        getIntentData();
        createTabAndVp();

        fetchListData();
        // A second, separate request loads the confirm data for this goods id, keyed by the
        // activity's uuid. onDestroy later removes that uuid's entry from SkuConfirmDataMap.
        getPresenter().requestConfirmItemData(uuid, mGoodsId, "");
    }

    private void fetchListData() {
        // The presenter gets the block type and id, the title, goods, box and sku ids, the
        // hide-comment flag and any share setup from the box. Its result comes back through
        // onPreComplete.
        getPresenter().fetchListData(preseatType, preseat, mGoodsTitle, mGoodsId, mBoxId, mSkuId, mHideComment, mShareSetup);
    }


    /**
     * Draws a count badge on one tab. The switch handles only index 4. Calls for other positions,
     * such as 2 and 3 from setReadCount(int), leave the tabs unchanged.
     */
    private void setReadCount(boolean isSelected, int mPosition, int readId) {
        switch (mPosition) {
            case 4:
                // Guards against a tab strip with fewer than five tabs, where index 4 would not
                // exist.
                if (mPosition >= 0 && mPosition < mDetailTab.getTabCount()) {
                    mDetailTab.showMsg(mPosition, readId, true);

                    mDetailTab.setMsgMargin(mPosition, 0, 3);

                    MsgView rtv = mDetailTab.getMsgView(mPosition);
                    if (rtv != null) {
                        if (isSelected) {
                            rtv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lib_widget_translucent));
                            rtv.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_primary));
                        } else {
                            rtv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lib_widget_translucent));
                            rtv.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_primary));
                        }

                        // The badge is left-aligned with its background removed, so the count
                        // looks like plain text next to the title.
                        rtv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        rtv.setBgEmpty();
                    }
                }
                break;
        }
    }

    private void setTabTextStyle(int position) {
        int tabCount = mDetailTab.getTabCount();

        // The selected tab's title is bold and every other title is set back to the default face,
        // so exactly one tab looks selected.
        for (int i = 0; i < tabCount; i++) {
            TextView titleView = mDetailTab.getTitleView(i);

            if (titleView != null) {

                if (i == position) {
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    titleView.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }

    private void createTabAndVp() {
        LogUtils.d();

        // The titles fix the number of tabs and pages. updateFragmentData passes their count to
        // the adapter and setSlideTabData builds one tab entry per title.
        mTitles = getResources().getStringArray(R.array.biz_show_goods_new_tab_array);

        mPageAdapter = new GoodsNewPagerAdapter(getSupportFragmentManager(), R.id.biz_show_detail_vp);
        mDetailVp.setAdapter(mPageAdapter);
        // Keeps up to five pages on each side of the current one alive, so fragments keep their
        // state and presenters while the user switches tabs.
        mDetailVp.setOffscreenPageLimit(5);

        // Pages are given their data before the tab strip is filled, so both use the same title
        // list.
        updateFragmentData();
        setSlideTabData();

        mDetailTab.setOnTabSelectListener(this);
        mDetailTab.setIconGravity(Gravity.RIGHT);
        mDetailVp.addOnPageChangeListener(this);
        // The first tab starts bold because the pager opens on index 0.
        setTabTextStyle(0);
    }

    private void setSlideTabData() {
        for (String mTitle : mTitles) {
            // Entries are appended to mTabEntities, not replaced, so this is meant to run once per
            // activity.
            mTabEntities.add(new TabEntity(mTitle));
        }
        mDetailTab.setTabData(mTabEntities);
    }

    private void updateFragmentData() {
        // The page count passed is the number of titles. The goods id, uuid and hide-comment flag
        // decide what each page loads.
        mPageAdapter.setDatas(this, mTitles.length, mGoodsId, getUuid(), mHideComment);
    }

    /**
     * Static class holding the activity and the clicked view through weak references, so a pending
     * favourite request does not keep a closed activity in memory.
     */
    private static class NavbarLoveCallback implements LoveNetReq.LoveResponse {
        private WeakReference<GoodsNewActivity> weakActivity;
        private WeakReference<View> weakClickView;
        private BannerButton bannerButton;
        /**
         * The loved state before the tap. onClick has already flipped the button, so this is the
         * value to restore if the request fails.
         */
        private boolean oldLoved;

        public NavbarLoveCallback(GoodsNewActivity activity, View clickView, BannerButton btn, boolean oldLoved) {
            this.weakActivity = new WeakReference<GoodsNewActivity>(activity);
            this.weakClickView = new WeakReference<View>(clickView);
            this.bannerButton = btn;
            this.oldLoved = oldLoved;
        }


        @Override
        public void onCompleted(boolean succ, String msg) {
            GoodsNewActivity activity = this.weakActivity.get();

            if (activity != null) {

                // Closes the loading shown in onClick. A failed request sets isReqSuccess false,
                // and onClick then swallows the next star tap.
                activity.dismissLoading();

                activity.isReqSuccess = succ;

                Context context = ProxyFactory.getProxy().getContext();

                String toastMsg;

                // oldLoved true means the request was an unfavourite, so the unfavourite strings
                // are chosen. A server message is shown only on failure and only when it is not
                // empty.
                if (this.oldLoved) {
                    if (succ) {
                        toastMsg = context.getString(R.string.biz_show_unfav_success);
                    } else if (TextUtils.isEmpty(msg)) {
                        toastMsg = context.getString(R.string.biz_show_unfav_fail);
                    } else {
                        toastMsg = msg;
                    }
                } else {
                    if (succ) {
                        toastMsg = context.getString(R.string.biz_show_fav_success);
                    } else if (TextUtils.isEmpty(msg)) {
                        toastMsg = context.getString(R.string.biz_show_fav_fail);
                    } else {
                        toastMsg = msg;
                    }
                }

                // Example: oldLoved false, succ false and an empty msg give the fav_fail string,
                // and below, loved goes back to false.
                ToastUtils.showToast(context, toastMsg, succ);
            }

            // 失败了就使用oldLoved代替bannerButton作为返回的值
            if (succ) {
                bannerButton.loved = !oldLoved;
            } else {
                bannerButton.loved = oldLoved;
            }

            //最终调整后的值作为变化后的新值来确认后续逻辑
            View view = this.weakClickView.get();

            // The navbar icons are set to the settled value only while the clicked view still
            // exists. The TYPE_BANNER event then tells other subscribers; onLoveStatusEvent here
            // ignores that type.
            if (view != null) {
                LogUtils.d("loved: " + bannerButton.loved);
                activity.mGoodsNavbar.setStar(bannerButton.loved);
                activity.mGoodsNavbar.setLove(bannerButton.loved);

                LoveStatusEvent loveStatusEvent = new LoveStatusEvent(bannerButton.loved, LoveStatusEvent.TYPE_BANNER);
                EventBus.getDefault().post(loveStatusEvent);
            }
        }
    }

    /**
     * A sku id of 0 means no sku was chosen; initSkuData only applies ids above 0. A switch type of
     * GOODS_TYPE_COMMENT makes onPreComplete open the comment tab. The box, when present, supplies
     * the share setup.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // mGoodsId is the main key: it goes to the adapter, to fetchListData and to
            // requestConfirmItemData.
            mGoodsId = intent.getStringExtra("show_goods_id");
            mSkuId = intent.getLongExtra("show_goods_sku_id", 0);
            mBoxId = intent.getStringExtra("show_goods_box_id");
            miniBox = intent.getParcelableExtra("show_goods_box");
            // The block id and block type are not used on this screen. They are forwarded as
            // preseat data in fetchListData.
            preseat = intent.getStringExtra("show_goods_blockid");
            preseatType = intent.getStringExtra("show_goods_block_type");

            intent.getBooleanExtra("show_goods_from_wap", false);

            LogUtils.d("mSkuId: " + mSkuId);

            mSelectTab = intent.getIntExtra("show_goods_switch_type", -1);
            mShareOrderType = intent.getIntExtra("show_goods_switch_share_order_type", -1);

            if (miniBox != null) {
                mShareSetup = miniBox.getShareSteup();
            }
        }
    }

    /**
     * Common path for tab taps, reselects and swipes. It skips all its work when position equals
     * mClickPos, so a tap that changes the page, and so also reaches onPageSelected, tracks and
     * loads only once.
     */
    public void updatePreCurrentTab(int position) {

        if (position >= 0 && position < mDetailTab.getTabCount() && position != mClickPos) {
            String title = mTitles[position];
            Fragment fragment = mPageAdapter.getItem(position);
            // Records a page view for the fragment under the goods title and the tab title.
            ZZActivityViewScreenUtils.trackActivityOrFragment(fragment, mGoodsTitle, title);
            // Redraws the count badges now that a different tab is selected.
            setReadCount(position);

            getCurrentFragmentAndLoadData(position, false);
            // Sticky, so a subscriber that registers later still gets the latest navbar-show state
            // for this uuid.
            EventBus.getDefault().postSticky(new NavbarShowEvent(getUuid(), true));

            LogUtils.d("mClickPos: " + mClickPos);
        }

        // Set even for an out-of-range position, so the next call with that same value is also
        // skipped.
        mClickPos = position;
    }

    /**
     * Loads the page's data without page tracking or badge updates, unlike updatePreCurrentTab.
     * The bounds check guards both the load and the mClickPos update.
     */
    private void switchTabNocount(int position, boolean isFromStar) {
        if (position < mDetailTab.getTabCount() && position >= 0) {
            getCurrentFragmentAndLoadData(position, isFromStar);
            LogUtils.d("mClickPos: " + mClickPos);
            mClickPos = position;
        }
    }

    private void getCurrentFragmentAndLoadData(int position, boolean isFromStar) {
        LogUtils.d("click position: " + position);

        // Fragments come from the adapter by index. For detail pages this returns the same
        // GoodsNewFragment whose presenter receives the data.
        Fragment mFragment = mPageAdapter.getItem(position);

        if (mFragment != null) {
            if (mFragment instanceof GoodsNewFragment) {
                GoodsNewFragment goodsNewFragment = (GoodsNewFragment) mFragment;
                if (goodsNewFragment != null) {
                    GoodsNewFragmentContact.Presenter mPresenter = goodsNewFragment.getPresenter();

                    if (mPresenter != null) {
                        // Passes everything from the last onPreComplete, including a possible
                        // error type, to the page's presenter, which shows the rows for this tab
                        // index. Before data arrives these arguments are null.
                        mPresenter.onFetchCurrentData(mZZNetErrorType,
                                mDatas,
                                position,
                                mSkuOptionWrappers,
                                mSkuimglist);
                    }
                }

            } else if (mFragment instanceof NewCommentParentFragment) {
                NewCommentParentFragment commentFragment = (NewCommentParentFragment) mFragment;
                if (commentFragment != null) {
                    // A comment page gets the counts only once they exist. Other fragment types
                    // get nothing.
                    if (mCommentCount != null) {
                        commentFragment.setCommentCount(mCommentCount);
                    }
                }
            }
        }
    }

    /**
     * Moves both the pager and the tab strip, then loads without tracking.
     */
    public void updateTabAndVp(int position, boolean isFromStar) {
        mDetailVp.setCurrentItem(position);
        mDetailTab.setCurrentTab(position);
        switchTabNocount(position, isFromStar);
    }

    /**
     * Used after data arrives. Unlike updatePreCurrentTab it does not check mClickPos, so it
     * always draws badges and loads, even for the tab already shown.
     */
    public void updateTabAndVpFromApi(int position) {
        mDetailVp.setCurrentItem(position);
        mDetailTab.setCurrentTab(position);

        if (position >= 0 && position < mDetailTab.getTabCount()) {
            setReadCount(position);
            getCurrentFragmentAndLoadData(position, false);
        }

        mClickPos = position;
    }

    /**
     * Index 4 is the comment tab (GoodsNewPagerAdapter builds the comment page there), the same
     * index used for switch type GOODS_TYPE_COMMENT.
     */
    private void toCommentTab() {
        if (mDetailTab != null) {
            mDetailTab.setCurrentTab(4);
        }

        if (mDetailVp != null) {
            mDetailVp.setCurrentItem(4);
        }
    }

    /**
     * Only switch type GOODS_TYPE_COMMENT changes anything; any other value leaves the tab as it
     * is.
     */
    public void switchCommentTab(int switchType) {
        if (switchType == ShowExtConstants.GOODS_TYPE_COMMENT) {
            mDetailVp.setCurrentItem(4);
            mDetailTab.setCurrentTab(4);
        }
    }

    /**
     * Full path: moves both views, then tracks, draws badges and loads through
     * updatePreCurrentTab.
     */
    public void updateTabAndVp(int i) {
        mDetailVp.setCurrentItem(i);
        mDetailTab.setCurrentTab(i);
        updatePreCurrentTab(i);
    }

    private void getSendComentParams(CommentCount count) {
        if (count != null) {
            CommentContainer commentGroup = count.getCommentGroup();
            // Bundles the comment group with the shaidan order id and offline flag from
            // onPreComplete. The event is sticky, so comment subscribers created later still see
            // it.
            SendCommentParamsEvent event = new SendCommentParamsEvent(getUuid(), commentGroup, mOgId4Shaidan, mOffline);
            LogUtils.d("onSendCommentParamsEvent sending....");
            EventBus.getDefault().postSticky(event);
        }
    }

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by AudioServiceActivityLeak before being attached, so the
        // activity is built on the wrapped context.
        super.attachBaseContext(AudioServiceActivityLeak.preventLeakOf(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application context, used later for colours and dimensions, outlives this activity.
        mContext = getApplicationContext();
        useWhiteStatusbar = false;
        super.onCreate(savedInstanceState);

        mNavBarTabsHeight = ResUtils.getDimensionPixelOffset(mContext, R.dimen.biz_show_goods_detail_slide_and_navbar_height);
        mNavBarHeight = ResUtils.getDimensionPixelOffset(mContext, R.dimen.biz_res_nav_bar_height);

        // Created once here; onResume registers it and onPause unregisters it on every pass.
        mAudioBroadcast = new AudioBroadcast();

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Registration is paired with the unregister calls in onPause. The try block keeps a
            // failure here from stopping the title and tracking work below.
            registerNetWorkReceiver();
            registerAudioReceiver();
            boolean manualPause = ZZJCVideoManager.instance().isManualPause();
            // Resumes audio unless the user paused the video by hand.
            EventBus.getDefault().post(new AudioEvent(!manualPause, true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-blank title from the intent replaces any title taken from the item in
        // onPreComplete.
        String sourcePageTitle = getIntent().getStringExtra("show_goods_title");

        if (StringUtils.isNotBlank(sourcePageTitle)) {
            mGoodsTitle = sourcePageTitle;
        }

        trackActivity();

        /**
         * 重置返回时候的fragment埋点
         */
        if (mPageAdapter != null) {
            int pageCount = mPageAdapter.getCount();
            // After returning to the screen, the page the user was on is tracked again; mClickPos
            // of -1 skips this.
            if (mClickPos >= 0 && mClickPos < pageCount) {
                Fragment fragment = mPageAdapter.getItem(mClickPos);
                if (fragment != null) {
                    ZZActivityViewScreenUtils.trackActivityOrFragment(fragment, mGoodsTitle, mTitles[mClickPos]);
                    if (fragment instanceof NewCommentParentFragment) {
                        ((NewCommentParentFragment) fragment).onTrackFromParentView();
                    }
                }
            }
        }


    }

    private NetworkStatusReceiver netChangeReceiver;

    private void registerNetWorkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netChangeReceiver = new NetworkStatusReceiver();
        // A new receiver is created on each resume, and onPause unregisters the one created last.
        registerReceiver(netChangeReceiver, filter);
    }

    private void unRegisterNetWorkReceiver() {
        unregisterReceiver(netChangeReceiver);
    }

    private void trackActivity() {
        if (StringUtils.isNotBlank(mGoodsTitle)) {
            // The page name is the goods title plus a fixed suffix, or just the suffix when no
            // title is known yet.
            ZZActivityViewScreenUtils.trackActivityOrFragment(this, mGoodsTitle + "-商品详情页面");
        } else {
            ZZActivityViewScreenUtils.trackActivityOrFragment(this, "商品详情页面");
        }
    }

    @Override
    protected void onPause() {
        unRegisterNetWorkReceiver();
        unRegisterAudioReceiver();
        // Stops audio while the screen is not in the foreground; onResume may start it again.
        EventBus.getDefault().post(new AudioEvent(false, true));
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Event subscriptions, including onLoveStatusEvent, are active only between onStart and
        // onStop.
        EventBus.getDefault().register(this);
        // Turns on volume-key handling in onKeyDown while the screen is visible.
        mIsSoundListener = true;
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        mIsSoundListener = false;
        // Every video is released when the screen stops, and first-play mute is set again for the
        // next start.
        JCVideoPlayer.releaseAllVideos();
        ZZJCVideoManager.instance().setFirstMute(true);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);


        // The confirm data for this uuid is a list in a shared global map. It is emptied and then
        // removed so the map does not keep it.
        Object object = GlobalConstants.SkuConfirmDataMap.get(uuid);

        if (object != null) {
            if (object instanceof List) {
                ((List) object).clear();
            }
        }
        GlobalConstants.SkuConfirmDataMap.remove(uuid);

        if (mDatas != null) {
            mDatas.clear();
        }

        if (skuMap != null) {
            skuMap.clear();
        }

        if (mTabEntities != null) {
            mTabEntities.clear();
        }


        if (datasAtDetailTab != null) {
            datasAtDetailTab.clear();
        }

        // The video player's static state is reset so the next detail screen starts without a
        // manual pause and shows the Wi-Fi tip again.
        ZZJCVideoManager.instance().setManualPause(false);

        JCVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED = false;
    }


    private boolean mIsSoundListener = false;
    /**
     * Quantity to buy. It starts at 1 and is replaced by the REQUEST_CODE_ITEM_DETAIL result.
     */
    public int mItemBuyCount = 1;

    private AudioBroadcast mAudioBroadcast;

    private void registerAudioReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mAudioBroadcast, filter);
    }

    private void unRegisterAudioReceiver() {
        unregisterReceiver(mAudioBroadcast);
    }


    @Override
    public void onPreComplete(ZZNetErrorType mZZNetErrorType,
                              Item mItem, List<GoodsDetailWrapper> mDatas, HashMap<String, Sku> skuMap,
                              SuiteMaxCutInfo stockMaxCutInfo, int ogId4Shaidan, int offline,
                              String msg, List<GoodsDetailWrapper> mSkuOptionWrappers,
                              CommentCount mCommentCount, ArrayList<SkuImg> mSkuimglist, GoodsModel goodsModel) {

        // A result that arrives after finish() is dropped, so a closed screen never touches its
        // views.
        if (isFinishing()) {
            if (LogUtils.DEBUG) {
                LogUtils.w("页面已经关闭，不处理数据");
            }
            return;
        }

        // Fields are stored first because initSkuData, setNavbarTitle and the fragment load all
        // read them.
        this.mDatas = mDatas;
        this.mZZNetErrorType = mZZNetErrorType;
        this.skuMap = skuMap;
        this.mItem = mItem;

        this.mOgId4Shaidan = ogId4Shaidan;
        this.mSkuOptionWrappers = mSkuOptionWrappers;

        this.mOffline = offline;
        this.mCommentCount = mCommentCount;

        this.mSkuimglist = mSkuimglist;
        this.mGoodsModel = goodsModel;

        // Must run after mDatas is set, since a preselected sku changes the first banner in that
        // list.
        initSkuData();

        setNavbarTitle();
        int switchPosition = mDetailVp.getCurrentItem();

        // If the pager is still on the first tab, switch type GOODS_TYPE_COMMENT opens the comment
        // tab at 4. A tab the user has already moved to is kept.
        if (switchPosition == 0) {
            if (mSelectTab == ShowExtConstants.GOODS_TYPE_COMMENT) {
                switchPosition = 4;
            } else {
                switchPosition = 0;
            }
        }
        LogUtils.w("Reformertime takeTime " + System.nanoTime());
        // The fragment load here sees the list as delivered, possibly null. The empty list set
        // just below only affects later calls; with it, onRetryClickListener fetches again.
        updateTabAndVpFromApi(switchPosition);
        if (mDatas == null) {
            this.mDatas = new ArrayList<>();
            if (LogUtils.DEBUG) {
                LogUtils.e("========>>>> GoodsNewActivity onPreComplete data is inValid!");
            }
        }

        // Falls back to the item's title only when no title came from the intent, then tracks the
        // activity again under that name.
        if (mGoodsTitle == null) {
            if (this.mItem != null) {
                String itemTitle = this.mItem.title;
                if (StringUtils.isNotBlank(itemTitle)) {
                    mGoodsTitle = itemTitle;
                    trackActivity();
                }
            }
        }
        // updateTabAndVpFromApi does no page tracking, so the first tab is tracked here. Index 4
        // will be tracked by the next updatePreCurrentTab call with a new index.
        if (switchPosition == 0) {
            Fragment fragment = mPageAdapter.getItem(switchPosition);
            if (fragment != null) {
                ZZActivityViewScreenUtils.trackActivityOrFragment(fragment, mGoodsTitle, mTitles[switchPosition]);
            }
        }

        // Sends the presenter's message to GrowingIO as a page variable.
        GrowingHelper.setPageVariable(this, msg);
    }

    private void initSkuData() {
        if (null != mItem) {
            // A sku id from the intent overrides the item's target and is narrowed from long to
            // the int field. With the default of 0 the item keeps its own target.
            if (mSkuId > 0) {
                mItem.buyTargetSkuId = Integer.valueOf(String.valueOf(mSkuId));
            }
            // A sku already confirmed is kept. Otherwise the target id is looked up in skuMap, and
            // a match puts its long image first in the banner.
            if (null != mItem && null != skuMap && mItem.buyTargetSkuId > 0 && mItem.confirmedSku == null) {
                mItem.confirmedSku = Sku.getSkuFromMapById(skuMap, mItem.buyTargetSkuId);
                if (mItem.confirmedSku != null) {
                    int imgSkuId = mItem.confirmedSku.skuId;
                    LogUtils.d("skuId2: " + mItem.confirmedSku.longimg);
                    updateBannerImg(mDatas, mItem.confirmedSku.longimg, imgSkuId);
                }
            }
        }
    }

    public String getItemTitle() {
        if (mItem != null) {
            return mItem.title;
        }
        return null;
    }

    /**
     * 更新Banner图片，主要用于选择款式跳过来的Sku图片
     * 选中的Sku放到Banner最前方第一个，并默认选中
     */
    public void updateBannerImg(List<GoodsDetailWrapper> datas, String longimg, int id) {
        // Only the first row is checked, and only if it is a banner. Example: with a sku id of 12
        // and image X, banner.replaceOldToFirst puts {12, X} at the front and selects it.
        if (CollectionsUtil.isNotEmpty(datas)) {
            GoodsDetailWrapper mBannerWrapper = datas.get(0);
            if (mBannerWrapper.isBanner()) {
                Banner banner = mBannerWrapper.getBanner();
                SkuImg selectSkuImg = new SkuImg();
                selectSkuImg.id = id;
                selectSkuImg.img = longimg;
                banner.replaceOldToFirst(selectSkuImg, true);
            }
        }
    }

    /**
     * Set false by NavbarLoveCallback after a failed request. onClick then spends one star tap
     * setting it back to true without sending anything.
     */
    private boolean isReqSuccess = true;

    private void setReadCount(int position) {
        if (mCommentCount != null) {
            int commentCount = mCommentCount.getRecommendCount();
            int buyCount = mCommentCount.suiteCount;
            int shareCount = mCommentCount.shareCount;

            if (mCommentCount != null) {
                // Tabs 2, 3 and 4 are paired with the suite, recommend and share counts. Counts of
                // 0 or less are skipped, so no badge is drawn for them.
                int[] positions = new int[]{2, 3, 4};
                int[] counts = new int[]{buyCount, commentCount, shareCount};
                for (int i = 0; i < counts.length; i++) {
                    int mPosition = positions[i];
                    int readId = counts[i];
                    if (readId > 0) {
                        // A tab counts as selected when it is the position just chosen.
                        boolean isSelected = mPosition == position;
                        setReadCount(isSelected, mPosition, readId);
                    }
                }
            }
        }
    }

    /**
     * Header alpha from the last first-tab scroll, starting fully transparent.
     */
    private float curFirstTabAlpha = 0;

    /**
     * 重置标题，图标等数据
     */
    public void setNavbarTitle() {
        if (mNavbarDispatcher != null) {
            // Gives the dispatcher the current rows and sets the navbar title from them.
            mNavbarDispatcher.attachData(mDatas).setGoodsNavbarTitle();
        }
    }

    private void setNavbarShareClick() {
        if (mNavbarDispatcher != null) {
            // The share click is wired once in setListener and reads its data from the dispatcher
            // later.
            mNavbarDispatcher.setGoodsNavbarShareClick(this, getUuid());
        }
    }

    @Override
    protected GoodsNewActivityContact.Presenter createPresenter() {
        return new GoodsNewActivityPresenter();
    }


    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView mvpView) {

        // Detail pages get this activity as their show listener only if they have none yet, then a
        // new detail presenter. Comment pages get a comment presenter; any other view gets null.
        if (mvpView instanceof GoodsNewFragment) {

            GoodsNewFragment goodsNewFragment = (GoodsNewFragment) mvpView;

            if (goodsNewFragment.getShowListener() == null) {
                goodsNewFragment.setShowListener(this);
            }

            return new GoodsNewFragmentPresenter();
        } else if (mvpView instanceof NewCommentParentFragment) {
            return new NewCommentParentPresenter();
        }
        return null;
    }


    @Override
    public void onTabSelect(int position) {
        LogUtils.w("position: " + position);
        // Switches with no animation. If this changes the page, onPageSelected handles it first,
        // and the updatePreCurrentTab call below is then skipped by the mClickPos check.
        mDetailVp.setCurrentItem(position, false);
        updatePreCurrentTab(position);
        setTabStatus(position);
        setTabTextStyle(position);
        // Records the tab click with the goods title and the tab title.
        ZZActivityViewScreenUtils.trackGoodsDetailClick(this, 10013, GoodsDetailUtils.getGoodsTitle(this), mTitles[position]);
    }


    private void setTabStatus(int position) {
        // Tabs past the first always show a fully opaque header. Tab 0 goes back to the alpha its
        // scroll position last set.
        if (position > 0) {
            mGoodsNavbar.setBgAlpha(1);
            mDetailTab.setAlpha(1);
        } else {
            mDetailTab.setAlpha(curFirstTabAlpha);
            mGoodsNavbar.setBgAlpha(curFirstTabAlpha);
        }
    }


    @Override
    public void onTabReselect(int position) {
        // Reselecting runs the same path, which does nothing while the tab is still mClickPos.
        updatePreCurrentTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the user swipes the pager.
        mDetailTab.setCurrentTab(position);
        updatePreCurrentTab(position);
        setTabStatus(position);
        setTabTextStyle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        // The back arrow closes the screen.
        if (id == R.id.biz_show_goods_navbar_left_back_img) {
            finish();
        } else if (id == R.id.biz_show_goods_navbar_right_star_img) {
            // The favourite state lives on the first banner button of the banner row in mDatas.
            Banner mBanner = NavbarTitleAndShareDispatcher.getBanner(mDatas);

            // The tap after a failed request only clears the flag. With no banner nothing happens.
            // Both paths record the click themselves because they return before the common call at
            // the end.
            if (!isReqSuccess) {
                isReqSuccess = true;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (mBanner == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            BannerButton btn = CollectionsUtil.getItem(mBanner.bannerButtons, 0);

            if (btn != null) {
                boolean oldLoved = btn.loved;

                // Flipped at once so the icons react before the network answers. The callback
                // keeps the old value so it can restore it on failure.
                btn.loved = !btn.loved;

                mGoodsNavbar.setStar(btn.loved);
                mGoodsNavbar.setLove(btn.loved);

                // Loading stays up until NavbarLoveCallback.onCompleted closes it.
                showLoading();

                // The callback and request are kept in fields until the next star tap replaces
                // them.
                mLoveCallback = new NavbarLoveCallback(this, view, btn, oldLoved);
                loveNetReq = new LoveNetReq(mBanner, btn, mLoveCallback);
                loveNetReq.doRequest();
            }

        } else if (id == R.id.biz_show_goods_navbar_right_share_img) {
            Banner banner = NavbarTitleAndShareDispatcher.getBanner(mDatas);
            if (banner != null) {
                // Sharing needs the banner's share content. Without it the share screen does not
                // open, but the share click below is still recorded.
                ShareContentWrapper mShareContentWrapper = banner.mShareContentWrapper;

                if (mShareContentWrapper != null) {
                    SenorShareModel senorShareModel = new SenorShareModel();

                    if (this.mItem != null) {
                        senorShareModel.itemId = String.valueOf(this.mItem.itemId);
                        senorShareModel.itemName = this.mItem.title;
                        // Items with a promotion view count as activity goods; all others count as
                        // regular goods.
                        String itemActivityType = this.mItem.promotionView == null ? "普通商品" : "活动商品";
                        senorShareModel.itemActivityType = itemActivityType;
                    }

                    if (mGoodsModel != null) {
                        // Category names come from the goods model set in onPreComplete.
                        senorShareModel.firstClass = mGoodsModel.mOneLevelTagName;
                        senorShareModel.secondClass = mGoodsModel.mTwoLevelTagName;
                        senorShareModel.shareContent = "商品详情页";
                    }

                    ZZUIBusDispatcher.gotoShareActivity(this, mShareContentWrapper, senorShareModel, getUuid());
                }
            }
            ZZActivityViewScreenUtils.trackGoodsDetailClick(this, ZZSenorClickType.TYPE_detail_app_share, GoodsDetailUtils.getGoodsTitle(this), null);
        }
        // Records the click for Sensors Analytics on every path that reaches the end of this
        // method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private NavbarLoveCallback mLoveCallback;
    private LoveNetReq loveNetReq;

    public void setSwitchNoAnim() {
        // Turns off the base class's default page switch animation for this activity.
        needDefaultPageSwitchAnim = false;
    }


    /**
     * Only TYPE_NAVBAR updates the navbar. TYPE_BANNER is the type this activity posts itself.
     */
    @Subscribe
    public void onLoveStatusEvent(LoveStatusEvent event) {
        if (event != null) {
            if (event.type == LoveStatusEvent.TYPE_NAVBAR) {
                if (mGoodsNavbar != null) {
                    mGoodsNavbar.setStar(event.love);
                    mGoodsNavbar.setLove(event.love);
                }
            }
        }
    }


    @Override
    public void onFragmentCreate() {

        LogUtils.d();
        // A fragment can be created after the data has already arrived. In that case the current
        // tab's data is replayed into it; before data arrives, onPreComplete does the loading.
        if (mDetailTab != null && mDatas != null) {
            int currentItem = mDetailTab.getCurrentTab();
            updateTabAndVpFromApi(currentItem);
        }
    }

    @Override
    public void onRetryClickListener() {
        // With no rows yet, the whole list is fetched again. Otherwise only the current tab's
        // fragment is reloaded from the stored data.
        if (this.mDatas == null || this.mDatas.isEmpty()) {
            fetchListData();
        } else {
            if (mDetailTab != null) {
                int currentItem = mDetailTab.getCurrentTab();
                getCurrentFragmentAndLoadData(currentItem, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is only whether skuMap has been filled, meaning onPreComplete has run. Only
        // then are results passed on to every detail page.
        boolean castInvalid = skuMap != null;

        if (castInvalid) {
            PagerAdapter adapter = mPageAdapter;
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment fragment = mPageAdapter.getItem(i);
                if (fragment instanceof GoodsNewFragment) {
                    ((GoodsNewFragment) fragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        // The cases below apply only to successful results that carry data.
        if (data != null && Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10001:
                    // The screen for request 10001 can ask, through this extra, for the comment
                    // tab to be opened when it returns.
                    boolean toCommentTab = data.getBooleanExtra("activity_resuct_to_comment_tab", false);
                    if (toCommentTab) {
                        toCommentTab();
                    }
                    break;
                case 10002:
                    break;
                case OrderExtConstants.REQUEST_CODE_ITEM_DETAIL:
                    // Request REQUEST_CODE_ITEM_DETAIL stores the chosen quantity. If the extra is
                    // missing, the quantity becomes 0.
                    mItemBuyCount = data.getIntExtra("item_count", 0);
                    break;
                default:
                    break;
            }
        }
    }

    public GoodsModel getGoodsModel() {
        return mGoodsModel;
    }

    /**
     * Public rows list that onDestroy clears along with the other lists.
     */
    public List<GoodsDetailWrapper> datasAtDetailTab;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are sent to KeyListenerUtils, which gets the listening flag and this
        // screen's uuid, and then normal key handling runs.
        KeyListenerUtils.onKeyVolume(keyCode, mIsSoundListener, getUuid());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // A full-screen video consumes the back press first, so the screen stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
