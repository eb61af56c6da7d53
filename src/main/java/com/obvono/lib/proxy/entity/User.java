/*
 * Holds the user profile inside LoginInfo as public fields, which fastjson reads and writes when
 * the session is persisted. toString prints every field.
 */
package com.obvono.lib.proxy.entity;

/***
 * 用户信息
 */
public class User {
        /**
         * AccountManagerImpl reads and writes avatarHref for the avatar, not the avatar field
         * below.
         */
        public String avatarHref;

        public String avatar;

        public String email;

        public String mobile;

        public String nickName;

        public String updatename;

        public String nickname3th;

        public String userId;

        /**
         * Returned by AccountManagerImpl.getGender, which gives 0 when no user is loaded.
         */
        public int sex;

        public String birthday;

    @Override
    public String toString() {
        return "User{" +
                "avatarHref='" + avatarHref + '\'' +
                ", avatar='" + avatar + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nickName='" + nickName + '\'' +
                ", updatename='" + updatename + '\'' +
                ", nickname3th='" + nickname3th + '\'' +
                ", userId='" + userId + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
