package com.lansatec.dafenba.ui.msg.dto;

/**
 * One message between two users, keyed by source and target ids.
 */
public class MessageListResult {

    /**
     * id : 10
     * srcUserId : 10
     * tgtUserId : 10
     * content : 消息的内容
     * createTime : 10
     */

    public long id;
    public long srcUserId;
    public long tgtUserId;
    public String content;
    public long createTime;
}
