/*
 * Pairs a love flag with a type code, normally one of the two constants 1001 or 1002.
 */
package com.obvono.biz.show.common.viewholder.banner;

public class LoveStatusEvent {

    public static final int TYPE_BANNER = 1001;
    public static final int TYPE_NAVBAR = 1002;
    public boolean love;
    public int type;

    public LoveStatusEvent(boolean love, int type) {
        this.love = love;
        this.type = type;
    }
}
