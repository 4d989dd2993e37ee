package com.lansatec.dafenba.dto;

/**
 * All fields are primitives, so absent values read as 0.
 */
public class Share {

    public long userId; //谁
    public long shareTime; //什么时候分享

    public int source; //分享的来源

    public int type; // 类型

    public long shareId;
}
