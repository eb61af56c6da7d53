/*
 * A fragment that shows the second-level tags of one first-level LevelTag in a grid. initData asks
 * the presenter to build the row list, and the presenter answers through onGetTwoLevelComplete,
 * which counts the banner rows, fills the adapter and updates the error view. mAdapter is created
 * in initView, so it must exist before the presenter answers. Clicking an item image marks the
 * matching second-level tag as selected and opens the filter screen. A TwoLevelTagUpdateEvent on
 * EventBus clears a tag's "new" badge. The tag comes from the constructor and survives recreation
 * through instance state under the key "oneLevelTag".
 */
package com.obvono.biz.show.goodsshelf.onelevelnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TwoLevelTagUpdateEvent;
import com.obvono.biz.show.goodsshelf.onelevel.viewholder.OneLevelTagListGroup;
import com.obvono.biz.show.goodsshelf.onelevelv2.OneLevelRightChildContact;
import com.obvono.biz.show.goodsshelf.onelevelv2.OneLevelTagRightChileItemDecoration;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.recyclerview.listener.ScrollRecycler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OneLevelRightChildFragment extends ZZBaseFragment<OneLevelRightChildContact.Presenter> implements OneLevelRightChildContact.View, ZZItemClickListener {

    protected View rootView;
    protected RecyclerView mNewRightChildRv;
    private LevelTag oneLevelTag;
    private ZZBaseAdapter<OneLevelTagWrapper> mAdapter;
    private List<OneLevelTagWrapper> mAllDatas = new ArrayList<>();
    private OneLevelRightRvListener mOneLevelRightRvListener;
    /**
     * Number of banner rows at the start of the current list. onItemClickListener uses it to turn
     * an adapter position into an index in twoLevelTags.
     */
    private int tagBannerCount;


    private float mCurPosX;
    private float mCurPosY;


    /**
     * Returns an empty string when no tag has been set or restored.
     */
    public String getTagId() {
        if (oneLevelTag != null) {
            return oneLevelTag.tagId;
        }
        return "";
    }

    public OneLevelRightChildFragment() {

    }

    /**
     * When the system recreates a fragment it uses the no-argument constructor, so in that case
     * oneLevelTag only comes back through onZZRestoreInstanceState.
     */
    public OneLevelRightChildFragment(LevelTag levelTag) {
        this.oneLevelTag = levelTag;
    }

    private float mPosX;
    private float mPosY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_show_onelevel_new_right_child_layout, null);
    }

    @Override
    public void initView() {
        errorView = (ZZErrorView) getView().findViewById(R.id.biz_show_oneleveltag_right_error_view);
        mNewRightChildRv = getView().findViewById(R.id.biz_show_oneleveltag_new_right_child_rv);
        initRv();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here pairs with unregistration in onDestroy, so events are delivered only
        // while the fragment exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Finds the first row whose LevelTag id matches the event, clears its newIcon and stops
     * searching. The whole adapter is refreshed only if a match was found. Rows whose getLevelTag
     * is null, and events with an empty id, are ignored.
     */
    @Subscribe
    public void onTwoLevelTagUpdateEvent(TwoLevelTagUpdateEvent event) {
        if (event != null) {
            String tagId = event.getTagId();
            if (!TextUtils.isEmpty(tagId)) {
                if (mAdapter != null) {
                    boolean needRefreshIcon = false;
                    List<OneLevelTagWrapper> datas = mAdapter.getDataList();
                    if (CollectionsUtil.isNotEmpty(datas)) {
                        for (int i = 0; i < datas.size(); i++) {
                            OneLevelTagWrapper oneLevelTagWrapper = datas.get(i);
                            if (oneLevelTagWrapper != null) {
                                LevelTag levelTag = oneLevelTagWrapper.getLevelTag();
                                if (levelTag != null && tagId.equals(levelTag.tagId)) {
                                    levelTag.newIcon = false;
                                    needRefreshIcon = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (needRefreshIcon) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    public void scrollToTop() {
        // Does nothing before initView has found the RecyclerView or while the host activity is
        // finishing.
        if (mNewRightChildRv == null || getContainerActivity().isFinishing()) {
            return;
        }
        // Posting runs the scroll from the view's message queue, after work already queued, such
        // as a pending layout from a data change.
        mNewRightChildRv.post(new Runnable() {
            @Override
            public void run() {
                mNewRightChildRv.scrollToPosition(0);
            }
        });
    }

    public void notifyRvData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOneLevelRightRvListener(OneLevelRightRvListener oneLevelRightRvListener) {
        this.mOneLevelRightRvListener = oneLevelRightRvListener;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        getPresenter().getTwoLevels(oneLevelTag);
    }


    private void initRv() {
        // Each rule pairs a row layout with its column count: tag items take 2 per row and banners
        // 1. These match the maxColumn values the presenter sets on each wrapper.
        int[][] rules = {{R.layout.biz_show_item_oneleveltag_new_right_child_item, 2}
                , {R.layout.biz_show_item_oneleveltag_banner, 1}};
        ZZBaseItemGroup[] groups = {new OneLevelTagListGroup(rules)};
        // The adapter starts on mAllDatas, and setDatas later replaces the content. The grid
        // layout manager comes from the adapter, so the span rules above apply to it.
        mAdapter = new ZZBaseAdapter<OneLevelTagWrapper>(getContainerActivity(), this, mAllDatas, groups);
        GridLayoutManager layoutManager = mAdapter.getLayoutManager();
        mNewRightChildRv.setLayoutManager(layoutManager);
        mNewRightChildRv.addItemDecoration(new OneLevelTagRightChileItemDecoration(mAdapter));
        mNewRightChildRv.setAdapter(mAdapter);
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        oneLevelTag = savedInstanceState.getParcelable("oneLevelTag");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putParcelable("oneLevelTag", oneLevelTag);
    }

    @Override
    public void onGetTwoLevelComplete(List<OneLevelTagWrapper> datas) {
        if (datas != null) {
            // Reset before counting so a repeated load does not add to the previous count.
            tagBannerCount = 0;
            for (OneLevelTagWrapper oneLevelTagWrapper : datas) {
                if (oneLevelTagWrapper != null) {
                    if (oneLevelTagWrapper.isTagBanner()) {
                        tagBannerCount++;
                    }
                }
            }

            mAdapter.setDatas(datas);
            // Reports success with the row count. A null list is also reported as success, but
            // with a count of zero.
            handleErrorViewStatus(ZZNetErrorType.Success, datas.size(), 0, null, null);
        } else {
            handleErrorViewStatus(ZZNetErrorType.Success, 0, 0, null, null);
        }
    }


    @Override
    public void onItemClickListener(int position, int viewType, int resId, View v) {
        if (mAdapter == null) {
            return;
        }
        if (oneLevelTag == null) {
            return;
        }
        if (resId == R.id.biz_show_item_oneleveltag_new_right_child_item_img_iv) {
            ArrayList<LevelTag> twoLevelTags = oneLevelTag.twoLevelTags;
            if (CollectionsUtil.isNotEmpty(twoLevelTags)) {
                for (int i = 0; i < twoLevelTags.size(); i++) {
                    LevelTag levelTag = twoLevelTags.get(i);
                    if (levelTag != null) {
                        // The position is mapped back to a twoLevelTags index by removing the
                        // leading banners, plus one when showTotal is set. For example, with 2
                        // banners and showTotal true, position 2 maps to index 1. Every other tag
                        // is unselected, so at most one stays selected.
                        if (position - tagBannerCount + (oneLevelTag.showTotal ? 1 : 0) == i) {
                            levelTag.selected = true;
                            GoodsShelfConfig.writeTagHadTaped(levelTag);
                        } else {
                            levelTag.selected = false;
                        }
                    }
                }
            }
            // The whole first-level tag, with its updated selection flags, is passed on even if no
            // index matched.
            ShowClickDispatcher.gotoFilterSecondActivity(oneLevelTag);
        }
    }


    private void addScrollListener() {
        ScrollRecycler.setOnScrollCallback(mNewRightChildRv, new ScrollRecycler.OnScrollCallback() {
            @Override
            public void onScrollUp(RecyclerView recyclerView, int dy) {
                LogUtils.e("dy: " + dy);
            }

            @Override
            public void onScrollDown(RecyclerView recyclerView, int dy) {
                LogUtils.e("dy: " + dy);
            }

            @Override
            public void onScrollToBottom() {
                LogUtils.e();
            }

            @Override
            public void onScrollToTop() {
                LogUtils.e();
            }

            @Override
            public void onStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }


    /**
     * Callback with the first-level position for reaching the top or bottom of this list; it is
     * stored through setOneLevelRightRvListener.
     */
    public interface OneLevelRightRvListener {
        void onScrollToTop(int oneLevelPosition);

        void onScrollToBottom(int oneLevelPosition);
    }

}
