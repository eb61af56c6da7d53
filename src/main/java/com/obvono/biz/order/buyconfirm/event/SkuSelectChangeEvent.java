/*
 * Event object whose only payload is a long target, set by its constructor.
 */
package com.obvono.biz.order.buyconfirm.event;

public class SkuSelectChangeEvent {

    public long target;

    public SkuSelectChangeEvent(long target) {
        this.target = target;
    }
}
