/*
 * Serializable user record exchanged with the server through gson, which reads and writes each
 * private field under its own name, so renaming a field changes its JSON key. It carries login
 * credentials, profile data and linked social accounts. When a key is absent, primitive fields
 * keep 0 or 0.0 and strings stay null.
 */
package com.lansatec.dafenba.dto;

import java.io.Serializable;

/**
 * 用户，gson 读写 /user/* 的 user 字段；与 vo.User 使用同一组 JSON 键。
 */
public class User implements Serializable {

    private long id;    // 用户id
    private String name;    // 登录名
    private String password;    // 密码
    private String srcName;    // 昵称
    /**
     * Int code for where the account comes from; this class defines no constants for its values.
     */
    private int source;    // 来源（本站或第三方平台）
    private String srcAcc;    // 第三方账号
    private String avatar;    // 头像
    /**
     * token and loginToken are independent fields; setting one never changes the other, so read
     * the one the caller's endpoint fills.
     */
    private String token;    // 登录凭证
    private String loginToken;    // 登录凭证
    /**
     * Primitive, so an absent gender key reads as 0, which is neither of the two defined values.
     */
    private int gender;    // 1 男，2 女
    private String address;    // 所在地
    private String intro;    // 简介
    /**
     * Compare against 1; an absent key leaves 0.
     */
    private int tag;    // 1 为达人
    /**
     * Height and weight have no unit fixed here, and an absent key reads as 0.0, so zero cannot be
     * told apart from "not set".
     */
    private double tall;    // 身高
    private double weight;    // 体重
    /**
     * Eight digits as text, four for the year then two each for month and day; parse it with
     * SimpleDateFormat("yyyyMMdd"), not as a number.
     */
    private String birthday;    // 生日 yyyyMMdd
    /**
     * Contact handles stay null when the server leaves them out.
     */
    private String email;
    private String weixin;
    private String qq;
    private String weibo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSrcAcc() {
        return srcAcc;
    }

    public void setSrcAcc(String srcAcc) {
        this.srcAcc = srcAcc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public double getTall() {
        return tall;
    }

    public void setTall(double tall) {
        this.tall = tall;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

}
