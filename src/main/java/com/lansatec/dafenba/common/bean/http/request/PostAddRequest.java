package com.lansatec.dafenba.common.bean.http.request;

import java.io.Serializable;

public class PostAddRequest implements Serializable {

    public long id; // 照片主键
    public long userId; // 用户id
    /**
     * Several URLs share one string, e.g. "a.jpg;b.jpg" for two photos.
     */
    public String pic; // 照片url路径，分割以“;”
    public String texture; // 材质
    public String buyAddress; // 出处
    public String brand; // 品牌
    public String buyUrl; // 购买链接
    /**
     * Width and height are doubles here but ints in Trend.
     */
    public double picW; // 照片宽度
    public double picH; // 照片高度
    public String comment; // 照片备注
    public double longitude; // 经度
    public double latitude; // 纬度
    public String title; // 设计主题
    public String highlight; // 设计亮点
    public int flag; // 请求动作类型
}
