/*
 * Carries a suite's numeric id and a show flag. The one-argument constructor leaves the flag
 * false, and setShow can change it later on the same instance.
 */
package com.obvono.biz.resource.entity.event;

/*
 * 套装推广事件
 */
public class SuitePromotionEvent {
    private long uuid;
    private boolean isShow = false;


    public SuitePromotionEvent(long uuid) {
        this.uuid = uuid;
    }

    public SuitePromotionEvent(long uuid, boolean isShow) {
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
