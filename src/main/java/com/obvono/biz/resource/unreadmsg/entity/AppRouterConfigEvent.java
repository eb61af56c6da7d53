/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.obvono.biz.resource.unreadmsg.entity;

public class AppRouterConfigEvent {
}
