/*
 * Maps each push message type sent by the server to a fixed int code, paired with either an int id
 * or a String payload. The public setters change these values at run time. Enum constants are
 * single shared instances, so a set call on one constant changes it for all code in the process.
 */
package com.obvono.biz.resource.dispatcher;

/**
 * 推送中使用的消息类型，对应服务器下发的类型值
 */
public enum PushMsgType {
    /**
     * Codes group by hundreds; 500 is the order list and 510 to 530 are its filtered views.
     */
    INDEX(100, 0),
    ITEM(200, 0),
    PRESELL(210, 0),
    BOX(300, 0),
    DESIGNER(400, 0),
    ORDER_LIST(500, 0),
    ORDER_LIST_UNPAY(510, 0),
    ORDER_LIST_UNDONE(520, 0),
    ORDER_LIST_DONE(530, 0),
    FILTER_TAG(600, 0),
    UCENTER(700, 0),
    FAV_ITEM(710, 0),
    FAV_DESIGNER(711, 0),
    FAV_BOX(712, 0),
    PROFILE(720, 0),
    MSG_SYS(730, 0),
    MSG_USER(731, 0),
    COUPON(740, 0),
    SETTINGS(750, 0),
    /**
     * Only WEBVIEW uses the String constructor, so its msgRefString starts empty and msgRefId at
     * 0. Every other constant starts with msgRefString null.
     */
    WEBVIEW(800, ""),
    SHOPCART(900, 0),
    MEMBERCENTER(1000, 0),
    ADDRESS(1100, 0),
    ACCOUNTSECURITY(1200, 0),
    ORDEROTHER(1300, 0),
    SHOWCENTER(1500, 0);


    /**
     * 二级类型
     */
    private PushMsgType subMsgType;

    private int msgRefType;
    private int msgRefId;
    private String msgRefString;

    public PushMsgType getSubMsgType() {
        return subMsgType;
    }

    public void setSubMsgType(PushMsgType subMsgType) {
        this.subMsgType = subMsgType;
    }

    public int getMsgRefType() {
        return msgRefType;
    }

    public void setMsgRefType(int msgRefType) {
        this.msgRefType = msgRefType;
    }

    public int getMsgRefId() {
        return msgRefId;
    }

    public void setMsgRefId(int msgRefId) {
        this.msgRefId = msgRefId;
    }

    public String getMsgRefString() {
        return msgRefString;
    }

    public void setMsgRefString(String msgRefString) {
        this.msgRefString = msgRefString;
    }

    PushMsgType(int msgRefType, int msgRefId) {
        this.msgRefType = msgRefType;
        this.msgRefId = msgRefId;
    }

    PushMsgType(int msgRefType, String msgRefString) {
        this.msgRefType = msgRefType;
        this.msgRefString = msgRefString;
    }
}
