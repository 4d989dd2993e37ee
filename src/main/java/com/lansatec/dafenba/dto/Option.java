/*
 * Serializable bean for one per-user push setting, pairing a type code with its value. Gson maps
 * the userId, type and opt JSON keys onto the fields by name, so renaming a field changes its key.
 */
package com.lansatec.dafenba.dto;

import java.io.Serializable;

/**
 * 用户的推送选项，gson 读写 /option/* 。
 */
public class Option implements Serializable {

    private long userId;
    private int type;    // 选项类型
    private int opt;    // 选项值

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

}
