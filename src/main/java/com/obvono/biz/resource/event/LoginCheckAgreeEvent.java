/*
 * Carries an agreement flag set at construction. The field is package-private, so outside code
 * uses isAgree and setAgree.
 */
package com.obvono.biz.resource.event;

/**
 * 判断是否同意协议
 */
public class LoginCheckAgreeEvent {
    boolean isAgree = false;

    public LoginCheckAgreeEvent(boolean isAgree) {
        this.isAgree = isAgree;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }
}
