/*
 * Parses a presell chat response into list rows. The JSON's rows array becomes Comment objects,
 * and each one is initialised and wrapped in a GoodsDetailWrapper prepared by the shared comment
 * helper. The wrappers are collected in the inherited list that reformData returns.
 */
package com.obvono.biz.show.preselldetail.comment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivityReformer;
import com.obvono.biz.show.preselldetail.PresellDetailBaseReformer;

import java.util.ArrayList;
import java.util.List;

public class PresellDetailCommentReformer extends PresellDetailBaseReformer {
    @Override
    public List<GoodsDetailWrapper> reformData(String jsonData) {
        // The inherited list is replaced on each call, so rows never carry over between responses.
        // Null or unparsable input yields an empty list, and an exception partway through returns
        // the rows added so far.
        mGoodsDetailWrapperList = new ArrayList<>();
        try {
            if (null == jsonData) {
                return mGoodsDetailWrapperList;
            }

            JSONObject rootJson = JSON.parseObject(jsonData);
            if (null == rootJson) {
                return mGoodsDetailWrapperList;
            }

            createComment(rootJson);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mGoodsDetailWrapperList;
    }

    @Override
    protected void createComment(JSONObject rootJson) {
        String rows = rootJson.getString("rows");
        if (!TextUtils.isEmpty(rows)) {
            List<Comment> comments = JSON.parseArray(rows, Comment.class);
            if (comments.isEmpty()) {
                return;
            }
            for (Comment comment : comments) {
                // Null array entries are skipped rather than wrapped.
                if (null != comment) {
                    comment.initFields();
                    GoodsDetailWrapper wrapper = new GoodsDetailWrapper(comment);
                    GoodsNewActivityReformer.createCommentWrapper(wrapper, comment);
                    mGoodsDetailWrapperList.add(wrapper);
                }
            }
        }
    }
}
