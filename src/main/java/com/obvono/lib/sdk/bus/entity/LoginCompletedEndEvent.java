/*
 * Event object carrying only whether a login finished successfully.
 */
package com.obvono.lib.sdk.bus.entity;

public class LoginCompletedEndEvent {

    public boolean loginSuccess;

    public LoginCompletedEndEvent(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }
}
