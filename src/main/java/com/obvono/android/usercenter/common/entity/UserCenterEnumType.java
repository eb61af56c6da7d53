package com.obvono.android.usercenter.common.entity;

/**
 * 用户中心业务细胞: the kind of a row on the user center ("me" tab) and about screens.
 */
public enum UserCenterEnumType {
    PROFILE,
    SPACE,
    SPLITER,
    VIP,
    INVITE,
    INVITE_BANNER,
    CONTACT,
    MSG,
    FAV,
    COUPON,
    GIFT_CARD,
    SHARE_ORDER,
    ADDRESS,
    ACCOUNT,
    SETTINGS,
    ABOUT,
    ABOUT_LOGO,
    ABOUT_QRCODE,
    ABOUT_ITEM
}
