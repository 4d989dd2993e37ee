/*
 * Smaller snapshot of the signed-in user that SharedPreferencesUtils keeps on the device. It
 * copies a subset of User's fields but names the id userId where User uses id, so values must be
 * moved field by field rather than by sharing one object.
 */
package com.lansatec.dafenba.dto;

/**
 * 本地保存的登录用户（SharedPreferencesUtils 读写）
 */
public class UserInfo {

    private long userId;    // 用户id
    private String name;    // 登录名
    private String srcName;    // 昵称
    private int source;    // 来源
    private String avatar;    // 头像
    /**
     * The password and login token are stored on the device along with the rest of this object.
     */
    private String password;    // 密码
    private String email;
    private String loginToken;    // 登录凭证
    /**
     * Same convention as User.tag; a snapshot without it reads 0.
     */
    private int tag;    // 1 为达人

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

}
