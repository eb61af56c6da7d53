package com.obvono.android.usercenter.common.entity;

/**
 * 设置中心业务细胞: the kind of a row on the settings screen.
 */
public enum SettingsEnumType {
    AVATAR,
    SAFE,
    FEEDBACK,
    PUSHTIP,
    CLEAR_CACHE,
    PROTOCOL,
    RECOMMEND_FRINED,
    ABOUNT_US,
    CANCELLATION,
    LOGOUT
}
