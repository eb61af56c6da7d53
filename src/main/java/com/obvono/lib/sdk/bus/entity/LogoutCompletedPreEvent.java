package com.obvono.lib.sdk.bus.entity;

/**
 * 该事件代表账号退出
 */

public class LogoutCompletedPreEvent {
}
