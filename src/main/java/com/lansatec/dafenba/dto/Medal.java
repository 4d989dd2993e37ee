/*
 * Bean carrying only a medal's display name.
 */
package com.lansatec.dafenba.dto;

/**
 * 勋章
 */
public class Medal {

    private String name;    // 勋章名称

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
