/*
 * Shows the second-level tags of one first-level tag as a grid of banners and tag images. initData
 * asks the presenter to build the item list from the held LevelTag, and the presenter calls back
 * onGetTwoLevelComplete, which counts the banner items and hands the list to the adapter. Tapping
 * a tag image marks the matching entry of oneLevelTag.twoLevelTags as selected, records the tap
 * and opens the filter screen when that tag has a nonzero detailId. An EventBus subscription,
 * registered in onCreate and removed in onDestroy, clears a tag's new-icon flag and redraws the
 * list.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TwoLevelTagUpdateEvent;
import com.obvono.biz.show.goodsshelf.onelevel.viewholder.OneLevelTagListGroup;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.listener.ScrollRecycler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OneLevelRightChildFragmentV2 extends ZZBaseFragment<OneLevelRightChildContact.Presenter> implements OneLevelRightChildContact.View, ZZItemClickListener {
    protected View rootView;
    protected RecyclerView mNewRightChildRv;
    private List<OneLevelTagWrapper> mAllDatas = new ArrayList<>();
    private ZZBaseAdapter<OneLevelTagWrapper> mAdapter;
    private LevelTag oneLevelTag;
    private LevelTag clickTwoLevelTag;
    private OneLevelRightRvListener mOneLevelRightRvListener;
    /**
     * Number of banner wrappers in the last delivered list. The presenter puts banners before
     * tags, so this count is subtracted from an adapter position to reach an index in
     * twoLevelTags.
     */
    private int tagBannerCount;
    private float mPosX;
    private float mCurPosX;
    private float mPosY;
    private float mCurPosY;

    /**
     * No-argument form used when Android recreates the fragment; oneLevelTag is then filled by
     * onZZRestoreInstanceState.
     */
    public OneLevelRightChildFragmentV2() {
    }

    public OneLevelRightChildFragmentV2(LevelTag levelTag) {
        this.oneLevelTag = levelTag;
    }

    public String getTagId() {
        // Returns an empty string rather than null when no tag is held.
        return oneLevelTag != null ? oneLevelTag.tagId : "";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the root view is not attached here; the fragment machinery
        // attaches it.
        return inflater.inflate(R.layout.biz_show_onelevel_new_right_child_layout, null);
    }

    @Override
    public void initView() {
        // Fills the errorView field inherited from the base class, which handleErrorViewStatus
        // later drives.
        errorView = getView().findViewById(R.id.biz_show_oneleveltag_right_error_view);
        mNewRightChildRv = getView().findViewById(R.id.biz_show_oneleveltag_new_right_child_rv);
        // Must run after the RecyclerView lookup above, because initRv sets its layout manager and
        // adapter.
        initRv();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with unregistration in onDestroy, so events reach the
        // fragment only between those two callbacks.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onTwoLevelTagUpdateEvent(TwoLevelTagUpdateEvent event) {
        if (event == null) {
            return;
        }
        String tagId = event.getTagId();
        if (TextUtils.isEmpty(tagId)) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        boolean isRedraw = false;
        List<OneLevelTagWrapper> dataList = mAdapter.getDataList();
        if (CollectionsUtil.isNotEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                OneLevelTagWrapper oneLevelTagWrapper = dataList.get(i);
                if (oneLevelTagWrapper == null) {
                    continue;
                }
                LevelTag levelTag = oneLevelTagWrapper.getLevelTag();
                if (levelTag == null) {
                    continue;
                }

                if (!tagId.equals(levelTag.tagId)) {
                    continue;
                }
                levelTag.newIcon = false;
                isRedraw = true;
                break;
            }
        }
        if (isRedraw) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        // Skipped while the activity is finishing; the scroll is posted so it runs after any
        // pending layout pass.
        if (mNewRightChildRv != null && !getContainerActivity().isFinishing()) {
            mNewRightChildRv.post(new Runnable() {
                @Override
                public void run() {
                    mNewRightChildRv.scrollToPosition(0);
                }
            });
        }
    }

    public void notifyRvData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the listener; the shown code calls none of its methods.
     */
    public void setOneLevelRightRvListener(OneLevelRightRvListener oneLevelRightRvListener) {
        this.mOneLevelRightRvListener = oneLevelRightRvListener;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter builds the list and calls onGetTwoLevelComplete within this call, so the
        // adapter is filled before initData returns.
        getPresenter().getTwoLevels(oneLevelTag);
    }


    private void initRv() {
        // Pairs each item layout with its column count: tag items take two columns, banners one,
        // matching the maxColumn values the presenter sets.
        int[][] switchItem = {{R.layout.biz_show_item_oneleveltag_new_right_child_item_v2, 2},
                {R.layout.biz_show_item_oneleveltag_banner, 1}};

        ZZBaseItemGroup[] groups = new ZZBaseItemGroup[1];
        groups[0] = new OneLevelTagListGroup(switchItem);
        mAdapter = new ZZBaseAdapter<>(getContainerActivity(), this, mAllDatas, groups);
        // Takes the grid layout manager from the adapter instead of creating one, so the adapter's
        // item groups and the grid layout stay linked.
        GridLayoutManager layoutManager = mAdapter.getLayoutManager();
        mNewRightChildRv.setLayoutManager(layoutManager);
        mNewRightChildRv.setAdapter(mAdapter);
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the tag that onZZSaveInstanceState stored under the same key.
        oneLevelTag = savedInstanceState.getParcelable("oneLevelTag");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putParcelable("oneLevelTag", oneLevelTag);
    }

    @Override
    public void onGetTwoLevelComplete(List<OneLevelTagWrapper> allDatas) {
        if (allDatas != null) {
            // Reset before recounting so that repeated deliveries do not add to an old total.
            tagBannerCount = 0;
            for (OneLevelTagWrapper tagWrapper : allDatas) {
                if (tagWrapper == null) {
                    continue;
                }

                if (tagWrapper.isTagBanner()) {
                    tagBannerCount += 1;
                }
            }
            mAdapter.setDatas(allDatas);
            // The item count passed here decides the error-view state. A null list takes the else
            // branch and reports Success with zero items.
            handleErrorViewStatus(ZZNetErrorType.Success, allDatas.size(), 0, null, null);
        } else {
            handleErrorViewStatus(ZZNetErrorType.Success, 0, 0, null, null);
        }
    }

    @Override
    public void onItemClickListener(int position, int subPosition, int viewID, View view) {
        if (mAdapter == null) {
            return;
        }

        if (oneLevelTag == null) {
            return;
        }

        // Only taps on the tag image act; other views inside the item are ignored.
        if (viewID == R.id.biz_show_item_oneleveltag_new_right_child_item_img_iv) {
            ArrayList<LevelTag> allLevelTags = oneLevelTag.twoLevelTags;
            if (CollectionsUtil.isNotEmpty(allLevelTags)) {
                for (int i = 0; i < allLevelTags.size(); i++) {
                    LevelTag ol = allLevelTags.get(i);
                    if (ol == null) {
                        continue;
                    }

                    // Maps an adapter position to a twoLevelTags index by removing the banner rows
                    // and adding one when showTotal is set. Example: 2 banners, showTotal true and
                    // a tap at position 3 gives 3 - 2 + 1 = 2, so index 2 becomes selected and
                    // every other entry is deselected.
                    if (position - tagBannerCount + (oneLevelTag.showTotal ? 1 : 0) == i) {
                        ol.selected = true;
                        clickTwoLevelTag = ol;
                        GoodsShelfConfig.writeTagHadTaped(clickTwoLevelTag);
                    } else {
                        ol.selected = false;
                    }
                }
            }

            // clickTwoLevelTag keeps the most recent match, which can come from an earlier tap.
            if (clickTwoLevelTag != null) {
                int detailId = clickTwoLevelTag.detailId;
                int id = clickTwoLevelTag.id;
                // A detailId of 0 means there is no target screen, so the tap is only logged.
                if (detailId != 0) {
                    ZZUIBusDispatcher.gotoFilterSecondNewActivity(detailId, id);
                } else {
                    LogUtils.e("detail id 为0，不跳转");
                }
            }
        }
    }


    /**
     * Callbacks that carry the left list's adapter position when this list reaches an end.
     */
    public interface OneLevelRightRvListener {
        void onScrollToBottom(int leftAdapterPosition);

        void onScrollToTop(int leftAdapterPosition);
    }


    /**
     * Attaches scroll callbacks that only log the scroll deltas and the top and bottom edge
     * events.
     */
    private void addScrollListener() {
        ScrollRecycler.setOnScrollCallback(mNewRightChildRv, new ScrollRecycler.OnScrollCallback() {
            @Override
            public void onScrollDown(RecyclerView recyclerView, int dy) {
                LogUtils.e("dy: " + dy);
            }

            @Override
            public void onScrollUp(RecyclerView recyclerView, int dy) {
                LogUtils.e("dy: " + dy);
            }

            @Override
            public void onStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrollToBottom() {
                LogUtils.e();

            }

            @Override
            public void onScrollToTop() {
                LogUtils.e();

            }
        });
    }
}
