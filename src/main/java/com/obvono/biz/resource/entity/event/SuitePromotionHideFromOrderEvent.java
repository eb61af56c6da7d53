/*
 * Same shape as the suite promotion event but a separate class, so subscribers can tell this case
 * apart by type. The show flag stays false unless the constructor receives it.
 */
package com.obvono.biz.resource.entity.event;

/**
 * 套装推荐从下单页回退
 */

public class SuitePromotionHideFromOrderEvent {
    private long uuid;
    private boolean isShow = false;


    public SuitePromotionHideFromOrderEvent(long uuid) {
        this.uuid = uuid;
    }

    public SuitePromotionHideFromOrderEvent(long uuid, boolean isShow) {
        this.uuid = uuid;
        this.isShow = isShow;
    }

    public long getUuid() {
        return this.uuid;
    }
    public boolean isShow() {
        return this.isShow;
    }
    public void setShow(boolean show) {
        isShow = show;
    }
}
