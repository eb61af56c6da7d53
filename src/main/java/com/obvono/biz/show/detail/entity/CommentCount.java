/*
 * Keeps the comment counts for a goods detail page and tracks which of three comment tabs is
 * selected: 3 for order reviews, 5 for Q&A and 6 for shared photo orders. The counts come from a
 * JSON "counter" object. The lists and send parameters come from a CommentContainer passed to
 * setCommentGroup. The no-argument setSelectType picks the first tab that has content, and every
 * setSelectType call then points sendCommentParams at the matching container entry.
 * getSelectComment, getSendCommentParams and isCountEmpty all read the current selectType, so the
 * group and the type should be set before they are read.
 */
package com.obvono.biz.show.detail.entity;

import android.content.Context;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.ErrorInfo;
import com.obvono.biz.show.sendcomment.SendCommentParams;
import com.obvono.lib.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CommentCount {
    /**
     * Cached copy of the selected tab's send parameters. setSendCommentParams and
     * getSendCommentParams overwrite it whenever a group is present.
     */
    public SendCommentParams sendCommentParams = null; //发评价的参数
    /**
     * When true, the automatic tab choice in setSelectType() skips the order-review tab even if it
     * has entries.
     */
    private boolean hideComment = false;
    // 评论类型: 3 订单评价, 5 问答, 6 晒单分享
    private int selectType = 6;  //默认选中

    public int orderCommentAll;     //订单评价total
    public int shareCount;          //晒单分享total
    public int faqCount;            //问答total
    public int suiteCount;          // 套装数量
    public int orderCommentImage;   //晒图订单评价total
    /**
     * Sum of the share, order-review and Q&A counts; only the JSON constructor fills it.
     */
    public int all;//评论总数量
    public boolean enableOrderComment;//是否可以评论
    public List<GoodsDetailWrapper> mSelectComment;
    /**
     * Source of the per-tab lists and parameters. It stays null until setCommentGroup receives a
     * non-null container.
     */
    private CommentContainer mCommentGroup;

    private int recommendCount;

    public CommentCount() {

    }

    /**
     * fastjson's getIntValue reads a missing key as 0. For example, commentsCount 4, chatCount 2
     * and commonCommentsCount 1 give all = 7. A null argument throws inside the try, is caught,
     * and leaves every count at 0.
     */
    public CommentCount(JSONObject json) {
        try {
            JSONObject counter = json.getJSONObject("counter");
            if (counter != null) {
                shareCount = counter.getIntValue("commentsCount");//晒单total
                orderCommentAll = counter.getIntValue("chatCount");//订单评价total
                faqCount = counter.getIntValue("commonCommentsCount");//问答total
                all = shareCount + orderCommentAll + faqCount;
                if (Logger.isDebug) Logger.debug("all count: " + all);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isHideComment() {
        return hideComment;
    }

    public void setHideComment(boolean hideComment) {
        this.hideComment = hideComment;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    /**
     * Tests only the count of the selected tab; a type other than 3, 5 or 6 is reported as not
     * empty.
     */
    public boolean isCountEmpty() {
        switch (selectType) {
            case 6:
                return shareCount <= 0;
            case 3:
                return orderCommentAll <= 0;
            case 5:
                return faqCount <= 0;
        }
        return false;
    }


    public boolean ismCommentGroup() {
        return mCommentGroup != null;
    }

    /**
     * The result does not depend on any instance state. An unknown type passes 0 for both the icon
     * and the text resource id.
     */
    public static ErrorInfo getZZErrorInfo(int type) {
        int stringResId = 0;
        int iconResId = 0;
        ErrorInfo errorInfo = new ErrorInfo();
        switch (type) {
            case 6:
                iconResId = R.drawable.ic_empty_comment_share_order;
                stringResId = R.string.biz_show_empty_null;
                break;
            case 3:
                iconResId = R.drawable.ic_empty_comment_talks;
                stringResId = R.string.biz_show_empty_null;
                break;
            case 5:
                iconResId = R.drawable.ic_empty_comment_faq;
                stringResId = R.string.biz_show_empty_null;
                break;

        }
        errorInfo.setIconAndTextRes(iconResId, stringResId);
        return errorInfo;
    }

    /**
     * Starts from an empty list if none exists. If a group is set, it swaps in the group's list
     * for the selected tab, which may itself be null; an unknown type keeps the previous list.
     */
    public List<GoodsDetailWrapper> getSelectComment() {
        if (mSelectComment == null) {
            mSelectComment = new ArrayList<>();
        }
        if (mCommentGroup != null) {
            switch (selectType) {
                case 3:
                    mSelectComment = mCommentGroup.commentInfo;
                    break;
                case 5:
                    mSelectComment = mCommentGroup.faqInfo;
                    break;
                case 6:
                    mSelectComment = mCommentGroup.shareOrderInfo;
                    break;
            }
        }
        return mSelectComment;
    }

    /**
     * Changes only the object currently cached in sendCommentParams; if nothing is cached, the
     * flag is dropped.
     */
    public void setEnableOrderComment(boolean orderComment) {

        if (sendCommentParams != null) {
            sendCommentParams.enableOrderComment = orderComment;
        }
    }

    /**
     * Re-resolves the parameters from the selected tab first, so the Q&A tab reports false once a
     * group is set.
     */
    public boolean isEnableOrderComment() {
        SendCommentParams params = getSendCommentParams();

        if (params != null) {
            return params.enableOrderComment;
        } else {
            return false;
        }
    }

    //按照类型获取评论的参数
    public SendCommentParams getSendParamsByType(int type) {
        SendCommentParams params = null;
        if (mCommentGroup != null) {
            switch (type) {
                case 3:
                    params = mCommentGroup.commentParams;
                    break;
                case 6:
                    params = mCommentGroup.shareParams;
                    break;
            }
        }

        return params;
    }

    //更新评论的参数
    public void setSendCommentParams() {
        if (mCommentGroup != null) {
            switch (selectType) {
                case 3:
                    sendCommentParams = mCommentGroup.commentParams;
                    break;
                case 5:
                    sendCommentParams = null;
                    break;
                case 6:
                    sendCommentParams = mCommentGroup.shareParams;
                    break;
            }
        }

    }

    //获取评论的参数
    public SendCommentParams getSendCommentParams() {
        if (mCommentGroup != null) {
            switch (selectType) {
                case 3:
                    sendCommentParams = mCommentGroup.commentParams;
                    break;
                case 5:
                    sendCommentParams = null;
                    break;
                case 6:
                    sendCommentParams = mCommentGroup.shareParams;
                    break;
            }
        }
        return sendCommentParams;
    }

    /**
     * Falls back to a fixed default label when context is null or the type is not 3, 5 or 6.
     */
    public static String getLoadMoreText(Context context, int type) {
        String loadMoreText = "查看更多";
        if (context != null) {
            switch (type) {
                case 6:
                    loadMoreText = context.getResources().getString(R.string.biz_show_comment_more_share_order);
                    break;
                case 3:
                    loadMoreText = context.getResources().getString(R.string.biz_show_comment_more_talks);
                    break;
                case 5:
                    loadMoreText = context.getResources().getString(R.string.biz_show_comment_more_faqs);
                    break;
            }
        }

        return loadMoreText;
    }


    public static class SelectTypeUtil {
        public static boolean isValidSelectType(int value) {
            return value == 6
                    || value == 3
                    || value == 5;
        }
    }


    // 晒单分享，订单评价，问答
    public void setSelectType(int selectType) {
        this.selectType = selectType;
        getZZErrorInfo(selectType);
        setSendCommentParams();
    }

    /**
     * The priority is shared photos, then Q&A, then order reviews, with the share tab as the final
     * fallback. Example: shareCount 0, faqCount 0, orderCommentAll 2 and hideComment false ends on
     * 3; the same counts with hideComment true end on 6.
     */
    public void setSelectType() {
        if (shareCount <= 0) {
            setSelectType(5);
            if (faqCount <= 0) {
                if (hideComment) {
                    setSelectType(6);
                } else {
                    if (orderCommentAll <= 0) {
                        setSelectType(6);
                    } else {
                        setSelectType(3);
                    }
                }
            } else {
                setSelectType(5);
            }
        } else {
            setSelectType(6);
        }
    }

    public int getSelectType() {
        return selectType;
    }

    /**
     * 评论的提供者
     */
    public interface CommentCountHolder {
        CommentCount getCommentCount();
    }

    /**
     * A null argument is ignored, so a group, once set, cannot be cleared through this method.
     */
    public void setCommentGroup(CommentContainer commentGroup) {
        if (commentGroup != null) {
            mCommentGroup = commentGroup;
        }
    }


    /**
     * When no group is set, it returns a new empty container that is not stored. Callers never get
     * null, but anything written to that container is lost.
     */
    public CommentContainer getCommentGroup() {
        return mCommentGroup == null ? new CommentContainer() : mCommentGroup;
    }

    /**
     * Reads only the share count and has no exception handling, so a null json throws a
     * NullPointerException.
     */
    public static int getSharOrderCount(JSONObject json) {
        int commentCount = 0;
        JSONObject counter = json.getJSONObject("counter");
        if (counter != null) {
            commentCount = counter.getIntValue("commentsCount");//晒单total
        }

        return commentCount;
    }

    public void setRecommendAndSuiteCount(int recommendCount, int suiteCount) {
        setRecommendCount(recommendCount);
        this.suiteCount = suiteCount;
    }
}
