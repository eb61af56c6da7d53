/*
 * Maps each home section kind to the string key that identifies it, with a case-insensitive lookup
 * from key to constant.
 */
package com.obvono.biz.show.mainhome.home;

public enum MainHomeType {
    BANNER("banner"),
    SERVICE("service"),
    SHOW("show"),
    BOX_LIST("boxlist"),
    BOX_CATEGORY("boxcategory"),
    TAB("tab"),
    ADBOX_LIST("adboxlist"),
    DISCOVERY("discovery"),
    TOPIC_FOUR_SQUARES("topic716Pre");

    private String name;

    MainHomeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    /**
     * Matches keys without regard to case, so "BoxList" finds BOX_LIST; returns null for null or
     * unknown keys instead of throwing.
     */
    public static MainHomeType fromString(String name) {
        MainHomeType[] aheadModes = MainHomeType.values();
        for (MainHomeType aheadMode : aheadModes) {
            if (aheadMode.name.equalsIgnoreCase(name)) {
                return aheadMode;
            }
        }
        return null;
    }
}
