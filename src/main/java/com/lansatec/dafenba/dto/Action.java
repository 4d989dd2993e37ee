/*
 * Plain data holder for one action event. It keeps the ids of the source and target, a type code,
 * display text and time as strings, and references to the users and the post involved. Every
 * accessor only passes a value through, with no checks.
 */
package com.lansatec.dafenba.dto;

/**
 * Until a setter runs, object fields stay null and numeric fields stay 0.
 */
public class Action {

    private long srcId; // 动作发生时源端的ID
    private int type; //动作类型
    private String headIconPath; //用户头像
    private String time;        //动作发生的时间
    private String action;      //动作内容
    private String into;        //动作窗口名称
    private User targetUser;    //动作目标用户
    private User srcUser;       //动作源用户
    private Post srcPost;       //动作发生源
    /**
     * Has no accessor logic of its own; like srcId it reads 0 until set, and nothing here ties it
     * to targetUser.
     */
    private long  tgtId;


    public long getSrcId() {
        return srcId;
    }

    public void setSrcId(long srcId) {
        this.srcId = srcId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeadIconPath() {
        return headIconPath;
    }

    public void setHeadIconPath(String headIconPath) {
        this.headIconPath = headIconPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getInto() {
        return into;
    }

    public void setInto(String into) {
        this.into = into;
    }

    public User getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(User targetUser) {
        this.targetUser = targetUser;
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

    public long getTgtId() {
        return tgtId;
    }

    public void setTgtId(long tgtId) {
        this.tgtId = tgtId;
    }
}
