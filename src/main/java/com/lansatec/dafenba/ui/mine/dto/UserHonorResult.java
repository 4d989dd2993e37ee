/*
 * Five int fields, level among them, each zero until assigned.
 */
package com.lansatec.dafenba.ui.mine.dto;

public class UserHonorResult {

    public int gradeCount;
    public int level;
    public int totalDb;
    public int postCount;
    public int adviceCount;
}
