/*
 * Event that carries a list of Vote, a vote type, a uuid and a fragment uuid.
 */
package com.obvono.biz.show.common.event;

import com.obvono.biz.show.common.entity.Vote;

import java.util.List;

public class VoteEvent {

    public final List<Vote> mVoteMiniList;
    public int mVoteType;
    public long uuid = 0l;
    public long fragmentUuid = 0l;//用于唯一标识fragment

    /**
     * mVoteMiniList is final and must be assigned in every constructor, so this one sets it to
     * null. The vote type and both ids stay 0.
     */
    public VoteEvent() {
        mVoteMiniList = null;
    }

    public VoteEvent(long uuid, long fragmentUuid, List<Vote> voteMiniList, int voteType) {

        this.uuid = uuid;
        this.fragmentUuid = fragmentUuid;

        this.mVoteMiniList = voteMiniList;
        this.mVoteType = voteType;
    }
}
