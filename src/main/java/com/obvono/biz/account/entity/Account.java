/*
 * Keep-annotated data holder pairing a success flag with a User.
 */
package com.obvono.biz.account.entity;

import android.support.annotation.Keep;

import com.obvono.lib.sdk.entity.User;

@Keep
public class Account {
    public boolean isok;
    public User    user;

}
