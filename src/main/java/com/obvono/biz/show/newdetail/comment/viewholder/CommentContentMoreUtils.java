package com.obvono.biz.show.newdetail.comment.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.lib.utils.log.LogUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 商品评论item展开收起工具类
 */

public class CommentContentMoreUtils {
    // The comment each TextView was last bound to, so a posted measurement can tell if it is stale.
    private static final Map<TextView, Comment> BOUND_COMMENTS = new WeakHashMap<>();
    /**
     * The comment's moreType keeps its layout state across rebinds: MORE_SHOW is collapsed with the
     * "more" link shown, MORE_CLICK_DIS is expanded by a click, MORE_LINES is short enough to show
     * in full. Any other value means the text has not been measured yet.
     */
    public static void setMoreShow(final TextView contentTv, final TextView mMoreTv, final Comment mComment, final int position) {
        BOUND_COMMENTS.put(contentTv, mComment);
        if (mComment.moreType == Comment.MoreType.MORE_SHOW) {
            contentTv.setMaxLines(5);
            contentTv.setEllipsize(TextUtils.TruncateAt.END);
            mMoreTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) mMoreTv, View.VISIBLE);
            // Written back here so every branch leaves moreType in the same state it was found in.
            mComment.moreType = Comment.MoreType.MORE_SHOW;
        } else if (mComment.moreType == Comment.MoreType.MORE_CLICK_DIS) {
            // 100 lines is the expanded limit used everywhere in this class, so text over 100
            // lines is still cut off.
            contentTv.setMaxLines(100);
            contentTv.setEllipsize(null);
            mMoreTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mMoreTv, View.GONE);
            mComment.moreType = Comment.MoreType.MORE_CLICK_DIS;
        } else if (mComment.moreType == Comment.MoreType.MORE_LINES) {
            contentTv.setMaxLines(100);
            contentTv.setEllipsize(null);
            mMoreTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mMoreTv, View.GONE);
            mComment.moreType = Comment.MoreType.MORE_LINES;
        } else {
            // getLineCount is only valid after the TextView has been laid out, so the check is
            // posted to run after layout.
            contentTv.setMaxLines(100);
            contentTv.post(new Runnable() {
                @Override
                public void run() {
                    if (BOUND_COMMENTS.get(contentTv) != mComment) {
                        return;
                    }
                    int lineCount = contentTv.getLineCount();
                    LogUtils.d("setMoreShow pos: " + position + "; lineCount: " + lineCount);
                    // Only 8 or more lines collapse, down to 5 lines. A 6 or 7 line comment is
                    // shown in full rather than hiding one or two lines behind "more".
                    if (lineCount >= 8) {
                        contentTv.setMaxLines(5);
                        contentTv.setEllipsize(TextUtils.TruncateAt.END);
                        mMoreTv.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility((View) mMoreTv, View.VISIBLE);
                        mComment.moreType = Comment.MoreType.MORE_SHOW;
                    } else {
                        contentTv.setMaxLines(100);
                        contentTv.setEllipsize(null);
                        mMoreTv.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility((View) mMoreTv, View.GONE);
                        mComment.moreType = Comment.MoreType.MORE_LINES;
                    }
                }
            });
        }
    }

    /**
     * Sets MORE_CLICK_DIS so that later rebinds keep this comment expanded. Nothing in this class
     * collapses it again.
     */
    public static void onMoreClick(TextView contentTv, TextView mMoreTv, final Comment mComment) {
        contentTv.setMaxLines(100);
        contentTv.setEllipsize(null);
        mMoreTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) mMoreTv, View.GONE);
        mComment.moreType = Comment.MoreType.MORE_CLICK_DIS;
    }
}
