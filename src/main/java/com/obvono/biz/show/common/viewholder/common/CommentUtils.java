/*
 * Fills a text view with a comment's creation time, handling shaidan comments and other comments
 * differently.
 */
package com.obvono.biz.show.common.viewholder.common;

import android.widget.TextView;

import com.obvono.biz.resource.entity.Comment;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.text.TextUtils;

public class CommentUtils {
    public static void setTimeVisibility(TextView tv, Comment comment) {

        if (comment.shaidan) {
            String ctimeStr = null;

            // For shaidan comments the text becomes null when the time is hidden or ctime is zero.
            if (!comment.hideCommentTime) {
                if (0L != comment.ctime) {
                    ctimeStr = DateTimeUtils.getDate(comment.ctime);
                }
            }
            TextUtils.setText(tv, ctimeStr);
        } else {
            // Other comments always get the formatted date as text. The string built below only
            // tells setVisibility whether a real, unhidden time exists, and it is never displayed.
            TextUtils.setText(tv, DateTimeUtils.getDate(comment.ctime));
            String ctimeStr = null;

            if (!comment.hideCommentTime && comment.ctime != 0) {
                ctimeStr = comment.ctime + "";
            }
            TextUtils.setVisibility(tv, ctimeStr);
        }
    }
}
