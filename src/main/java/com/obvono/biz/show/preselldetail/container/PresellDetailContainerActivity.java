/*
 * Hosts the presale goods detail screen: a CommonTabLayout and a ViewPager kept in step, whose
 * pages come from PresellDetailContainerPagerAdapter, built from a title-to-type map. initData
 * reads the intent extras, builds the tabs and pages, then asks the presenter to fetch; the
 * presenter answers through onPreComplete, which caches the result, presell and comment counts and
 * pushes them into the visible page. Tab clicks, page swipes, fragment creation and retries all
 * route into updatePreCurrentTab or updateOnlyCurrentTab, which redraw the unread badges and hand
 * the cached data to the current fragment. It also balances headset broadcast registration, video
 * state, volume keys and a navbar that hides on scroll down and returns on scroll up or page
 * change.
 */
package com.obvono.biz.show.preselldetail.container;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.entity.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.event.SendCommentEvent;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.common.listener.FragmentShowListener;
import com.obvono.biz.show.common.utils.KeyListenerUtils;
import com.obvono.biz.show.common.utils.NavbarShowHideUtils;
import com.obvono.biz.show.common.utils.NavbarTitleAndShareDispatcher;
import com.obvono.biz.show.preselldetail.PresellDetailCommentCount;
import com.obvono.biz.show.preselldetail.comment.PresellDetailCommentFragment;
import com.obvono.biz.show.preselldetail.comment.PresellDetailCommentPresenter;
import com.obvono.biz.show.preselldetail.tab.PresellDetailTabFragment;
import com.obvono.biz.show.preselldetail.tab.PresellDetailTabPresenter;
import com.obvono.biz.show.preselldetail.vote.PresellDetailVoteFragment;
import com.obvono.biz.show.preselldetail.vote.PresellDetailVotePresenter;
import com.obvono.lib.multimedia.listener.AudioBroadcast;
import com.obvono.lib.multimedia.listener.AudioEvent;
import com.obvono.lib.multimedia.utils.AudioServiceActivityLeak;
import com.obvono.lib.multimedia.video.ZZJCVideoManager;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.listener.ScrollRecycler;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PresellDetailContainerActivity extends ZZBaseActivity<PresellDetailContainerContact.Presenter> implements PresellDetailContainerContact.View, OnTabSelectListener, ViewPager.OnPageChangeListener, FragmentShowListener, ScrollRecycler.OnScrollCallback {

    private CommonTabLayout mDetailTab;
    private ViewPager mDetailVp;
    /**
     * Tab title to page type; the adapter looks each title up here to pick the fragment class, so
     * a title missing from the map fails in setDatas.
     */
    private Map<String, Integer> map = new HashMap<>();
    private String[] mGoodsTitles;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String mGoodsId;
    /**
     * Last fetch result, cached so fragments created or selected later can be given it without
     * another request.
     */
    private ZZNetErrorType mZZNetErrorType;
    private List<GoodsDetailWrapper> mDatas;
    private PresellDetailContainerPagerAdapter mAdapter;
    /**
     * -1 means no tab has been applied yet, so the next updatePreCurrentTab always runs.
     */
    private int currentPosition = -1;
    private NavbarTitleAndShareDispatcher<GoodsDetailWrapper> mNavbarDispatcher;
    /**
     * Page type per position, parallel to mGoodsTitles.
     */
    private int[] mTypes;
    private int mNavBarTabsHeight;
    private int mNavBarHeight;//导航条高度
    protected LinearLayout mNavbarContainer;
    private NavbarShowHideUtils mNavbarShowHideUtils;
    /**
     * True only between onStart and onStop; passed to KeyListenerUtils with each key press.
     */
    private boolean mIsSoundListener;//是否监听音量键
    private AudioBroadcast mAudioBroadcast;
    /**
     * Application context, used for dimensions and colors so views do not hold it as an activity
     * reference.
     */
    private Context mContext;
    private Presell mPresell;
    /**
     * Holds recommendCount and talkCount, which feed the badges on tabs 2 and 3; null until the
     * first onPreComplete.
     */
    private PresellDetailCommentCount mCommentCount;
    private ShareSetup mShareSetup;
    private String mBoxId;
    private Box miniBox;
    /**
     * Tab jump request from the intent, applied once data arrives in onPreComplete.
     */
    private int mSwitchType;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is passed through AudioServiceActivityLeak.preventLeakOf before super
        // attaches it, so the activity runs on whatever that call returns.
        newBase = AudioServiceActivityLeak.preventLeakOf(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        // Registered for the whole lifetime and unregistered in onDestroy, so comment events
        // arrive even while paused.
        EventBus.getDefault().register(this);
        mNavBarTabsHeight = ResUtils.getDimensionPixelOffset(mContext, R.dimen.biz_show_goods_detail_slide_and_navbar_height);
        mNavBarHeight = ResUtils.getDimensionPixelOffset(mContext, R.dimen.biz_res_nav_bar_height);
        mAudioBroadcast = new AudioBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause; the pair must stay balanced, since
        // unregisterReceiver throws for a receiver that is not registered.
        registerAudioReceiver();
        boolean isVideoPause = ZZJCVideoManager.instance().isManualPause();
        // Audio is announced as active unless the user paused video by hand.
        EventBus.getDefault().post(new AudioEvent(!isVideoPause, true));
    }

    @Override
    protected void onPause() {
        unRegisterAudioReceiver();
        // Posted before super.onPause so audio listeners stop while the activity is leaving the
        // foreground.
        EventBus.getDefault().post(new AudioEvent(false, true));
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsSoundListener = true;
    }

    @Override
    protected void onStop() {
        mIsSoundListener = false;
        // Leaving the screen releases every video and restores first-mute, so playback starts
        // muted on return.
        JCVideoPlayer.releaseAllVideos();
        ZZJCVideoManager.instance().setFirstMute(true);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (map != null) {
            map.clear();
        }
        if (mTabEntities != null) {
            mTabEntities.clear();
        }

        if (mAdapter != null) {
            mAdapter.onDestroy();
        }

        // These are process-wide flags; resetting them keeps this screen's manual pause and Wi-Fi
        // tip state from carrying into the next one.
        ZZJCVideoManager.instance().setManualPause(false);
        JCVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED = false;
    }

    private void registerAudioReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mAudioBroadcast, intentFilter);
    }

    private void unRegisterAudioReceiver() {
        unregisterReceiver(mAudioBroadcast);
    }

    @Override
    protected PresellDetailContainerContact.Presenter createPresenter() {
        return new PresellDetailContainerPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        // Tab fragments also get this activity as their show listener when none is set, which
        // routes their onFragmentCreate calls here; other views get no presenter.
        if (view instanceof PresellDetailTabFragment) {
            PresellDetailTabFragment fragment = (PresellDetailTabFragment) view;
            if (fragment.getShowListener() == null) {
                fragment.setShowListener(this);
            }
            return new PresellDetailTabPresenter();
        } else if (view instanceof PresellDetailCommentFragment) {
            return new PresellDetailCommentPresenter();
        } else if (view instanceof PresellDetailVoteFragment) {
            return new PresellDetailVotePresenter();
        }
        return null;
    }

    private void fetchListData() {
        // No request is made without a goods id, leaving the pages empty until
        // onRetryClickListener is used with an id present.
        if (!TextUtils.isEmpty(mGoodsId)) {
            getPresenter().fetchListData(mGoodsId, mBoxId, mShareSetup);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_show_activity_goods_detail);
        mDetailVp = findViewById(R.id.biz_show_detail_vp);
        mDetailTab = findViewById(R.id.biz_show_detail_tab);

        navBarView.initViewWithType((byte) 4);
        mNavbarContainer = findViewById(R.id.biz_show_detail_navbar_container);
        mNavbarDispatcher = new NavbarTitleAndShareDispatcher<>(navBarView);
    }

    private void createTab() {
        // Positions 0 to 3: presale detail, vote, recommend, comment. setReadCount's hard-coded
        // tabs 2 and 3 rely on this order.
        mTypes = new int[]{PresellDetailTabFragment.Type.DETAIL_PRESELL, PresellDetailTabFragment.Type.VOTE, PresellDetailTabFragment.Type.RECOMMEND, PresellDetailTabFragment.Type.COMMENT_PRE};
        mGoodsTitles = getResources().getStringArray(R.array.biz_show_presell_tab_array);
        // Indexes mTypes by title count, so the string array must hold at most four titles or this
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mGoodsTitles.length; i++) {
            map.put(mGoodsTitles[i], mTypes[i]);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Intent data must be read first: the pages receive mGoodsId and the fetch needs the goods
        // id, box id and share setup.
        getIntentData();
        setSlideTabData();
        fetchListData();
        // Created last; until it exists showNavbarAnim and onScrollDown do nothing.
        mNavbarShowHideUtils = new NavbarShowHideUtils(this);
    }

    @Override
    public void setListener() {
        super.setListener();
        setNavbarShareClick();
    }

    private void setSlideTabData() {
        createTab();
        mAdapter = new PresellDetailContainerPagerAdapter(getSupportFragmentManager(), R.id.biz_show_detail_vp, mTypes);
        mAdapter.setDatas(this, map, mGoodsTitles, mGoodsId);
        mDetailVp.setAdapter(mAdapter);
        // A limit of 4 keeps every page of the four-tab set alive, so cached fragments from
        // getItem stay attached while other tabs show.
        mDetailVp.setOffscreenPageLimit(4);
        for (String goodsTitle : mGoodsTitles) {
            CustomTabEntity entity = new TabEntity(goodsTitle);
            mTabEntities.add(entity);
        }
        mDetailTab.setTabData(mTabEntities);
        mDetailTab.setOnTabSelectListener(this);
        // Both listeners feed updatePreCurrentTab, whose same-position guard absorbs the double
        // call when one side moves the other.
        mDetailVp.addOnPageChangeListener(this);
    }

    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        mGoodsId = getIntent().getStringExtra("show_goods_id");
        mBoxId = getIntent().getStringExtra("show_goods_box_id");
        miniBox = getIntent().getParcelableExtra("show_goods_box");
        if (miniBox != null) {
            // Share settings exist only when a box was passed; otherwise mShareSetup stays null
            // for the fetch.
            mShareSetup = miniBox.getShareSteup();
        }
        // GOODS_TYPE_DEF is the default when the extra is missing. onPreComplete treats
        // GOODS_TYPE_COMMENT and GOODS_TYPE_COMMENT_PRE as jumps to later tabs.
        mSwitchType = getIntent().getIntExtra("show_goods_switch_type", ShowExtConstants.GOODS_TYPE_DEF);
    }

    /**
     * Bounds the position by the ViewPager's attached child views rather than the adapter count,
     * then opens the input box with the given comment on every comment fragment.
     */
    public void updateTabAndVp(int position, Comment comment) {
        if (position < 0 || position >= mDetailVp.getChildCount()) {
            return;
        }
        mDetailVp.setCurrentItem(position);
        mDetailTab.setCurrentTab(position);
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = mAdapter.getItem(i);
            if (fragment instanceof PresellDetailCommentFragment) {
                PresellDetailCommentFragment commentFragment = (PresellDetailCommentFragment) fragment;
                commentFragment.showInputMethod(comment);
            }
        }
    }

    public void updateTabAndVp(int position) {
        if (position < 0 || position >= mDetailVp.getChildCount()) {
            return;
        }
        mDetailVp.setCurrentItem(position);
        mDetailTab.setCurrentTab(position);
    }

    @Subscribe
    public void onSendCommentEvent(SendCommentEvent event) {
        // Only events aimed at this activity's uuid (a positive target) count, and only when
        // sending has finished with a comment.
        if (event != null && event.target > 0 && event.target == getUuid()) {
            if (!event.isStartSend) {
                LogUtils.d("onSendCommentEvent--- isend");
                if (event.comment != null) {
                    updateCommentCount();
                }
            }
        }
    }

    /**
     * Raises talkCount and redraws badges as if tab 3 were selected: with talk 4 becoming 5, tab 3
     * shows 5 in the selected style and tab 2 unselected.
     */
    private void updateCommentCount() {
        if (mCommentCount != null) {
            mCommentCount.talkCount++;
            setReadCount(3);
        }
    }

    private void updatePreCurrentTab(int position) {
        // Repeated calls for the same tab are ignored; onPreComplete resets currentPosition to
        // force a refresh.
        if (this.currentPosition == position) {
            return;
        }
        this.currentPosition = position;
        setReadCount(position);
        updateOnlyCurrentTab(position);
    }

    private void updateOnlyCurrentTab(int position) {
        // Detail-type fragments get the full cached result plus this position's type; the comment
        // fragment gets only the counts; the vote fragment gets nothing here.
        Fragment fragment = getPagerAdapter().getItem(position);
        if (fragment != null) {
            if (fragment instanceof PresellDetailTabFragment) {
                ((PresellDetailTabFragment) fragment).getPresenter().onFetchCurrentData(mZZNetErrorType, mDatas, position, mTypes[position], mPresell);
            } else if (fragment instanceof PresellDetailCommentFragment) {
                ((PresellDetailCommentFragment) fragment).setCommentCount(mCommentCount);
            }
        }
    }

    private PresellDetailContainerPagerAdapter getPagerAdapter() {
        return ((PresellDetailContainerPagerAdapter) mDetailVp.getAdapter());
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Only the goods id survives a restore; box id, box and share setup are read again from
        // the intent.
        mGoodsId = savedInstanceState.getString("goods_id");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        if (!TextUtils.isEmpty(mGoodsId)) {
            outState.putString("goods_id", mGoodsId);
        }
    }

    @Override
    public void onPreComplete(ZZNetErrorType type, List<GoodsDetailWrapper> datas, Presell presell, PresellDetailCommentCount commentCount) {
        // Runs once per fetch result; the navbar title and current page are refreshed from what
        // arrives.
        this.mZZNetErrorType = type;
        this.mPresell = presell;
        this.mCommentCount = commentCount;
        //跳到指定tab
        if (mSwitchType != 0) {
            // COMMENT_PRE jumps to the last tab and COMMENT to the one before it: with four tabs,
            // 3 and 2. Any other non-zero type falls back to tab 0.
            int tabIndex = 0;
            switch (mSwitchType) {
                case ShowExtConstants.GOODS_TYPE_COMMENT_PRE:
                    tabIndex = mDetailTab.getTabCount() - 1;
                    break;
                case ShowExtConstants.GOODS_TYPE_COMMENT:
                    tabIndex = mDetailTab.getTabCount() - 2;
                    break;
                default:
                    break;
            }
            if (tabIndex < mDetailTab.getTabCount()) {
                // This can fire onPageSelected, which runs updatePreCurrentTab before the new
                // datas are stored below.
                mDetailVp.setCurrentItem(tabIndex);
            }
        }
        // A null list keeps the previous data and title, so a failed refresh leaves earlier
        // content visible.
        if (datas != null) {
            this.mDatas = datas;
            setNavbarTitle();
        }
        // Clears the guard so the current tab receives the new data even if onPageSelected already
        // handled this position with the old list.
        this.currentPosition = -1;
        updatePreCurrentTab(mDetailVp.getCurrentItem());
    }

    public void setNavbarTitle() {
        if (mNavbarDispatcher != null) {
            mNavbarDispatcher.attachData(mDatas).setNavbarTitle();
        }
    }

    private void setNavbarShareClick() {
        if (mNavbarDispatcher != null) {
            mNavbarDispatcher.setNavbarShareClick(this, getUuid());
        }
    }

    /**
     * Shows badges on tab 2 (recommendCount) and tab 3 (talkCount), styling the one equal to
     * position as selected; counts of zero or less are skipped, so e.g. position 3 with recommend
     * 5 and talk 0 draws only an unselected 5 on tab 2.
     */
    private void setReadCount(int position) {
        if (mCommentCount != null) {
            int recomend = mCommentCount.recommendCount;
            int talk = mCommentCount.talkCount;
            if (mCommentCount != null) {
                int[] tabs = {2, 3};
                int[] readCounts = {recomend, talk};
                for (int i = 0; i < readCounts.length; i++) {
                    int tab = tabs[i];
                    int readCount = readCounts[i];
                    if (readCount <= 0) {
                        continue;
                    }
                    setReadCount(tab == position, tab, readCount);
                }
            }
        }
    }

    /**
     * 设置消息数
     *
     * @param selected  是否被选中
     * @param botNavPos tab位置
     * @param readCount 未读数
     */

    private void setReadCount(boolean selected, int botNavPos, int readCount) {
        // Ignores indexes outside the tab strip, so a layout with fewer tabs gets no badge rather
        // than an exception.
        if (botNavPos < 0 || botNavPos >= mDetailTab.getTabCount()) {
            return;
        }
        mDetailTab.showMsg(botNavPos, readCount, true);
        mDetailTab.setMsgMargin(botNavPos, 0, 3.0f);

        MsgView msgView = mDetailTab.getMsgView(botNavPos);
        if (msgView != null) {
            int resId;
            if (selected) {
                resId = R.drawable.biz_show_tab_line_45_1_selected;
                msgView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lib_widget_translucent));
                msgView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_primary));
            } else {
                resId = R.drawable.biz_show_tab_line_45_1;
                msgView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lib_widget_translucent));
                msgView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gray));
            }
            //修复mipmap调整大小，定好宽高，不会因为图片过大而影响显示
            Drawable drawable = getResources().getDrawable(resId);
            // Scales the icon bounds to 70% of its intrinsic size: a 40x20 drawable is drawn at
            // 28x14.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.7), (int) (drawable.getIntrinsicHeight() * 0.7));

            msgView.setCompoundDrawables(drawable, null, null, null);  //设置左图标
            msgView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            msgView.setBgEmpty();
        }
    }

    @Override
    public void onTabSelect(int position) {
        showNavbarAnim();
        // setCurrentItem also triggers onPageSelected, which calls updatePreCurrentTab first; the
        // call below then returns early on its guard.
        mDetailVp.setCurrentItem(position);
        updatePreCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {
        // Usually a no-op because of the same-position guard in updatePreCurrentTab.
        updatePreCurrentTab(position);
    }

    @Override
    public void onPageSelected(int position) {
        showNavbarAnim();
        // Keeps the tab strip in step when the user swipes pages.
        mDetailTab.setCurrentTab(position);
        updatePreCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onFragmentCreate() {
        // Skipped until the first result has arrived. onPreComplete then refreshes the current tab
        // itself; a result that came before the tab's fragment was made is handed to it here (not
        // through updatePreCurrentTab, whose same-tab guard would drop it).
        if (mDetailTab != null && mDatas != null) {
            int index = mDetailTab.getCurrentTab();
            updateOnlyCurrentTab(index);
        }
    }

    @Override
    public void onRetryClickListener() {
        // Without data the whole fetch is retried; with data the cached result is handed to the
        // current tab again.
        if (mDatas == null || mDatas.isEmpty()) {
            fetchListData();
        } else {
            updateOnlyCurrentTab(mDetailTab.getCurrentTab());
        }
    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onScrollToTop() {

    }

    @Override
    public void onScrollDown(RecyclerView recyclerView, int scrolly) {
        if (mNavbarShowHideUtils != null) {
            // Hides the navbar by passing showNavbarAnim's start and end values in reverse.
            mNavbarShowHideUtils.showHideNavbarAnim(mNavbarContainer, navBarView, 0, mNavBarHeight, 1f, 0f);
        }
    }

    @Override
    public void onScrollUp(RecyclerView recyclerView, int scrolly) {
        showNavbarAnim();
    }

    @Override
    public void onStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * 显示导航条和tab指示栏
     */
    private void showNavbarAnim() {
        if (mNavbarShowHideUtils != null) {
            mNavbarShowHideUtils.showHideNavbarAnim(mNavbarContainer, navBarView, mNavBarHeight, 0, 0f, 1f);
        }
    }

    public void setFragmentRecyclerPadding(int margin) {
        if (mDetailTab != null && mAdapter != null) {
            // Only detail-type fragments take the padding; the vote and comment pages are left as
            // they are.
            int currentItem = mDetailTab.getCurrentTab();
            Object obj = mAdapter.getItem(currentItem);
            if (obj instanceof PresellDetailTabFragment) {
                PresellDetailTabFragment fragment = (PresellDetailTabFragment) obj;
                if (fragment != null) {
                    fragment.setRecyclerPaddingFromActivity(margin);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume handling is notified first, and the key is still passed to super, so default
        // volume behaviour is kept.
        KeyListenerUtils.onKeyVolume(keyCode, mIsSoundListener, getUuid());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes back, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
