/*
 * Plain data holder for an ad: image source, pixel size and jump target.
 */
package com.obvono.biz.resource.unreadmsg.entity;

public class AdModel {
    public String src;
    public int width;
    public int height;
    public JumpRefModel jump;
}
