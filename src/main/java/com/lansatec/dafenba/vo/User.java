/*
 * Serializable user record that gson fills by field name, so renaming a field stops its key from
 * being read. Keys missing from the JSON leave 0, false or null. Being Serializable lets it travel
 * in Intent extras.
 */
package com.lansatec.dafenba.vo;

import java.io.Serializable;

/**
 * 用户，gson 读 /user/detail 等的 user 字段；与 dto.User 使用同一组 JSON 键。
 */
public class User implements Serializable {

    private long id;    // 用户id
    private String name;    // 登录名
    private String srcName;    // 昵称
    private int source;    // 来源
    private String avatar;    // 头像
    /**
     * Any other value, including 0 when the key is absent, matches neither.
     */
    private int gender;    // 1 男，2 女
    private String address;    // 所在地
    private String intro;    // 简介
    /**
     * Anything other than 1, including the default 0, means an ordinary user.
     */
    private int tag;    // 1 为达人
    private boolean followEachOther;    // 互相关注
    private boolean hasRelationShip;    // 已关注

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

    public boolean getFollowEachOther() {
        return followEachOther;
    }

    public void setFollowEachOther(boolean followEachOther) {
        this.followEachOther = followEachOther;
    }

    public boolean hasRelationShip() {
        return hasRelationShip;
    }

    public void setHasRelationShip(boolean hasRelationShip) {
        this.hasRelationShip = hasRelationShip;
    }

}
