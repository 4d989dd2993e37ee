/*
 * Public-field record of a grade: ids, four part scores, an overall score, a comment, two
 * timestamps and a shielded flag.
 */
package com.lansatec.dafenba.dto;

public class Grade {

    public int id;
    public int userId;
    public int postId;
    public double colorGrade;
    public double sizeGrade;
    public double styleGrade;
    public double matchGrade;
    public double grade;
    public String comment;
    public long createTime;
    public long updateTime;
    public int shielded;
}
