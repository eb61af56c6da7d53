/*
 * Keeps the vote rows of a presale detail list in step with vote events. initVoteData sorts the
 * wrapper list into color-vote rows and use-scene rows. voteData later copies vote counts, option
 * ids, percentages and selection from an event onto those rows by position, then refreshes the
 * adapter. voteData reads rows by index, so initVoteData has to run first to fill the two lists.
 */
package com.obvono.biz.show.preselldetail;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.entity.Vote;
import com.obvono.biz.show.common.event.VoteEvent;
import com.obvono.lib.list.item.ZZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PresellDetailVoteUtils {

    protected List<GoodsDetailWrapper> oldVoteColorWrapperList = new ArrayList<>();
    protected List<GoodsDetailWrapper> oldVoteUseScenesWrapperList = new ArrayList<>();
    private List<GoodsDetailWrapper> mWrapperList = new ArrayList<>();
    List<GoodsDetailWrapper> voteWrapperList = new ArrayList<>();

    public PresellDetailVoteUtils(List<GoodsDetailWrapper> wrapperList) {
        this.mWrapperList = wrapperList;
    }

    /**
     * Rows are collected in list order, so the nth color row lines up with the nth vote of a color
     * event. A row whose type is neither vote layout is skipped. Calling this twice would add
     * every row again.
     */
    public void initVoteData() {
        GoodsDetailWrapper wrapper;
        for (int i = 0; i < mWrapperList.size(); i++) {
            wrapper = mWrapperList.get(i);
            int itemType = wrapper.getGridOption().getItemType();
            if (itemType == R.layout.biz_show_items_presale_color) {//投票，选择颜色
                oldVoteColorWrapperList.add(wrapper);

            }
            if (itemType == R.layout.biz_show_items_presale_use_scenes) {//投票，什么场合穿
                oldVoteUseScenesWrapperList.add(wrapper);
            }

        }
    }

    public void voteData(VoteEvent event, ZZBaseAdapter<GoodsDetailWrapper> mAdapter, long uuid, long voteUUID) {
        // Only events for this page's uuid are handled, and an event whose uuid equals voteUUID is
        // skipped.
        if (event.uuid == uuid && event.uuid != voteUUID) {

            // COLOR uses the color rows; any other type uses the use-scene rows.
            if (event.mVoteType == Vote.COLOR) {//选择颜色
                voteWrapperList = oldVoteColorWrapperList;
            } else {
                voteWrapperList = oldVoteUseScenesWrapperList;
            }

            List<Vote> voteList = event.mVoteMiniList;
            for (int i = 0; i < voteList.size(); i++) {
                Vote voteDTO = voteList.get(i);
                // Votes are matched to rows by index: vote i updates the ith stored row of the
                // chosen kind. For example, three color votes update the first three color rows,
                // in order.
                GoodsDetailWrapper tempWrapper = voteWrapperList.get(i);
                Vote tempVote = tempWrapper.getVote();
                // A null vote on either side skips that pair and leaves the row unchanged.
                if (tempVote != null && voteDTO != null) {
                    tempVote.voteCount = voteDTO.voteCount;
                    tempVote.optionId = voteDTO.optionId;
                    tempVote.percent = voteDTO.percent;
                    tempVote.selected = voteDTO.selected;
                }
            }
            // A full refresh, since any of the matched rows may have changed.
            mAdapter.notifyDataSetChanged();

        }
    }
}
