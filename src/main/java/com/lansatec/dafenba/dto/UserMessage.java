/*
 * One notification row that MessageResult fills. It records who acted, what was acted on, the
 * action's own record id, a type code, display text and time, and the read flag. The time is kept
 * as text and shown as received, not parsed.
 */
package com.lansatec.dafenba.dto;

/**
 * 消息列表的一条通知，由 MessageResult 填入。
 */
public class UserMessage {

    private long id;    // 通知id
    /**
     * srcId names the action record, a score, reply or advice, while tgtId names the photo it
     * targets; both default to 0 when unset.
     */
    private long srcId;    // 动作源的ID(打分/回复/建议的ID)
    /**
     * Object references stay null when not filled, so check srcUser and srcPost before
     * dereferencing them; nicename and headIconPath are separate text copies.
     */
    private User srcUser;    // 动作发起的用户
    private Post srcPost;
    private String headIconPath;    // 用户头像
    private int type;    // 通知类型
    private long tgtId;    // 目标ID(作品ID)
    private String message;    // 通知内容
    private String nicename;    // 发起用户昵称
    private String time;    // 通知时间
    /**
     * Defaults to false, so a message counts as unread until set otherwise.
     */
    private boolean viewed;    // 是否已读

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSrcId() {
        return srcId;
    }

    public void setSrcId(long srcId) {
        this.srcId = srcId;
    }

    public User getSrcUser() {
        return srcUser;
    }

    public void setSrcUser(User srcUser) {
        this.srcUser = srcUser;
    }

    public Post getSrcPost() {
        return srcPost;
    }

    public void setSrcPost(Post srcPost) {
        this.srcPost = srcPost;
    }

    public String getHeadIconPath() {
        return headIconPath;
    }

    public void setHeadIconPath(String headIconPath) {
        this.headIconPath = headIconPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTgtId() {
        return tgtId;
    }

    public void setTgtId(long tgtId) {
        this.tgtId = tgtId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNicename() {
        return nicename;
    }

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

}
