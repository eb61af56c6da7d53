/*
 * Turns the JSON response of the comment endpoint into list wrappers, one per non-null comment.
 * reformData resets the list, takes the data object from the root, records the comment count and
 * then builds the comments. createComment also records the image total, fills in reply content,
 * initialises each comment and its images, and lets GoodsNewActivityReformer finish each wrapper.
 * The count and the total stay on the reformer for the presenter to read after parsing.
 */
package com.obvono.biz.show.newdetail.comment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivityReformer;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsNewCommentReformer implements ZZNetDataReformer<GoodsDetailWrapper> {
    /**
     * Stays null until a response carries a count, and a later response without one keeps the old
     * value.
     */
    public String mCommentCount;
    private List<GoodsDetailWrapper> mGoodsDetailWrapperList;
    private int totalImgCount;

    @Override
    public List<GoodsDetailWrapper> reformData(String response) {

        // A new list per call keeps rows from an earlier response out of the result.
        mGoodsDetailWrapperList = new ArrayList<>();

        try {
            if (response == null) {
                return mGoodsDetailWrapperList;
            }
            JSONObject dataObj = getDataObj(response);
            if (dataObj == null) {
                return mGoodsDetailWrapperList;
            }

            getCommentCount(dataObj);
            createComment(dataObj);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mGoodsDetailWrapperList;
    }

    private void getCommentCount(JSONObject dataObj) {
        String count = dataObj.getString("count");
        if (count != null) {
            mCommentCount = count;
        }
    }

    public int getTotalImgCount() {
        return totalImgCount;
    }

    //获取评论的数据，生成对象
    protected JSONObject getDataObj(String response) {
        if (response == null) {
            return null;
        }

        JSONObject data = null;
        // Returns null when the root has no data object, which reformData treats as an empty page.
        JSONObject root = JSON.parseObject(response);
        if (root != null) {
            data = root.getJSONObject("data");
        }
        return data;
    }

    //解析评论，创建评论对象
    protected void createComment(JSONObject dataObj) {
        String talksJson = dataObj.getString("talks");
        // Read before the talks check, so the total is kept even when there are no comments;
        // getIntValue gives 0 when the key is missing.
        totalImgCount = dataObj.getIntValue("totalImgCount");
        if (TextUtils.isEmpty(talksJson)) {
            return;
        }

        List<Comment> comments = JSON.parseArray(talksJson, Comment.class);
        if (comments == null || comments == null) {
            return;
        }

        for (Comment comment : comments) {
            if (comment == null) {
                continue;
            }
            // An existing contentObj is kept as is. Only a share-order comment that has no
            // contentObj but does have a reply gets a built one.
            Comment.ContentObj contentObj = createReplyContent(comment);
            if (contentObj != null) {
                comment.contentObj = contentObj;
            }

            comment.initFields();
            createCommentImgList(comment);

            GoodsDetailWrapper wrapper = new GoodsDetailWrapper(comment);
            GoodsNewActivityReformer.createCommentWrapper(wrapper,comment);

            mGoodsDetailWrapperList.add(wrapper);
        }
    }

    /**
     * Example: with shaidan true, contentObj null and reply "Thanks", the result has content set
     * to the comment's own text, ref.content set to "Thanks" and reNick set to a string resource.
     * With an empty reply it returns null.
     */
    private Comment.ContentObj createReplyContent(Comment comment) {
        Comment.ContentObj contentObj = null;
        Context context = ProxyFactory.getProxy().getContext();
        if (comment.contentObj == null && comment.shaidan) {
            String reply = comment.reply;
            if (!TextUtils.isEmpty(reply)) {
                contentObj = new Comment.ContentObj();
                // Without a context, reNick stays unset but the reply is still attached.
                if (context != null) {
                    contentObj.reNick = context.getString(R.string.biz_show_comment_obvono_kefu);
                }
                Comment.ContentObj.Ref ref = new Comment.ContentObj.Ref();
                ref.content = reply;
                contentObj.ref = ref;
                contentObj.content = comment.content;
            }
        } else {
            contentObj = comment.contentObj;
        }
        return contentObj;
    }

    private void createCommentImgList(Comment comment) {
        List<Comment.ItemCommentImg> imgList = comment.itemCommentImgs;
        // Comments without images are skipped, and each image is initialised in place.
        if (imgList == null ||  imgList.isEmpty()) {
            return;
        }
        for (Comment.ItemCommentImg commentImg : imgList) {
            commentImg.initFields();
        }
    }
}
