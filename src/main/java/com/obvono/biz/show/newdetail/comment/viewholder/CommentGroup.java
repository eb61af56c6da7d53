/*
 * Builds the list item for each comment-section layout id. The ids cover plain text, text with
 * images, either of these with a reply, Q&A replies, the count header, the order row and the order
 * shortcut row. Each item is created with the group's activity and fragment.
 */
package com.obvono.biz.show.newdetail.comment.viewholder;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class CommentGroup extends ZZBaseItemGroup {

    public CommentGroup(int[][] relations) {
        super(relations);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        // An id not matched by any branch below returns null instead of an item.
        if (layoutId == R.layout.biz_show_item_comment_text) {
            return new CommentTextItem(activity, fragment);

        } else if (layoutId == R.layout.biz_show_item_comment_text_img) {
            return new CommentTextImgItem(activity, fragment);

        } else if (layoutId == R.layout.biz_show_item_comment_text_reply) {
            return new CommentTextReplyItem(activity, fragment);

        } else if (layoutId == R.layout.biz_show_item_comment_text_img_reply) {
            return new CommentTextImgReplyItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_new_comment_count) {
            return new CommentCountTitleItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_new_comment_order) {
            return new CommentOrderItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_new_comment_order_goto) {
            return new CommentOrderGotoItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_comment_text_qa) {
            return new CommentTextReplyQaItem(activity, fragment);
        }
        return null;
    }
}
