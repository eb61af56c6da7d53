/*
 * Plain public-field holder for a user's identity, contact and avatar data; @Keep keeps the fields
 * from being renamed.
 */
package com.obvono.lib.sdk.entity;

import android.support.annotation.Keep;

@Keep
public class User {
    public String userId;
    public String avatarHref;
    public String nickname3th;
    public String avatar;
    public String nickName;
    public String email;
    public String mobile;
    public String deviceToken;
}
