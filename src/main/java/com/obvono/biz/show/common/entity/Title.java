/*
 * Title holds a heading string plus an optional price, gift-card flag, divider flag, an int type
 * code, and either a MoreLessInfo expand/collapse state or a HomeSlideHeader. Only the no-arg and
 * single-string constructors create a MoreLessInfo. The other constructors leave it null, and in
 * that case getMoreLessFlag reports true. TitleGetter lets list items expose a Title together with
 * its ZZGridOption layout settings.
 */
package com.obvono.biz.show.common.entity;

import com.obvono.biz.show.common.entity.mainhome.HomeSlideHeader;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Title {

    public String title;
    public double price;
    public boolean isGiftCard;
    public boolean isShowDivider = false;
    public boolean flag = false;
    /**
     * Holds one of the Type codes (101 to 106) when set through the (String, int) constructor or
     * setType; otherwise it stays 0.
     */
    private int mType;

    public Title() {
        mMoreLessInfo = new MoreLessInfo(true);
    }

    public Title(String title) {
        this();
        this.title = title;
    }

    public Title(String title,boolean isShowDivider) {
        this.title = title;
        this.isShowDivider = isShowDivider;
    }

    public Title(String title, int type) {
        this.title = title;
        this.mType = type;
    }

    public static class Type {
        public static final int TYPE_COMMENT = 101;
        public static final int TYPE_SUITES = 102;
        public static final int TYPE_SHARE_ORDER = 103;
        public static final int TYPE_PPRESELL_COLLECT = 104;
        public static final int TYPE_PPRESELL_COMMENT = 105;
        public static final int TYPE_RECOMMEND_BOX = 106;

        /**
         * SOURCE retention means the compiler drops this memberless marker, so it is never visible
         * at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TitleType {
        }
    }


    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return this.mType;
    }


    /**
     * Falls back to true when mMoreLessInfo is null, for example for new Title("x", true) or new
     * Title(header).
     */
    public boolean getMoreLessFlag() {
        if (mMoreLessInfo != null) {
            return mMoreLessInfo.getFlag();
        }
        return true;
    }

    /**
     * —————————————————————————
     * infos
     * —————————————————————————
     */
    private MoreLessInfo mMoreLessInfo;
    private HomeSlideHeader mHomeSlideHeader;

    /**
     * Only this constructor sets mHomeSlideHeader; title stays null here, so getTitle returns null
     * unless the field is assigned later.
     */
    public Title(HomeSlideHeader header) {
        this.mHomeSlideHeader = header;
    }

    public HomeSlideHeader getHomeSlideHeader() {
        return mHomeSlideHeader;
    }

    public String getTitle() {
        return title;
    }

    /**
     * —————————————————————————
     * getter
     * —————————————————————————
     */
    public interface TitleGetter {
        Title getTitle();

        ZZGridOption getGridOption();
    }
}
