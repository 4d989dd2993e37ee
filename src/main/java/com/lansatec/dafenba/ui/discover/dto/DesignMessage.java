/*
 * Holds one designer entry's id, nickname, intro, expert marker, flag and head icon path, each
 * with a plain getter and setter that does no checks.
 */
package com.lansatec.dafenba.ui.discover.dto;

public class DesignMessage {
    private long id;
    private String nicename;
    private String intro;
    /**
     * Read through isExpert and written through setExpert, so bean-style introspection sees a
     * property named expert.
     */
    private boolean isExpert;
    private boolean flag;
    public boolean isExpert() {
        return isExpert;
    }

    public void setExpert(boolean isExpert) {
        this.isExpert = isExpert;
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }


    /**
     * Like nicename and intro, it stays null until its setter runs.
     */
    private String headIconPath;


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

}
