/*
 * Event that carries a uuid and a show flag. With the one-argument constructor isShow stays false,
 * and setShow can change it after construction.
 */
package com.obvono.biz.show.common.event;

public class NavbarShowEvent {

    private long uuid = 0l;
    private boolean isShow = false;

    public NavbarShowEvent(long uuid) {

        this.uuid = uuid;
    }

    public NavbarShowEvent(long uuid, boolean isShow) {
        this.uuid = uuid;
        this.isShow = isShow;
    }

    public long getUuid() {
        return uuid;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
