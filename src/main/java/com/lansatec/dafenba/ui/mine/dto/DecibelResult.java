/*
 * Three long ids, a long point, an int event code and four strings, createTime included.
 */
package com.lansatec.dafenba.ui.mine.dto;

public class DecibelResult {
    public long id;
    public long targetId;
    public long srcId;
    public String targetUserName;
    public long point;
    public int event;
    public String eventName;
    public String message;
    public String createTime;
}
