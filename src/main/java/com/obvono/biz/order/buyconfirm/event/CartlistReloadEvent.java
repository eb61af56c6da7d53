/*
 * Event object whose only payload is a long target, set by its constructor.
 */
package com.obvono.biz.order.buyconfirm.event;

public class CartlistReloadEvent {

    public long target;

    public CartlistReloadEvent(long target) {
        this.target = target;
    }
}
