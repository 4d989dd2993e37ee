/*
 * Holds one notification as parsed from the list response. Gson fills the private fields by
 * reflection, so each field name must match its JSON key, and only getters are exposed. createTime
 * is in seconds, so it must be multiplied by 1000 before use as a Date, as DateUtil.seconds2Date
 * and getDate do.
 */
package com.lansatec.dafenba.ui.msg.dto;

import com.lansatec.dafenba.dto.Post;
import com.lansatec.dafenba.dto.User;

/**
 * One notification of GET /notification/list, filled by gson.
 */
public class MessageResult {

    /**
     * id : 10
     * srcId : 10        动作源的ID(打分/回复/建议的ID)
     * srcUser : {...}   动作发起的用户
     * srcPost : {...}
     * type : 21
     * tgtId : 10        目标ID(作品ID)
     * content : 通知内容
     * createTime : 10   秒
     * read : false
     */

    private long id;
    private long srcId;
    private User srcUser;
    private Post srcPost;
    private int type;
    private long tgtId;
    private String content;
    private long createTime;
    private boolean read;

    public long getId() {
        return id;
    }

    public long getSrcId() {
        return srcId;
    }

    public User getSrcUser() {
        return srcUser;
    }

    public Post getSrcPost() {
        return srcPost;
    }

    public int getType() {
        return type;
    }

    public long getTgtId() {
        return tgtId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isRead() {
        return read;
    }
}
