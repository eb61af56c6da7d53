/*
 * Vote carries one poll option: its id, name and image, the poll it belongs to, the user's
 * selection and score, and result figures such as percent, count and win state. It also keeps a
 * private presell id and a position index that are set through accessors. VoteMini is a smaller
 * count/id/percent/selected record. VoteGetter pairs a Vote with its ZZGridOption.
 */
package com.obvono.biz.show.common.entity;

import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Vote implements ZZEntityInitializer {
    public static final int COLOR = 1;
    public static final int USE_SCENES = 2;
    public int optionId;
    public String optionName;
    public String optionImg;
    public int voteId;
    public boolean selected;
    public int selectedScore;
    public double percent;
    public int voteCount;
    public boolean win;
    public int toAdd;
    public VoteType mVoteType;
    private String presellId;
    private int index;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPresellId() {
        return presellId;
    }

    public void setPresellId(String presellId) {
        this.presellId = presellId;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VoteType {
    }

    /**
     * The body is empty, so an initializer pass leaves every field exactly as deserialized.
     */
    @Override
    public void initFields() {

    }

    public static class VoteMini {
        public int count;
        public int id;
        public float percent;
        public boolean selected;
    }

    /**
     * —————————————————————————
     * getter
     * —————————————————————————
     */
    public interface VoteGetter {
        ZZGridOption getGridOption();

        Vote getVote();
    }
}
