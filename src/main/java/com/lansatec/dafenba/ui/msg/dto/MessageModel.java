/*
 * Holds one chat row for display. The date string is what the row shows, while the numeric time is
 * kept separately for ordering, userId identifies the sender, and fromOther picks between the two
 * row layouts. Unset fields keep Java defaults, so an unset time is 0 and unset strings are null.
 */
package com.lansatec.dafenba.ui.msg.dto;

/**
 * One chat row. fromOther is true for the other user's messages (layoutA), false for my own (layoutB).
 */
public class MessageModel {

    private boolean fromOther;
    private String message;
    private String date;        //显示的日期
    private String headIconPath;
    private String userSrcName;
    private long userId;        //发送者ID
    private long time;          //排序用的时间

    public boolean isFromOther() {
        return fromOther;
    }

    public void setFromOther(boolean fromOther) {
        this.fromOther = fromOther;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeadIconPath() {
        return headIconPath;
    }

    public void setHeadIconPath(String headIconPath) {
        this.headIconPath = headIconPath;
    }

    public void setUserSrcName(String userSrcName) {
        this.userSrcName = userSrcName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
