/*
 * Read-only gson target for one user in the discovery list. It has no setters, so gson writes the
 * private fields directly. shareTotal serves the share-expert list and gradeCount the
 * grading-expert list, and whichever the reply leaves out stays 0.
 */
package com.lansatec.dafenba.ui.discover.dto;

/**
 * One user of GET /discovery/list (types 1, 3 and 4), filled by gson.
 */
public class UserResult {

    /**
     * id : 10
     * srcName : 昵称
     * avatar : 头像文件名
     * intro : 简介
     * shareTotal : 分享总数(分享达人)
     * gradeCount : 打分总数(打分达人)
     * follow : true 当前用户已关注
     */

    private long id;
    private String srcName;
    private String avatar;
    private String intro;
    private int shareTotal;
    private int gradeCount;
    /**
     * Defaults to false when the key is absent.
     */
    private boolean follow;

    public long getId() {
        return id;
    }

    public String getSrcName() {
        return srcName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }

    public int getShareTotal() {
        return shareTotal;
    }

    public int getGradeCount() {
        return gradeCount;
    }

    public boolean isFollow() {
        return follow;
    }
}
