/*
 * Request body for submitting user feedback: the sender's id, a contact email and the message
 * text, each a private field with a plain getter and setter.
 */
package com.lansatec.dafenba.vo;

/**
 * 意见反馈，POST /feedback/add
 */
public class Feedback {

    private long userId;
    private String email;
    private String content;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
