/*
 * Turns the "rows" array of a JSON response into Vote objects and marks as selected the option
 * whose id equals optionsId. Results go into one list field that every call appends to. Empty
 * input, a null parse or missing rows return that list unchanged. Any exception is printed, and
 * the entries gathered so far are returned.
 */
package com.obvono.biz.show.preselldetail.vote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.show.common.entity.Vote;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PresellDetailVoteMiniReformer implements ZZNetDataReformer<Vote> {

    /**
     * Must be set before reformData; left at the default 0, only an option with id 0 is marked
     * selected.
     */
    private int optionsId;
    /**
     * Never cleared, so a second reformData on the same instance returns the earlier entries
     * followed by the new ones.
     */
    private List<Vote> mVoteMiniList = new ArrayList<>();

    public int getOptionsId() {
        return optionsId;
    }

    public void setOptionsId(int optionsId) {
        this.optionsId = optionsId;
    }

    @Override
    public List<Vote> reformData(String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return mVoteMiniList;
            }

            JSONObject object = JSON.parseObject(data);
            if (object == null) {
                return mVoteMiniList;
            }
            String dataItem = object.getString("rows");
            if (dataItem == null) {
                return mVoteMiniList;
            }
            // A malformed rows value throws here and is caught below, leaving the list as it was.
            List<Vote.VoteMini> voteMinis = JSONObject.parseArray(dataItem, Vote.VoteMini.class);

            if (voteMinis.isEmpty()) {
                return mVoteMiniList;
            }

            for (Vote.VoteMini m : voteMinis) {
                if (m != null) {
                    Vote vote = new Vote();
                    vote.optionId = m.id;
                    vote.voteCount = m.count;
                    vote.percent = m.percent;
                    vote.selected = vote.optionId == optionsId;//检测是否选中此选项

                    mVoteMiniList.add(vote);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mVoteMiniList;
    }

}
