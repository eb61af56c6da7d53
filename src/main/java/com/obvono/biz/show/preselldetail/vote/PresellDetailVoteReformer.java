/*
 * Parses the vote response into goods detail wrappers by taking the data object from the base
 * reformer and passing it to createFeedAndVote with havePicture false and isWeiBo true. Each call
 * first puts a new list into the inherited field, so results never carry over between calls. Null
 * data, a missing data object or any exception return that list as filled so far.
 */
package com.obvono.biz.show.preselldetail.vote;

import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.preselldetail.PresellDetailBaseReformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 口碑数据解析
 */

public class PresellDetailVoteReformer extends PresellDetailBaseReformer {

    @Override
    public List<GoodsDetailWrapper> reformData(String data) {
        mGoodsDetailWrapperList = new ArrayList<>();
        try {
            if (data == null) {
                return mGoodsDetailWrapperList;
            }

            JSONObject object = getDataObj(data);
            if (object == null) {
                return mGoodsDetailWrapperList;
            }
            boolean havePicture = false;
            boolean isWeiBo = true;
            createFeedAndVote(object, havePicture, isWeiBo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mGoodsDetailWrapperList;

    }

}
