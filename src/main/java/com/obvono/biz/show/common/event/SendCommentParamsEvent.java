/*
 * Event that bundles the values for sending a comment: an activity uuid, a CommentContainer, the
 * mOgid4Shaidan value and an offline value. Only the container can be replaced after construction.
 */
package com.obvono.biz.show.common.event;

import com.obvono.biz.show.newdetail.entity.CommentContainer;

public class SendCommentParamsEvent {
    private long uuid;
    private CommentContainer mCommentContainer;
    private int mOgid4Shaidan;
    private int mOffline;
    private long activityUuid;

    /**
     * act_uuid goes into activityUuid; the separate uuid field keeps its default of 0 here.
     * ogid26Shaidan is stored in mOgid4Shaidan.
     */
    public SendCommentParamsEvent(long act_uuid, CommentContainer commentContainer, int ogid26Shaidan, int offline) {
        activityUuid = act_uuid;
        mCommentContainer = commentContainer;
        mOgid4Shaidan = ogid26Shaidan;
        mOffline = offline;
    }

    public int getOffline() {
        return mOffline;
    }


    public int getOgid4Shaidan() {
        return mOgid4Shaidan;
    }


    public CommentContainer getCommentContainer() {
        return mCommentContainer;
    }

    public void setCommentContainer(CommentContainer commentContainer) {
        mCommentContainer = commentContainer;
    }

    public long getActivityUuid() {
        return activityUuid;
    }

    public long getUuid() {
        return uuid;
    }
}
