/*
 * Carries a sign-up dialog's outcome over EventBus. The two-argument constructor signals that the
 * dialog is closing, and the three-argument one reports a join result with the event id.
 */
package com.obvono.biz.show.activity;

public class ApplyActivityEvent {
    public long target;
    public boolean closePop;
    public String eventId;


    public boolean success;

    public ApplyActivityEvent(long target, boolean closePop){
        this.target = target;
        this.closePop = closePop;
    }

    public ApplyActivityEvent(long target, boolean success, String eventId) {
        this.target = target;
        this.success = success;
        this.eventId = eventId;
    }

}
