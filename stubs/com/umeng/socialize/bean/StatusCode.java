/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * The status codes a share reports.
 */
package com.umeng.socialize.bean;

public class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
}
