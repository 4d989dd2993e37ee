/*
 * Holds one decibel event row as two display strings, which DecibelEventAdapter puts into the
 * row's two TextViews.
 */
package com.lansatec.dafenba.ui.mine.dto;

/**
 * 分贝事件列表的一行：事件描述和发生时间（已格式化的文字）。
 */
public class DecibelMessage {
    private String event;
    private String time;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
