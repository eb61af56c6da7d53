/*
 * Expands and collapses the child feed rows under a parent feed in a RecyclerView list. It inserts
 * or removes the parent's child wrappers in the shared data list, notifies exact adapter ranges,
 * and then does a full refresh after a delay. The single-column, paired multi-column and child
 * close handlers all toggle the parent's more/less flag. They share two guard flags, isClicked and
 * isOperateSubFeed, which drop further clicks until the delayed work ends. attachRequireParams
 * must be called before any click handler.
 */
package com.obvono.biz.show.newdetail.detailfragment;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivityReformer;
import com.obvono.lib.list.item.ZZBaseAdapter;

import java.util.List;

public class FeedWrapperClickDispatcher {

    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * dispatcher; every delayed refresh and flag reset runs there.
     */
    private final Handler handler = new Handler();

    /**
     * Delay in milliseconds before the full refresh in the together-click path; the other paths
     * use a fixed 500.
     */
    private static final int NOTIFY_TIME = 400;

    private RecyclerView mRecyclerView;
    private List<GoodsDetailWrapper> mWrapperList;
    private ZZBaseAdapter<GoodsDetailWrapper> mAdapter;

    /**
     * Set from the start of an expand or collapse until its delayed notifyDataSetChanged runs;
     * while set, every click handler returns at once.
     */
    private boolean isOperateSubFeed;
    /**
     * Short debounce flag, set by setClickedStatus and cleared 500 ms later whether or not the
     * list edit has finished.
     */
    private boolean isClicked;

    public FeedWrapperClickDispatcher(RecyclerView recyclerView) {
        isOperateSubFeed = false;
        isClicked = false;
        mRecyclerView = recyclerView;
    }

    /**
     * The notify calls describe edits made to this list, so it should be the list the adapter
     * displays. Returns this for chaining.
     */
    public FeedWrapperClickDispatcher attachRequireParams(ZZBaseAdapter<GoodsDetailWrapper> adapter, List<GoodsDetailWrapper> data) {
        mAdapter = adapter;
        mWrapperList = data;
        return this;
    }

    /**
     * Removes every pending runnable on this handler, including delayed refreshes and flag resets,
     * so none of them run afterwards.
     */
    public void recycle() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void setClickedStatus() {
        isClicked = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicked = false;
            }
        }, 500);
    }

    /**
     * Only the two more-buttons act, and the parent must have more/less info and children. A true
     * flag means the children are shown, so they are collapsed; otherwise they are inserted right
     * after position. The parent row is updated before the list edit, and the full refresh and
     * unlock follow 500 ms later.
     */
    public void switchFeedStatusForSingleColumn(final int position, int viewId, final GoodsDetailWrapper goodsDetailWrapper) {
        if (viewId == R.id.biz_show_new_feed_quality_more_tv || viewId == R.id.biz_show_new_feed_separate_more_tv) {

            if (isClicked) return;
            if (isOperateSubFeed) return;
            final Feed feed = goodsDetailWrapper.getFeed();
            if (feed != null && feed.mMoreLessInfo != null && !feed.isNullChildFeed()) {
                if (feed.getMoreLessFlag()) {
                    // Skips the collapse unless every child wrapper is still in the list.
                    if (canRemoveChildrenFeed(feed)) {
                        {
                            isOperateSubFeed = true; setClickedStatus(); updateParentFeedStatus(feed, position); }
                        removeChildrenFromTopToBottom(position, feed);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged(); isOperateSubFeed = false;
                            }
                        }, 500);
                    }
                } else {
                    {
                        isOperateSubFeed = true; setClickedStatus(); updateParentFeedStatus(feed, position); }
                    addChildWrapper(position, feed);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged(); isOperateSubFeed = false;
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * In a multi-column row, the children of a clicked left item go after its right partner. With
     * the left item at 6, insertIndex is 7 and the children start at 8. A right item or a single
     * column uses position itself.
     */
    public void onFeedTogetherClick(final int position, int viewId, final GoodsDetailWrapper goodsDetailWrapper) {
        if (viewId == R.id.biz_show_new_feed_together_more_tv) {
            if (isClicked) return;
            if (isOperateSubFeed) return;
            final int insertIndex;
            if (goodsDetailWrapper.isMulticolumn && goodsDetailWrapper.isLeft) {
                insertIndex = position + 1;
            } else {
                insertIndex = position;
            }
            final Feed feed = goodsDetailWrapper.getFeed();
            if (feed != null && feed.mMoreLessInfo != null) {
                if (feed.getMoreLessFlag()) {
                    if (canRemoveChildrenFeed(feed)) {
                        {
                            isOperateSubFeed = true; setClickedStatus(); updateParentFeedStatus(feed, position); }
                        removeChildrenFromTopToBottom(insertIndex, feed);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged(); isOperateSubFeed = false;
                            }
                        }, NOTIFY_TIME);
                    }
                } else {
                    // False means the row partner was expanded and a collapse-then-expand sequence
                    // is already scheduled, so the clicked feed is not expanded here.
                    if(expandChildFeedForTogether(goodsDetailWrapper, feed, position, insertIndex)) {
                        {
                            isOperateSubFeed = true; setClickedStatus(); updateParentFeedStatus(feed, position); }
                        addChildWrapper(insertIndex, feed);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged(); isOperateSubFeed = false;
                            }
                        }, NOTIFY_TIME);
                    }
                }
            }
        }
    }

    /**
     * The row partner is at clickIndex plus one for a left item and minus one for a right item. If
     * that partner shows children, it is collapsed now, and 500 ms later the clicked feed is
     * toggled and expanded at finalInsertIndex. A full refresh follows NOTIFY_TIME after that.
     * Returns true when nothing was scheduled, so the caller expands immediately.
     */
    private boolean expandChildFeedForTogether(GoodsDetailWrapper goodsDetailWrapper, final Feed clickParentFeed, final int clickIndex, final int finalInsertIndex) {
        boolean result = true;
        if (goodsDetailWrapper.isMulticolumn) {
            final int neighbourIndex;
            if (goodsDetailWrapper.isLeft) {
                neighbourIndex = clickIndex + 1;
            } else {
                neighbourIndex = clickIndex - 1;
            }
            GoodsDetailWrapper neighbourWrapper = mAdapter.getItem(neighbourIndex);
            if (neighbourWrapper != null && neighbourWrapper.getFeed() != null) {
                final Feed neighbourParentFeed = neighbourWrapper.getFeed();
                // Collapse the expanded neighbour first, then expand the clicked feed
                if (neighbourParentFeed.getMoreLessFlag() && !neighbourParentFeed.isNullChildFeed() && canRemoveChildrenFeed(neighbourParentFeed)) {
                    result = false;
                    {
                        isOperateSubFeed = true;
                        {
                            updateParentFeedStatus(neighbourParentFeed, neighbourIndex); }
                        // The removal range starts after the row's right-hand item, the same rule
                        // that chose insertIndex for the clicked feed.
                        removeChildrenFromTopToBottom(neighbourWrapper.isLeft ? neighbourIndex + 1 : neighbourIndex, neighbourParentFeed);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateParentFeedStatus(clickParentFeed, clickIndex);
                                addChildWrapper(finalInsertIndex, clickParentFeed);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyDataSetChanged(); isOperateSubFeed = false;
                                    }
                                }, NOTIFY_TIME);
                            }
                        }, 500);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Toggles the more/less flag, marks it as clicked and redraws only the parent row; the child
     * rows are not touched.
     */
    private void updateParentFeedStatus(Feed feed, int position) {
        feed.setMoreLessFlagToogle();
        feed.setMoreLessClick(true);
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Children pass through GoodsNewActivityReformer.createChildFeed and are then inserted right
     * after position. With position 4 and three children, they take indexes 5 to 7. A null child
     * list does nothing.
     */
    private void addChildWrapper(int position, Feed feed) {
        List<GoodsDetailWrapper> childWrapperList = feed.childWrapperList;
        if (childWrapperList != null) {
            GoodsNewActivityReformer.createChildFeed(null, childWrapperList, true);
            mWrapperList.addAll(position  + 1, childWrapperList);
            int childSize = childWrapperList.size();
            mAdapter.notifyItemRangeInserted(position + 1, childSize);
        }
    }

    /**
     * True only when the child list exists and every entry, by equals, is still in the data list.
     */
    private boolean canRemoveChildrenFeed(Feed feed) {
        List<GoodsDetailWrapper> childWrapperList = feed.childWrapperList;
        return childWrapperList != null && mWrapperList.containsAll(childWrapperList);
    }

    /**
     * removeAll deletes every entry equal to a child wherever it sits; the notified range is
     * childSize rows starting at position plus one.
     */
    private void removeChildrenFromTopToBottom(int position, Feed feed) {
        List<GoodsDetailWrapper> childWrapperList = feed.childWrapperList;
        if (childWrapperList != null) {
            mWrapperList.removeAll(childWrapperList);
            int childSize = childWrapperList.size();
            mAdapter.notifyItemRangeRemoved(position + 1, childSize);
        }
    }

    /**
     * Acts only on wrappers with a parentFeedId. It finds the parent, scrolls to it, and 500 ms
     * later collapses its children, with a full refresh and unlock 500 ms after that.
     */
    public void onCloseItemClick(final int position, GoodsDetailWrapper goodsDetailWrapper) {
        if (isClicked) return;
        if (isOperateSubFeed) return;
        if (goodsDetailWrapper != null && goodsDetailWrapper.parentFeedId != null) {
            {
                isOperateSubFeed = true; }
            int foundIndex = 0;
            Feed findFeed = null;
            // Walk upwards from the clicked child to find its parent feed
            for (int i = position; i >= 0; i--) {
                // The search runs from position down to 0, so the parent must be at or above the
                // clicked row; the first feed whose feedId equals parentFeedId is used.
                GoodsDetailWrapper wrapper = mWrapperList.get(i);
                if (wrapper != null ) {
                    Feed feed = wrapper.getFeed();
                    if (feed != null && goodsDetailWrapper.parentFeedId.equals(feed.feedId)) {
                        foundIndex = i;
                        findFeed = feed;
                        break;
                    }
                }
            }
            final Feed finalParentFeed = findFeed;
            // With no parent found, it unlocks and returns without scrolling or touching the list.
            if (finalParentFeed == null) {
                {
                    isOperateSubFeed = false; return; }
            }
            setClickedStatus();
            mRecyclerView.smoothScrollToPosition(foundIndex);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalParentFeed != null && canRemoveChildrenFeed(finalParentFeed)) {
                        {
                            // Same toggle as updateParentFeedStatus but without notifyItemChanged;
                            // the parent row is redrawn by the later notifyDataSetChanged.
                            finalParentFeed.setMoreLessFlagToogle();
                            finalParentFeed.setMoreLessClick(true);}
                        removeChildrenFromBottomToTop(position, finalParentFeed);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged(); isOperateSubFeed = false;
                            }
                        }, 500);
                    }
                }
            }, 500);
        }
    }

    /**
     * The notified range ends at the clicked row: with position 10 and three children it covers 8
     * to 10.
     */
    private void removeChildrenFromBottomToTop(int position, Feed feed) {
        if (feed != null) {
            List<GoodsDetailWrapper> childWrapperList = feed.childWrapperList;
            if (childWrapperList != null) {
                mWrapperList.removeAll(childWrapperList);
                int childSize = childWrapperList.size();
                mAdapter.notifyItemRangeRemoved(position + 1 - childSize, childSize);
            }
        }
    }
}
