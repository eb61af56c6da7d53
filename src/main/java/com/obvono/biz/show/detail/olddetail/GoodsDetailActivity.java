/*
 * Shows one goods item's detail as four tabbed pages in a ViewPager, with a tab strip kept in step
 * with the pager. initData reads the goods id, box id and switch type from the intent, builds the
 * tabs and adapter, and asks the presenter to load the detail. onPreComplete caches the loaded
 * response, list, presell and comment counts, picks the opening tab and selects it. Selecting a
 * tab pushes the cached data into that page's fragment and redraws the count badges on tabs 2 and
 * 3, and a matching sent-comment event raises the talk count between loads.
 */
package com.obvono.biz.show.detail.olddetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.entity.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Comment;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.common.listener.DetailPageListener;
import com.obvono.biz.show.detail.adapter.DetailPagerAdapter;
import com.obvono.biz.show.detail.entity.GoodsDetailWrapper;
import com.obvono.biz.show.detail.entity.PresellCommentCount;
import com.obvono.biz.show.detail.olddetail.presenter.GoodsCommentPresenter;
import com.obvono.biz.show.detail.olddetail.presenter.GoodsDetailContract;
import com.obvono.biz.show.detail.olddetail.presenter.GoodsDetailPresenter;
import com.obvono.biz.show.detail.olddetail.presenter.GoodsInfoContract;
import com.obvono.biz.show.detail.olddetail.presenter.GoodsInfoPresenter;
import com.obvono.biz.show.detail.olddetail.presenter.GoodsTabPresenter;
import com.obvono.biz.show.sendcomment.helper.SendCommentEvent;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.util.CharSequenceUtils;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.view.MvpView;
import com.obvono.lib.network.model.ResultState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsDetailActivity extends ZZBaseActivity implements ViewPager.OnPageChangeListener,
        OnTabSelectListener, DetailPageListener, GoodsDetailContract.View {
    private CommonTabLayout           tabLayout;
    private ViewPager                 viewPager;
    /**
     * Maps each tab title to its page type; filled by initTabs and handed to the adapter.
     */
    private Map<String, Integer>      tabIndexMap    = new HashMap<>();
    private String                    goodsId;
    private String                    goodsBoxId;
    private int                       switchType;
    private ArrayList<CustomTabEntity> tabEntities   = new ArrayList<>();
    private int[]                     tabTypes;
    private String[]                  tabTitles;
    private DetailPagerAdapter        pagerAdapter;
    private Context                   context;
    /**
     * Index of the tab whose fragment was last filled; -1 means none, so the next selectTab call
     * with any index does the fill.
     */
    private int                       currentTabIndex = -1;
    /**
     * presell through goodsList hold the last load's results, reused by refreshFragment whenever a
     * page is selected or a retry finds a cached list.
     */
    private Presell                   presell;
    private PresellCommentCount       commentCount;
    private ResultState               response;
    private List<GoodsDetailWrapper> goodsList;

    @Override
    protected MvpPresenter createPresenter() {
        return createDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        // Paired with the unregister in onDestroy; without this registration onSendCommentEvent
        // never runs.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (tabIndexMap != null) {
            tabIndexMap.clear();
        }
        if (tabEntities != null) {
            tabEntities.clear();
        }
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
    }

    private void requestGoodsDetail() {

        // Without a goods id no request is made, so the pages stay unfilled.
        if (!CharSequenceUtils.isEmpty((CharSequence) goodsId)) {
            ((GoodsDetailContract.Presenter) getPresenter()).loadGoodsDetail(goodsId, goodsBoxId);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_show_activity_goods_detail);
        viewPager = (ViewPager) findViewById(R.id.biz_show_detail_vp);
        tabLayout = (CommonTabLayout) findViewById(R.id.biz_show_detail_tab);
        navBar.setStyle((byte) 2);
    }

    private void initTabs() {
        // Four fixed page types, where title i maps to type i, so the title array read next must
        // have no more than four entries.
        tabTypes = new int[]{ 0, 1, 2, 3 };
        tabTitles = getResources().getStringArray(R.array.biz_show_presell_tab_array);
        for (int i = 0; i < tabTitles.length; i++) {
            tabIndexMap.put(tabTitles[i], tabTypes[i]);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: the adapter takes goodsId from readIntent, and the request comes after
        // the pager and tabs exist because onPreComplete moves the pager and reads the tab count.
        readIntent();
        initViewPager();
        requestGoodsDetail();
    }

    private void initViewPager() {
        initTabs();
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), R.id.biz_show_detail_vp, tabTypes);
        pagerAdapter.init(this, tabIndexMap, tabTitles, goodsId);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 keeps every page alive while moving between tabs.
        viewPager.setOffscreenPageLimit(4);

        for (String title : tabTitles) {
            tabEntities.add(new TabEntity(title));
        }
        // Entities are added in the order of tabTitles, so tab i and page i match.
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    private void readIntent() {
        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("show_goods_id");
            goodsBoxId = getIntent().getStringExtra("show_goods_box_id");
            // With no extra, switchType is GOODS_TYPE_DEF; it matches no case in onPreComplete, so
            // the first page is kept.
            switchType = getIntent().getIntExtra("show_goods_switch_type", ShowExtConstants.GOODS_TYPE_DEF);
        }
    }

    /**
     * Moves pager and tab strip to the position and passes the comment to every comment fragment.
     * The bound is the pager's attached child views, not the adapter count, and an out-of-range
     * position does nothing, including the comment update.
     */
    public void updateTabAndVp(int position, Comment comment) {
        if (position >= 0 && position < viewPager.getChildCount()) {
            viewPager.setCurrentItem(position);
            tabLayout.setCurrentTab(position);

            if (pagerAdapter != null) {
                int count = pagerAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    Fragment f = pagerAdapter.getFragment(i);
                    if (f instanceof GoodsCommentFragment) {
                        GoodsCommentFragment dataProvider = (GoodsCommentFragment) f;
                        dataProvider.updateComment(comment);
                    }
                }
            }
        }
    }

    /**
     * Same move without a comment, with the same bound on attached child views.
     */
    public void updateTabAndVp(int position) {
        if (position >= 0 && position < viewPager.getChildCount()) {
            viewPager.setCurrentItem(position);
            tabLayout.setCurrentTab(position);
        }
    }

    @Subscribe
    public void onSendCommentEvent(@NonNull SendCommentEvent commentEvent) {
        // Only an event whose uuid is positive, equals this activity's getUuid and is not canceled
        // counts, and only when it carries a comment.
        if (commentEvent != null && commentEvent.uuid > 0) {
            long eventUUID = commentEvent.uuid;
            if (eventUUID == getUuid() && !commentEvent.canceled) {
                Logger.debug("onSendCommentEvent--- isend");
                if (commentEvent.comment != null) {
                    incrementTalkCount();
                }
            }

        }
    }

    /**
     * Does nothing before the first load, since commentCount is null until onPreComplete. Passing
     * 3 draws the talk badge on tab 3 in the selected style; e.g. a talkCount of 4 becomes 5.
     */
    private void incrementTalkCount() {
        if (commentCount != null) {
            commentCount.talkCount++;
            updateTabBadges(3);
        }
    }

    /**
     * The guard makes one tap do the work once: onTabSelect's setCurrentItem fires onPageSelected,
     * which selects first, and the later selectTab call with the same index returns at once.
     */
    private void selectTab(int tabIndex) {
        if (currentTabIndex != tabIndex) {
            currentTabIndex = tabIndex;
            updateTabBadges(tabIndex);
            refreshFragment(tabIndex);
        }
    }

    private void refreshFragment(int index) {
        // Reads the adapter through the pager, the same object set in initViewPager. A null
        // fragment is skipped, and onFragmentCreate can select again later.
        Fragment fragment = getPagerAdapter().getFragment(index);
        if (fragment != null) {
            if (fragment instanceof GoodsInfoFragment) {
                GoodsInfoFragment detailFragment = (GoodsInfoFragment) fragment;
                GoodsInfoContract.Presenter dataProvider = (GoodsInfoContract.Presenter) detailFragment.getPresenter();
                // The info page gets the whole cached load plus its index and its page type from
                // tabTypes, e.g. index 1 gets type 1.
                dataProvider.setData(response, goodsList, index, tabTypes[index], presell);
            } else if (fragment instanceof GoodsCommentFragment) {
                GoodsCommentFragment commentProvider = (GoodsCommentFragment) fragment;
                commentProvider.updateCommentCount(commentCount);
            }
        }
    }

    private DetailPagerAdapter getPagerAdapter() {
        return (DetailPagerAdapter) viewPager.getAdapter();
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Only the goods id is kept across recreation; box id and switch type are read from the
        // intent.
        goodsId = savedInstanceState.getString("goods_id");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        if (!CharSequenceUtils.isEmpty((CharSequence) goodsId))
            outState.putString("goods_id", goodsId);
    }

    protected GoodsDetailContract.Presenter createDetailPresenter() {

        return new GoodsDetailPresenter();
    }

    @Override
    protected MvpPresenter createPresenterFor(MvpView view) {
        // Only info fragments get this activity as their detail listener, and a listener they
        // already have is left in place. Any view of another type gets null.
        if (view instanceof GoodsInfoFragment) {
            GoodsInfoFragment detailView = (GoodsInfoFragment) view;
            if (detailView.getDetailListener() == null) {
                detailView.setDetailListener(this);
            }
            return new GoodsInfoPresenter<>();
        } else if (view instanceof GoodsCommentFragment) {
            return new GoodsCommentPresenter<>();
        } else if (view instanceof GoodsTabFragment) {
            return new GoodsTabPresenter<>();
        }
        return null;
    }

    @Override
    public void onPreComplete(ResultState response, List<GoodsDetailWrapper> goodsList, Presell presell,
            PresellCommentCount commentCount) {
        this.response = response;
        this.presell = presell;
        this.commentCount = commentCount;
        // Each load fills the page shown once, even when its index is unchanged since the last load.
        currentTabIndex = -1;
        // A null list keeps the list from any earlier load. Set before the page switch below,
        // whose onPageSelected fills the page it moves to.
        if (goodsList != null) {
            this.goodsList = goodsList;
        }
        // 设置默认的选中tab
        if (switchType != 0) {
            int index = 0;
            // With four tabs, GOODS_TYPE_COMMENT opens index 2 and GOODS_TYPE_COMMENT_PRE opens
            // index 3; any other nonzero value opens index 0.
            switch (switchType) {
                case ShowExtConstants.GOODS_TYPE_COMMENT:
                    index = tabLayout.getTabCount() - 2;
                    break;
                case ShowExtConstants.GOODS_TYPE_COMMENT_PRE:
                    index = tabLayout.getTabCount() - 1;
                    break;
            }
            if (index < tabLayout.getTabCount()) {
                viewPager.setCurrentItem(index);
            }
        }
        // When the page did not change, this call does the fill; when it did, onPageSelected has
        // already filled the new page and this call returns early.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * 更新所有 tab 的徽章
     */
    private void updateTabBadges(int position) {
        // Badges cover only tabs 2 and 3: recommend count on 2, talk count on 3. A count of zero
        // or less leaves that tab's badge as it was. E.g. recommendCount 5, talkCount 0, position
        // 2: tab 2 shows 5 in the selected style and tab 3 is untouched.
        if (commentCount != null) {
            //推荐
            int prefCount = commentCount.recommendCount;
            //评论
            int talkCount = commentCount.talkCount;

            if (commentCount != null) {

                int[] orderTabIndex = new int[]{ 2, 3 };
                int[] messageCount = new int[]{ prefCount, talkCount };
                for (int i = 0; i < messageCount.length; i++) {
                    int order = orderTabIndex[i];
                    int count = messageCount[i];
                    if (count > 0) {
                        updateTabMsgView(order == position, order, count);
                    }
                }
            }
        }
    }

    /**
     * 更新一个 tab 的徽章
     *
     * @param order 指定的 tab 下标
     * @param count 应该显示的消息数量
     */
    private void updateTabMsgView(boolean checked, int order, int count) {
        // An order outside the tab strip is ignored.
        if (order >= 0 && order < tabLayout.getTabCount()) {
            tabLayout.showMsg(order, count, true);
            tabLayout.setMsgMargin(order, 0.0F, 3.0F);
            MsgView msgView = tabLayout.getMsgView(order);
            int drawable;
            if (msgView != null) {
                if (checked) {
                    drawable = R.drawable.biz_show_tab_line_45_1_selected;
                    // Colours come from the application context saved in onCreate; selected and
                    // unselected differ only in text colour and icon.
                    msgView.setBackgroundColor(ContextCompat.getColor(context, R.color.translucent));
                    msgView.setTextColor(ContextCompat.getColor(context, R.color.text_color_primary));
                } else {
                    drawable = R.drawable.biz_show_tab_line_45_1;
                    msgView.setBackgroundColor(ContextCompat.getColor(context, R.color.translucent));
                    msgView.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
                }
                Drawable nomal = getResources().getDrawable(drawable);
                // The icon is drawn at 70% of its natural size, each side truncated: a 40 by 21
                // drawable becomes 28 by 14.
                nomal.setBounds(0, 0, (int) (nomal.getIntrinsicWidth() * 0.7), (int) (nomal.getIntrinsicHeight() * 0.7));
                msgView.setCompoundDrawables(nomal, null, null, null);
                msgView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                msgView.setBgEmpty();
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        viewPager.setCurrentItem(position);
        selectTab(position);
    }

    @Override
    public void onTabReselect(int position) {
        // Refills only when currentTabIndex differs from the position, which after a load or an
        // earlier selection of this tab it does not.
        selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.setCurrentTab(position);
        selectTab(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onFragmentCreate() {
        // Before the first load goodsList is null and nothing happens; after it, selectTab still
        // returns early if the current tab was already filled.
        if (tabLayout != null && goodsList != null) {
            selectTab(tabLayout.getCurrentTab());
        }
    }

    @Override
    public void onRetryClickListener() {
        // With no cached list, or an empty one, the detail is requested again; otherwise the
        // current page is refilled from the cache, bypassing the selectTab guard.
        if (goodsList == null || goodsList.isEmpty()) {
            requestGoodsDetail();
        } else {
            refreshFragment(tabLayout.getCurrentTab());
        }
    }
}
