/*
 * FindMoreContainer wraps a FindMore entry (a name and a Box.GoTo target) with a visibility flag
 * and a type string compared against "index" or "more". getGoto returns null when findMore is
 * null, so HomeSlideHeader.getGoto can chain through it without its own check.
 */
package com.obvono.biz.show.common.entity.mainhome;

import com.obvono.biz.resource.entity.Box;

public class FindMoreContainer {


    public static final String TYPE_INDEX = "index";
    public static final String TYPE_MORE = "more";

    public FindMore findMore;
    public boolean isShow;
    public String type;

    public boolean isIndexType() {
        return TYPE_INDEX.equals(type);
    }

    public boolean isMoreType() {
        return TYPE_MORE.equals(type);
    }

    public boolean isShow() {
        return isShow;
    }

    public Box.GoTo getGoto() {
        return findMore != null ? findMore.getGoto() : null;
    }

    public static class FindMore {
        public String name;
        public Box.GoTo goTo;

        Box.GoTo getGoto() {
            return goTo;
        }
    }

}
