package com.lansatec.dafenba.common.bean.http;

/**
 * 用户趋势中的一个项目
 *
 */
public class Trend {

    public long tgtId; // 目标id
    public String srcName; // 目标来源名称
    public String content;
    public String pic; // 照片路径
    /**
     * Test fills this with System.currentTimeMillis(), so values are in milliseconds.
     */
    public long createTime; // 操作时间戳
    public int picW; // 照片宽度
    public int picH; // 照片高度
    public int type;
}
