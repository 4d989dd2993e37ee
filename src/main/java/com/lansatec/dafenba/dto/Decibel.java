/*
 * Bean holding one int, the decibel points earned by publishing a photo.
 */
package com.lansatec.dafenba.dto;

/**
 * 发布照片所得的分贝。
 */
public class Decibel {

    private int point;    // 分贝值

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

}
