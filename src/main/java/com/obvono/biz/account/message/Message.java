/*
 * Message row parsed from the server's JSON list, plus two client-side fields: isUnRead, derived
 * from status, and msgType, the list tab it was loaded into. contentObj holds the nested payload
 * used to choose where a tap leads.
 */
package com.obvono.biz.account.message;

import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

/**
 * description：消息列表
 */
public class Message extends ZZGridEntity implements ZZEntityInitializer {

    // 消息id
    public String id;

    public String content;

    /**
     * 消息内容
     */
    public Content contentObj;

    public int type;

    // 消息发送者头像
    public String sendUserAvatar;
    // 消息发送者姓名
    public String sendUserName;
    // 状态，0-未读
    public int status;

    // 是否未读
    public boolean isUnRead;
    // 消息类型 系统消息,评论我的
    public int msgType;

    // 发送时间
    public long sendTimeLong;

    /**
     * Takes the new unread flag and keeps status in step: updateRead(false) sets isUnRead false
     * and status 1, while true sets status 0.
     */
    public void updateRead(boolean booRead) {
        isUnRead = booRead;
        status = booRead ? 0 : 1;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public void initFields() {

    }

    public static class Content {
        public String entityRef;
        public String entityRefId;
        public String resourceId;
        public String resourceType;
        public String htmlUrl;
        public String body;
        public Goto goTo;

        public class Goto {
            // 点击转向
            public String msgRefStr;
            public String msgRefId;
            public String msgRefType;
        }

    }
}
