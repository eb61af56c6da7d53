/*
 * Hosts a goods detail screen made of a view pager of tab fragments, kept in step with a tab
 * strip, plus a collapsible promotion bar. initData reads the intent extras, builds the tabs and
 * asks the presenter for the detail and purchase-confirmation data, which come back through
 * onPreComplete and onPreConfirmDataComplete. Detail data, comment counters and the chosen sku are
 * held in fields and pushed into whichever fragment becomes current through updatePreCurrentTab
 * and notifyFragmentClick, while clickPosition stops one tab from being handled twice. Comment
 * parameters also leave as a sticky EventBus event, and counts rise when a SendCommentEvent for
 * this page's uuid arrives between onStart and onStop.
 */
package com.obvono.biz.show.detail.newdetail.detailactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.entity.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.obvono.biz.order.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.biz.resource.cache.PageDataCache;
import com.obvono.biz.resource.config.AppConfig;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Comment;
import com.obvono.biz.show.common.entity.PromotionInfo;
import com.obvono.biz.show.common.event.CommentParamsEvent;
import com.obvono.biz.show.common.listener.DetailFragmentListener;
import com.obvono.biz.show.common.widget.SuitePromotionView;
import com.obvono.biz.show.detail.adapter.GoodsDetailPagerAdapter;
import com.obvono.biz.show.detail.buyconfirm.entity.Item;
import com.obvono.biz.show.detail.buyconfirm.entity.Sku;
import com.obvono.biz.show.detail.entity.CommentContainer;
import com.obvono.biz.show.detail.entity.CommentCount;
import com.obvono.biz.show.detail.entity.GoodsDetailWrapper;
import com.obvono.biz.show.detail.newdetail.comment.CommentTabFragment;
import com.obvono.biz.show.detail.newdetail.comment.CommentTabPresenter;
import com.obvono.biz.show.detail.newdetail.detailtab.DetailTabFragment;
import com.obvono.biz.show.detail.newdetail.detailtab.DetailTabPresenter;
import com.obvono.biz.show.detail.newdetail.detailtab.contract.IDetailTabPresenter;
import com.obvono.biz.show.sendcomment.helper.SendCommentEvent;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.util.CollectionUtil;
import com.obvono.lib.common.util.DensityUtil;
import com.obvono.lib.mvp.presenter.BasePresenter;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.view.MvpView;
import com.obvono.lib.network.core.ResultState;
import com.obvono.lib.widget.recyclerview.scroll.HidingScrollListener;
import com.obvono.lib.widget.recyclerview.scroll.RvScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情页面
 */
public class GoodsNewActivity extends ZZBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        OnTabSelectListener, DetailFragmentListener, GoodsNewContract.DetailView, RvScrollListener.OnScrollCallback,
        HidingScrollListener.OnHideCallback {

    protected LinearLayout navbarContainer;
    protected LinearLayout topLayout;

    protected SuitePromotionView suitePromotionView;
    protected CommonTabLayout tabLayout;
    protected ViewPager viewPager;

    private PromotionInfo promotionInfo = null;
    /**
     * Null until initCommentCount finds a count in the detail data; while null, tab badges,
     * comment fragment updates and new-comment increments are all skipped.
     */
    private CommentCount commentCount = null;

    /**
     * Last tab position handled; starts at -1 so the first call for any valid position, tab 0
     * included, passes the duplicate check in updatePreCurrentTab.
     */
    private int clickPosition = -1;
    /**
     * Order type read from the intent; only values above 0 replace the default comment selection
     * in initCommentCount.
     */
    private int shareOrderType = -1;
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    /**
     * Set on the first hide and never reset, so the fade runs once and later hides set GONE
     * directly.
     */
    private boolean isPromotionHidden = false;
    private int selectedTab = 0;
    private Context appContext;

    public String mGoodsId;
    public String mBoxId;
    /**
     * 0 when the intent carries no sku; only positive ids are applied in applySkuToItem.
     */
    public long mSkuId;
    private String[] tabTitles;
    private GoodsDetailPagerAdapter pagerAdapter;
    private List<GoodsDetailWrapper> detailWrappers;
    private ResultState dataRequest;
    /**
     * Switch type from the intent; GOODS_TYPE_COMMENT makes the first data load open tab 3.
     */
    private int switchType;
    private boolean isShareMode;
    public List<GoodsDetailWrapper> datasAtDetailTab;
    public Item mItem;
    public HashMap<String, Sku> skuMap;

    @Override
    protected MvpPresenter createPresenter() {
        return createDetailPresenter();
    }

    /**
     * Releases the confirmation list cached under this page's uuid and empties the collections
     * this screen holds; the cached list is cleared in place before its key is removed, so any
     * other holder of that same list also sees it empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Object o = PageDataCache.dataMap.get(uuid);
        if (o != null && o instanceof List) {
            ((List) o).clear();
        }
        PageDataCache.dataMap.remove(Long.valueOf(uuid));
        if (detailWrappers != null) {
            detailWrappers.clear();
        }
        if (null != skuMap) {
            skuMap.clear();
        }
        if (null != tabItems) {
            tabItems.clear();
        }

        if (null != datasAtDetailTab) {
            datasAtDetailTab.clear();
        }
    }


    @Override
    public void initView() {
        setContentView(R.layout.biz_show_new_activity_goods_detail);
        tabLayout = (CommonTabLayout) findViewById(R.id.biz_show_detail_tab);
        viewPager = (ViewPager) findViewById(R.id.biz_show_detail_vp);
        loadingView.setLoadState((byte) 2);
        navbarContainer = findViewById(R.id.biz_show_detail_navbar_container);
        topLayout = findViewById(R.id.biz_show_detail_top_layout);
        loadingView.setShowing(false);
        suitePromotionView = findViewById(R.id.biz_show_detail_suite_promotion_view);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) suitePromotionView.getLayoutParams();
        // Pulls the promotion bar up by 8dp plus one pixel so it overlaps the view above; at a
        // density of 2 this gives -(16 + 1) = -17px. It needs appContext, which onCreate sets
        // before the base class starts.
        linearParams.topMargin = -(DensityUtil.dip2px(appContext, 8.0F) + 1);
        suitePromotionView.setLayoutParams(linearParams);

        // Clicks go to onClick, which switches to tab 4.
        suitePromotionView.setOnClickListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        isShareMode = AppConfig.isShareMode();
        // Order matters: the extras supply mGoodsId before initTabs hands it to the fragments, and
        // initTabs fills tabItems before updateSuitePromotionCount reads its size.
        readIntentExtras();
        initTabs();
        updateSuitePromotionCount();
        loadDetailData();
        ((GoodsNewContract.DetailPresenter) getPresenter()).loadConfirmData(mGoodsId, "");

    }


    /**
     * 加载详情页数据
     */
    private void loadDetailData() {
        ((GoodsNewContract.DetailPresenter) getPresenter()).loadDetail(mGoodsId, mBoxId, isShareMode);
    }

    /**
     * Hands the tab count built from the title array to the promotion bar; called after initTabs,
     * before which the list would be empty and the count 0.
     */
    private void updateSuitePromotionCount() {
        if (tabItems != null) {
            int tabCount = tabItems.size();
            if (suitePromotionView != null) {
                suitePromotionView.setTabCount(tabCount);
            }
        }
    }

    /**
     * 更新指定Tab项的展示样式
     */
    private void updateTabStyle(boolean selected, int position, int count) {
        // Out-of-range positions are ignored, so callers can pass fixed positions such as 3 and 4
        // even if the title array has fewer tabs.
        if (position < 0 || position >= tabLayout.getTabCount()) {
            return;
        }
        // Turns the tab's message badge into a count label; below, it gets a left icon and a text
        // colour that depend on whether the tab is selected.
        tabLayout.showMsg(position, count, true);
        tabLayout.setMsgMargin(position, 0.0F, 3.0F);
        MsgView msgView = tabLayout.getMsgView(position);
        if (msgView != null) {
            int imgRes;
            if (selected) {
                imgRes = R.drawable.biz_show_tab_line_45_1_selected;
                msgView.setBackgroundColor(ContextCompat.getColor(appContext, R.color.translucent));
                msgView.setTextColor(ContextCompat.getColor(appContext, R.color.text_color_primary));
            } else {
                imgRes = R.drawable.biz_show_tab_line_45_1;
                msgView.setBackgroundColor(ContextCompat.getColor(appContext, R.color.translucent));
                msgView.setTextColor(ContextCompat.getColor(appContext, R.color.text_color_gray));
            }
            Drawable draw = getResources().getDrawable(imgRes);
            // Shrinks the icon to 70% of its own size; a 40x20 drawable gets bounds 28x14, since
            // the int casts truncate.
            draw.setBounds(0, 0, (int) (draw.getIntrinsicWidth() * 0.7), (int) (draw.getIntrinsicHeight() * 0.7));
            msgView.setCompoundDrawables(draw, null, null, null);
            msgView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            msgView.setBgEmpty();
        }
    }

    private void initTabs() {
        Logger.trace();
        tabTitles = getResources().getStringArray(R.array.biz_show_goods_new_tab_array);
        pagerAdapter = new GoodsDetailPagerAdapter(getSupportFragmentManager(), R.id.biz_show_detail_vp);
        viewPager.setAdapter(pagerAdapter);
        //最多保留5个不销毁的Tab
        viewPager.setOffscreenPageLimit(5);
        // Fragments are set up on the adapter before the strip gets its titles; both come from
        // tabTitles, so tab i and page i share a title index.
        initFragments();
        setupTabData();
        // Listeners are attached last, so nothing done during setup above can reach onTabSelect or
        // onPageSelected.
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setIconGravity(Gravity.RIGHT);
        viewPager.addOnPageChangeListener(this);
    }

    private void setupTabData() {
        for (String s : tabTitles) {
            tabItems.add(new TabEntity(s));
        }
        tabLayout.setTabData(tabItems);
    }

    /**
     * 初始化Fragment内容
     */
    private void initFragments() {
        // Creates one fragment per title with the goods id and this page's uuid; mGoodsId must
        // already have been read from the intent.
        pagerAdapter.setupFragments(this, tabTitles.length, mGoodsId, getUuid(), isShareMode);
    }

    /**
     * 读取携带的数据信息
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Keys are fixed strings shared with the screens that start this one; missing long and
            // int extras fall back to 0 and -1.
            mGoodsId = intent.getStringExtra("show_goods_id");
            mSkuId = intent.getLongExtra("show_goods_sku_id", 0L);
            mBoxId = intent.getStringExtra("show_goods_box_id");
            Logger.debug("mSkuId: " + mSkuId);
            switchType = intent.getIntExtra("show_goods_switch_type", -1);
            shareOrderType = intent.getIntExtra("show_goods_switch_share_order_type", -1);
        }
    }

    /**
     * 将选中的Tab对应设置提供给Fragment使用
     */
    public void updatePreCurrentTab(int position) {
        // Work runs only for an in-range position that differs from clickPosition. A tab tap
        // reaches here from onTabSelect and, once the pager moves, from onPageSelected; whichever
        // comes second finds clickPosition already equal and does nothing, so counts are refreshed
        // and the fragment bound once.
        if (position >= 0 && position < tabLayout.getTabCount() && position != clickPosition) {
            refreshTabCounts(position);
            notifyFragmentClick(position, false);
            hidePromotionOnTab(position);
            Logger.debug("mClickPos: " + clickPosition);
        }
        // Recorded even for out-of-range positions, so the next valid position always differs and
        // is handled.
        clickPosition = position;
    }

    private void hidePromotionOnTab(int clickPos) {
        //位置4对应搭配Tab
        if (clickPos == 4) {
            if (suitePromotionView != null && suitePromotionView.getVisibility() != View.GONE) {
                //如果正在显示满减按钮，直接隐藏
                hidePromotionView();
            }
        }
    }

    private void hidePromotionView() {
        // Once the animation has started, later calls just hide the view without animating again.
        if (isPromotionHidden && suitePromotionView != null) {
            suitePromotionView.setVisibility(View.GONE);
        }
        if (!isPromotionHidden) {
            //仅首次隐藏时创建隐藏动画
            isPromotionHidden = true;
            // Fades from opaque to transparent over 300 ms; the view is set GONE only when the
            // animation ends, so it keeps its layout space until then.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (suitePromotionView != null) {
                        suitePromotionView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (suitePromotionView != null) {
                suitePromotionView.startAnimation(animation);
            }
        }
    }

    /**
     * Binds the fragment at keepTab with checkTo and records it, but unlike updatePreCurrentTab it
     * neither refreshes tab counts nor hides the promotion bar, and it does not compare with
     * clickPosition.
     */
    private void selectTab(int keepTab, boolean checkTo) {
        if (keepTab < tabLayout.getTabCount() && keepTab >= 0) {
            notifyFragmentClick(keepTab, checkTo);
            Logger.debug("mClickPos: " + clickPosition);
            clickPosition = keepTab;
        }
    }


    /**
     * Feeds current data to the fragment at the position: detail fragments get the request state,
     * the detail list and the position through their presenter, and these may still be null before
     * data arrives; comment fragments are shown only once commentCount is known.
     */
    private void notifyFragmentClick(int position, boolean checkTo) {
        Logger.debug("click position: " + position);
        Fragment f = pagerAdapter.getFragment(position);
        if (f != null) {
            //确保是详情Fragment
            if (f instanceof DetailTabFragment) {
                DetailTabFragment detailFragment = (DetailTabFragment) f;
                if (detailFragment != null) {
                    IDetailTabPresenter presenter = (IDetailTabPresenter) detailFragment.getPresenter();
                    if (presenter != null) {
                        presenter.bindData(dataRequest, detailWrappers, position);
                    }
                }
            } else if (f instanceof CommentTabFragment) {
                CommentTabFragment commentFragment = (CommentTabFragment) f;
                if (commentFragment != null && commentCount != null) {
                    commentFragment.showComment(commentCount, checkTo);
                }
            }
        }
    }

    /**
     * 切换Tab并切换Viewpager
     *
     * @param position 要切换的Tab项
     * @param checkTo  传给评论Fragment的参数
     */
    public void updateTabAndVp(int position, boolean checkTo) {
        // If the page actually changes, the pager's own listener runs updatePreCurrentTab first
        // with checkTo false; selectTab then rebinds with the caller's checkTo.
        viewPager.setCurrentItem(position);
        tabLayout.setCurrentTab(position);
        selectTab(position, checkTo);
    }

    /**
     * Skips the clickPosition check, so the tab is refreshed and its fragment rebound even when it
     * is already current; needed after new data arrives or a fragment is created.
     */
    public void updateTabAndVpFromApi(int position) {
        viewPager.setCurrentItem(position);
        tabLayout.setCurrentTab(position);
        if (position >= 0 && position < tabLayout.getTabCount()) {
            refreshTabCounts(position);
            notifyFragmentClick(position, false);
            hidePromotionOnTab(position);
        }
        clickPosition = position;
    }

    public void switchCommentTab(int position) {
        // Only GOODS_TYPE_COMMENT is acted on, and it opens the comment tab at position 3. Other
        // values are ignored.
        if (position == ShowExtConstants.GOODS_TYPE_COMMENT) {
            // Only pager and strip are moved; binding and the count refresh come from
            // onPageSelected when the page changes.
            viewPager.setCurrentItem(3);
            tabLayout.setCurrentTab(3);
        }
    }

    /**
     * Moves pager and strip, then handles the position through the usual duplicate check.
     */
    public void updateTabAndVp(int position) {
        viewPager.setCurrentItem(position);
        tabLayout.setCurrentTab(position);
        updatePreCurrentTab(position);
    }

    /**
     * 获取详情数据中的评论数
     */
    private void initCommentCount() {
        // Runs only until a count has been found, so later calls keep the stored object and its
        // increments. Each wrapper with the comment-count layout that carries a count replaces
        // commentCount and posts its parameters; the loop does not stop at the first match.
        if (commentCount == null && detailWrappers != null) {
            CommentCount cc = null;
            for (GoodsDetailWrapper wrapper : detailWrappers) {
                if (wrapper.option.getLayoutId() == R.layout.biz_show_item_new_comment_count) {
                    cc = wrapper.getCommentCount();
                    if (cc != null) {
                        commentCount = cc;
                        Logger.debug("CommentCount is not null..........");
                        sendCommentParams(commentCount);
                        //隐藏评论时使用默认选项
                        if (commentCount.isHideComment()) {
                            commentCount.setSelectType();
                        } else {
                            if (shareOrderType > 0) {
                                commentCount.setSelectType(shareOrderType);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送评论的初始化参数
     */
    private void sendCommentParams(CommentCount commentCount) {
        if (commentCount != null) {
            CommentContainer commentGroup = commentCount.getCommentGroup();
            CommentParamsEvent event = new CommentParamsEvent(getUuid(), commentGroup);
            Logger.debug("onSendCommentParamsEvent sending....");
            // Posted as sticky, so a subscriber that registers later still receives the latest
            // parameters; the uuid lets receivers tell this page's event from another detail
            // page's.
            EventBus.getDefault().postSticky(event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so SendCommentEvents posted while this page is stopped
        // are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 收到评论发送事件后更新评论数量
     */
    @Subscribe
    public void onSendCommentEvent(@NonNull SendCommentEvent event) {
        if (event == null) {
            return;
        }
        // A uuid of 0 or below is treated as belonging to no page.
        if (event.uuid <= 0) {
            return;
        }
        if (event.uuid != uuid) {
            //只处理当前页面的事件
            return;
        }
        // Events for a comment still being sent are ignored; counts rise on the finished event
        // only.
        if (event.sending) {
            return;
        }
        Logger.debug("onSendCommentEvent--- isend");
        Comment comment = event.comment;
        if (comment == null) {
            return;
        }
        updateCommentCount(comment);

    }

    /**
     * Each new comment raises the total, then either the share count (shaidan) or the order
     * comment count. Tab 3's badge shows the share count in share mode, otherwise the total: with
     * all=12 and shareCount=4 in share mode, a shaidan comment gives all=13, shareCount=5 and a
     * badge of 5.
     */
    private void updateCommentCount(Comment comment) {
        if (commentCount != null) {
            commentCount.all++;
            if (commentCount != null) {
                if (comment.shaidan) {
                    commentCount.shareCount++;
                } else {
                    commentCount.orderCommentAll++;
                }
                int position = 3;
                updateTabStyle(tabLayout.getCurrentTab() == position, position, isShareMode ? commentCount.shareCount : commentCount.all);
                refreshCommentFragment(position);
            }
        }
    }

    /**
     * The fragment at the position is cast to CommentTabFragment, so only the comment tab's
     * position, 3 here, may be passed.
     */
    private void refreshCommentFragment(int type) {
        if (type >= 0 && type < pagerAdapter.getCount()) {
            CommentTabFragment commentFragment = (CommentTabFragment) pagerAdapter.getFragment(type);
            if (commentFragment != null && commentCount != null) {
                commentFragment.refreshCommentCount(commentCount);
            }
        }
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPreComplete(ResultState dataRequest, Item item, List<GoodsDetailWrapper> wrappers,
                              HashMap<String, Sku> skuMap, PromotionInfo info) {
        // Results arriving after the page began finishing are dropped, so no views are touched.
        if (isFinishing()) {
            if (Logger.isDebug) {
                Logger.warn("页面已经关闭，不处理数据");
            }
            return;
        }
        this.detailWrappers = wrappers;
        this.dataRequest = dataRequest;
        this.skuMap = skuMap;
        mItem = item;
        //保存满减促销信息
        promotionInfo = info;
        // Promotion info is bound, and the comment count and sku resolved, before the tab refresh
        // below, because that refresh pushes detailWrappers and commentCount into the fragments.
        bindPromotionView();
        //评论个数
        initCommentCount();
        //设置选中的Sku
        applySkuToItem();
        //刷新Tab项数量等
        int currentItem = viewPager.getCurrentItem();
        // Only a pager still on tab 0 is redirected. If the user already moved to another tab
        // before the data arrived, that tab is kept. Switch type GOODS_TYPE_COMMENT from the intent
        // opens the comment tab at position 3.
        if (currentItem == 0) {
            if (switchType == ShowExtConstants.GOODS_TYPE_COMMENT) {
                currentItem = 3;
            } else {
                currentItem = 0;
            }
        }
        updateTabAndVpFromApi(currentItem);

        // The empty list replaces null only after the refresh above; from then on onFragmentCreate
        // treats data as present, and onRetryClickListener still reloads because the list is
        // empty.
        if (null == detailWrappers) {
            detailWrappers = new ArrayList<>();
            if (Logger.isDebug) {
                Logger.error("========>>>> GoodsNewActivity onPreComplete data is inValid!");
            }
        }
    }

    private void bindPromotionView() {
        // Without appContext the bar is not given the promotion info and keeps its previous state.
        if (suitePromotionView != null && appContext != null) {
            suitePromotionView.setPromotionInfo(appContext, promotionInfo);
        }
    }

    private void applySkuToItem() {
        if (mItem != null) {
            //详情页跳转传进来的skuId
            if (mSkuId > 0) {
                // The intent's sku id overrides the item's target; it goes through a string, so a
                // value beyond the int range makes Integer.valueOf throw a NumberFormatException.
                mItem.buyTargetSkuId = Integer.valueOf(String.valueOf(mSkuId));
            }
            // A sku is looked up only for a positive target when none is confirmed yet, so an
            // already confirmed sku is kept.
            if (mItem != null && skuMap != null && mItem.buyTargetSkuId > 0 && mItem.confirmedSku == null) {
                //取出Sku
                mItem.confirmedSku = Sku.getSkuFromMapById(skuMap, mItem.buyTargetSkuId);
                if (mItem.confirmedSku != null) {
                    //刷新Banner数据
                    updateBannerImg(detailWrappers, mItem.confirmedSku.longimg);
                }
            }
        }
    }


    /**
     * Only the first wrapper is checked, and only if it is a banner; a null or empty list leaves
     * everything as is.
     */
    public void updateBannerImg(List<GoodsDetailWrapper> wrapperList, String img) {
        BaseImg baseImg = new BaseImg(16, 9, img);
        if (CollectionUtil.isNotEmpty(wrapperList)) {
            GoodsDetailWrapper wrapper = wrapperList.get(0);
            if (wrapper.isBanner()) {
                wrapper.getBanner().setImg(baseImg);
            }
        }
    }

    @Override
    public void onPreConfirmDataComplete(List<BuyConfirmWrapper> wrapperList) {
        if (isFinishing()) {
            if (Logger.isDebug) {
                Logger.warn("页面已经关闭，不处理数据");
            }
            return;
        }
        // Stored under this page's uuid, where onDestroy later clears and removes it.
        PageDataCache.dataMap.put(uuid, wrapperList);
    }

    /**
     * 更新各个tab的数量展示
     *
     * @param position 当前选中的tab项的位置
     */
    private void refreshTabCounts(int position) {
        // Badges go to tabs 2, 3 and 4 with the recommend count, the comment count (share count in
        // share mode, total otherwise) and the suite count; zero or negative counts leave that tab
        // unchanged. Example: not in share mode, all=12, recommend=0, suite=3, position=3 gives
        // tab 3 a selected badge of 12, tab 4 an unselected badge of 3, and skips tab 2.
        if (commentCount != null) {
            int count1 = isShareMode ? commentCount.shareCount : commentCount.all;
            int count2 = commentCount.getRecommendCount();
            int count3 = commentCount.suiteCount;
            if (commentCount != null) {
                int[] positions = new int[]{2, 3, 4};
                int[] counts = new int[]{count2, count1, count3};
                for (int i = 0; i < counts.length; i++) {
                    int pos = positions[i];
                    int count = counts[i];
                    if (count > 0) {
                        updateTabStyle(pos == position, pos, count);
                    }

                }
            }
        }

    }

    /**
     * Subclasses may return another presenter; the casts in initData and loadDetailData require it
     * to implement GoodsNewContract.DetailPresenter.
     */
    protected GoodsNewContract.DetailPresenter createDetailPresenter() {
        return new GoodsNewPresenter();
    }

    /**
     * Detail fragments also get this activity as listener when they have none, so their listener
     * callbacks reach here; comment fragments get a comment presenter; any other view gets null.
     */
    @Override
    protected MvpPresenter createChildPresenter(MvpView view) {
        BasePresenter presenter = null;
        if (view instanceof DetailTabFragment) {
            //详情页
            DetailTabFragment detailFragment = (DetailTabFragment) view;
            if (detailFragment.getDetailListener() == null) {
                detailFragment.setDetailListener(this);
            }
            presenter = new DetailTabPresenter<>();
        } else if (view instanceof CommentTabFragment) {
            //评论页
            presenter = new CommentTabPresenter();
        }
        return presenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is set for any setup the base class runs from
        // there; initView, updateTabStyle and bindPromotionView read it.
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTabSelect(int position) {
        viewPager.setCurrentItem(position);
        updatePreCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {
        updatePreCurrentTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the strip in step when the page is swiped.
        tabLayout.setCurrentTab(position);
        updatePreCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onMoved(int distanceX) {

    }

    @Override
    public void onShow() {
        Logger.trace();
    }

    @Override
    public void onHide() {
        Logger.trace();
    }

    @Override
    public void onClick(View view) {
        // Switching through updateTabAndVp also hides the promotion bar, since hidePromotionOnTab
        // acts on position 4.
        if (view.getId() == R.id.biz_show_detail_suite_promotion_view && suitePromotionView != null) {
            //满减折叠视图，切换到位置4的Tab
            updateTabAndVp(4);
        }
    }

    @Override
    public void onStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrollUp(RecyclerView recyclerView, int dy) {

    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onScrollDown(RecyclerView recyclerView, int dy) {
        // Scrolling down by more than one pixel hides the promotion bar; movements of 0 or 1 pixel
        // are ignored.
        if (dy > 1 && suitePromotionView != null) {
            if (suitePromotionView.getVisibility() != View.GONE) {
                hidePromotionView();
                if (Logger.isDebug) {
                    Logger.debug("set mSuitePromotionView is gone..........");
                }
            }
        }
    }

    @Override
    public void onScrollToTop() {

    }

    @Override
    public void onFragmentCreate() {
        Logger.trace();
        // A fragment created after the detail data arrived has not been bound yet, so the current
        // tab is refreshed again; before data arrives onPreComplete does this itself.
        if (null != tabLayout && null != detailWrappers) {
            updateTabAndVpFromApi(tabLayout.getCurrentTab());
        }
    }

    @Override
    public void onRetryClickListener() {
        if (detailWrappers == null || detailWrappers.isEmpty()) {
            //没有数据,需要再次加载
            loadDetailData();
        } else {
            //有数据，只需要再次回调
            if (null != tabLayout) {
                notifyFragmentClick(tabLayout.getCurrentTab(), false);
            }
        }
    }
}
