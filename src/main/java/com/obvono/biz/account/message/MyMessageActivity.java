/*
 * Hosts the user's message tabs: a ViewPager of MessageFragment pages, one for system messages
 * and, unless the hide-comment config is set, one for replies, under a sliding tab strip. The nav
 * bar's right text posts MessageAllReadEvent on EventBus, which each fragment with a live view
 * handles by clearing its messages. The visible page is reported to screen tracking, with its tab
 * title, whenever a page is selected and on resume. An int intent extra chooses the starting tab.
 */
package com.obvono.biz.account.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.message.presenter.MessageContact;
import com.obvono.biz.account.message.presenter.MessageFragmentPresenter;
import com.obvono.biz.account.message.presenter.MessagePresenter;
import com.obvono.biz.resource.config.GlobConfig;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.ui.ZZFragmentPagerAdapter;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description：我的消息
 */

public class MyMessageActivity extends ZZBaseActivity<MessageContact.Presenter> implements MessageContact.View {
    protected SlidingTabLayout bizAccountMessageTabLayout;
    protected ViewPager bizAccountMessageVp;

    private String[] mMsgTabArray;
    private MessageAdapter mMAdapter;
    private boolean mHideComment;
    /**
     * Application context, set before super.onCreate so it is ready for any setup the base class
     * runs from there; initData reads the tab titles through it.
     */
    private Context mContext;

    @Override
    protected MessageContact.Presenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView viewChild) {
        // Message fragments get MessageFragmentPresenter; any other child view gets no presenter.
        if (viewChild instanceof MessageFragment) {
            return new MessageFragmentPresenter();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_activity_my_message);

        bizAccountMessageTabLayout = findViewById(R.id.biz_account_message_tab_layout);
        bizAccountMessageVp = findViewById(R.id.biz_account_message_vp);

        navBarView.initViewWithType((byte) 5)
                .title(R.string.biz_account_my_message_nav_title)
                .rightText(R.string.biz_account_my_message_nav_all_read)
                .setRightTextViewWidth(DevicesUtils.dip2px(this, 70))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Apart from the analytics hooks, the tap only posts the event; the
                        // fragments do the clearing.
                        VdsAgent.onClick(this, v);
                        EventBus.getDefault().post(new MessageAllReadEvent(true));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        // The same flag later drops the reply tab and hides the tab strip in initData.
        mHideComment = GlobConfig.getHideComment();
        navBarView.setBottomDividerShowStatus(mHideComment);
    }

    @Override
    public void setListener() {
        super.setListener();
        bizAccountMessageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 统计MessageFragment
     */
    private void trackFragment(int index) {
        // The title comes from mMsgTabArray at the same index, so that array needs one entry per
        // adapter page; the single-entry array is used when comments are hidden.
        if (mMAdapter != null && index < mMAdapter.getCount()) {
            Fragment fragment = mMAdapter.getItem(index);
            String statusName = mMsgTabArray[index];
            if (fragment != null) {
                ZZActivityViewScreenUtils.trackActivityOrFragment(fragment, null, statusName);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks the page shown on return too, not only on page changes.
        trackFragment(bizAccountMessageVp.getCurrentItem());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mMsgTabArray = ResUtils.getStringArray(mContext, mHideComment ? R.array.biz_account_message_tab_array_single
                : R.array.biz_account_message_tab_array);
        mMAdapter = new MessageAdapter(getSupportFragmentManager(), bizAccountMessageVp.getId(), mHideComment);
        bizAccountMessageVp.setAdapter(mMAdapter);
        // A limit of 2 keeps both possible pages alive, so an all-read event reaches each tab's
        // fragment.
        bizAccountMessageVp.setOffscreenPageLimit(2);
        bizAccountMessageTabLayout.setViewPager(bizAccountMessageVp, mMsgTabArray);
        // Example: extra message_type_int 3 selects tab 1, the second; a missing, zero or negative
        // value selects tab 0.
        int currentIndex = getIntentData();
        bizAccountMessageTabLayout.setCurrentTab(currentIndex);
        // Visibility is set on the strip and also reported to the analytics hook.
        int visibility = mHideComment ? View.GONE : View.VISIBLE;
        bizAccountMessageTabLayout.setVisibility(visibility);
        VdsAgent.onSetViewVisibility((View) bizAccountMessageTabLayout, visibility);
    }

    private int getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return 0;
        }

        int type = intent.getIntExtra("message_type_int", 0);
        if (type <= 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    public static class MessageAdapter extends ZZFragmentPagerAdapter<MessageFragment> {

        /**
         * Builds the fragments once, in tab order: SYSTEM first, then REPLAY_ME unless
         * hideComment; each gets its own presenter and its type before being added.
         */
        public MessageAdapter(FragmentManager fm, int containerViewId, boolean hideComment) {
            super(fm, containerViewId);
            List<Integer> list = new ArrayList<>();
            list.add(MessageFragment.Type.SYSTEM);
            // 添加 评论我的
            if (!hideComment) {
                list.add(MessageFragment.Type.REPLAY_ME);
            }

            for (int index = 0; index < list.size(); index++) {
                int type = list.get(index);

                MessageFragment fragment = new MessageFragment();
                fragment.setPresenter(new MessageFragmentPresenter());
                fragment.setType(type);
                fragments.add(fragment);
            }
        }

        @Override
        public String getFragmentId(int position) {
            // The id is the page index as a string, e.g. "1" for the reply tab.
            return "" + position;
        }

        @Override
        public void onFragmentRemoved(MessageFragment fragment) {

        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions return null; trackFragment checks the count first and skips a
            // null fragment.
            if (fragments == null || position >= fragments.size()) {
                return null;
            }

            return fragments.get(position);
        }

        @Override
        public void onDestroy() {
            // Drops the fragment references when the adapter is destroyed.
            if (fragments != null && fragments.size() > 0) {
                fragments.clear();
            }
        }
    }

}
