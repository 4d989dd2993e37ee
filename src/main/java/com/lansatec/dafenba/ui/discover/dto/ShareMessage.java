/*
 * Plain bean for one row of the share-expert ranking. DafenMessage reuses it unchanged for the
 * grading-expert ranking, so any field added here appears in both.
 */
package com.lansatec.dafenba.ui.discover.dto;

/**
 * 分享达人的一行: 排名, 用户, 分享数; flag为true表示已关注.
 */
public class ShareMessage {
    private long number;
    private long id;
    private String headIconPath;
    private String nicename;
    private String intro;
    /**
     * The share count here, or the grading count when the object is a DafenMessage.
     */
    private int count;
    /**
     * Defaults to false, meaning not followed until set.
     */
    private boolean flag;

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHeadIconPath() {
        return headIconPath;
    }

    public void setHeadIconPath(String headIconPath) {
        this.headIconPath = headIconPath;
    }

    public String getNicename() {
        return nicename;
    }

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
