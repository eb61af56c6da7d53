/*
 * Plain holder of a jump target: its type, id and name.
 */
package com.obvono.biz.resource.unreadmsg.entity;

public class JumpRefModel {
    //跳转类型
    public int msgRefType;
    //对应跳转项得唯一id
    public String msgRefId;
    //对应跳转项得名字
    public String msgRefStr;
}
