/*
 * Event object carrying login success, whether it came from wap JS, and an event id. The
 * one-argument constructor leaves the last two as false and 0.
 */
package com.obvono.lib.sdk.bus.entity;

public class LoginCompletedPreEvent {

    public boolean loginSuccess;
    public boolean fromWapJS;
    public long    eventId;

    public LoginCompletedPreEvent(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public LoginCompletedPreEvent(boolean loginSuccess, boolean fromWapJS, long eventId) {
        this.loginSuccess = loginSuccess;
        this.fromWapJS = fromWapJS;
        this.eventId = eventId;
    }
}
