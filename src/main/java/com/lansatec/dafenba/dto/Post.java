/*
 * Serializable photo record with no logic of its own, filled by gson from JSON keys named like its
 * fields. It holds the photo's identity, descriptive texts, shop link and running rating totals.
 * Being Serializable, it can be put into an Intent or Bundle as a whole.
 */
package com.lansatec.dafenba.dto;

import java.io.Serializable;

/**
 * 照片，gson 读 /post/detail 等的 post 字段。时间为秒。
 */
public class Post implements Serializable {

    private long id;    // 照片id
    /**
     * Boxed so that a missing userId key stays null instead of becoming 0; unboxing getUserId()
     * into a long throws NullPointerException in that case.
     */
    private Long userId;    // 发布者id
    private String pic;    // 图片名
    private String comment;    // 描述
    private String title;    // 名称
    private String brand;    // 品牌
    private String texture;    // 材质
    private String highlight;    // 亮点
    private String buyUrl;    // 购买链接
    /**
     * Server-computed mean of the scores counted in gradeCount; an absent key leaves 0.0.
     */
    private double avgGrade;    // 平均分
    private int gradeCount;    // 打分数
    private int adviceCount;    // 建议数
    /**
     * Multiply by 1000 before passing to Date or Calendar, which expect milliseconds, e.g.
     * 1400000000 becomes 1400000000000.
     */
    private long createTime;    // 创建时间（秒）

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public double getAvgGrade() {
        return avgGrade;
    }

    public void setAvgGrade(double avgGrade) {
        this.avgGrade = avgGrade;
    }

    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    public int getAdviceCount() {
        return adviceCount;
    }

    public void setAdviceCount(int adviceCount) {
        this.adviceCount = adviceCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
