/*
 * Holds the data for one slide slot: a header, three candidate card lists and a type that decides
 * which list getDatasByType and setDatasByType use. BOX and AD share the box list; any other
 * unknown type reads null and writes nothing. scrollPos keeps the carousel's last settled card
 * across rebinds and starts at -1, meaning none.
 */
package com.obvono.biz.show.common.viewholder.home;

import com.obvono.biz.show.common.entity.mainhome.HomeSlideHeader;
import com.obvono.biz.show.mainhome.home.MainHomeWrapper;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class HomeSlideChildWrapper {
    private int mType = Type.BOX;
    private HomeSlideHeader homeSlideHeader;
    private List<MainHomeWrapper> mBoxList;
    private List<MainHomeWrapper> mCommentList;
    private List<MainHomeWrapper> mSereviceTagList;
    /**
     * -1 means no card has settled yet; the carousel scrolls to its start for any negative value.
     */
    private int scrollPos = -1;

    public HomeSlideHeader getHomeSlideHeader() {
        return homeSlideHeader;
    }

    public int getScrollPos() {
        return scrollPos;
    }

    public void setScrollPos(int scrollPos) {
        this.scrollPos = scrollPos;
    }

    public void setBoxList(List<MainHomeWrapper> boxList) {
        mBoxList = boxList;
    }

    public void setSereviceTagList(List<MainHomeWrapper> sereviceTagList) {
        mSereviceTagList = sereviceTagList;
    }

    public void setCommentList(List<MainHomeWrapper> commentList) {
        mCommentList = commentList;
    }

    /**
     * With type AD this returns the box list, the same list as BOX.
     */
    public List<MainHomeWrapper> getDatasByType() {
        if (mType == Type.BOX || mType == Type.AD) {
            return mBoxList;
        } else if (mType == Type.COMMENT) {
            return mCommentList;
        } else if (mType == Type.SERVICE) {
            return mSereviceTagList;
        }
        return null;
    }

    public int getDatasSize() {
        // For example, type COMMENT with 5 comments gives 5; a null list or an unknown type gives
        // 0.
        return getDatasByType() != null ? getDatasByType().size() : 0;
    }

    /**
     * Replaces only the list selected by the current type, so setType must be called first for the
     * write to land in the intended list.
     */
    public void setDatasByType(List<MainHomeWrapper> datas) {
        if (mType == Type.BOX || mType == Type.AD) {
            this.mBoxList = datas;
        } else if (mType == Type.COMMENT) {
            this.mCommentList = datas;
        } else if (mType == Type.SERVICE) {
            this.mSereviceTagList = datas;
        }
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setHomeSlideHeader(HomeSlideHeader homeSlideHeader) {
        this.homeSlideHeader = homeSlideHeader;
    }

    /**
     * Implemented by outer list entries to give each slide item holder its grid option, which
     * supplies the height, and its wrapper.
     */
    public interface HomeSlideChildWrapperGetter {
        ZZGridOption getGridOption();

        HomeSlideChildWrapper getHomeSlideChildWrapper();
    }

    /**
     * Type codes for mType; BOX is the default.
     */
    public static class Type {
        public static final int BOX = 1001;
        public static final int COMMENT = 1002;
        public static final int SERVICE = 1003;
        public static final int AD = 1004;
    }
}
