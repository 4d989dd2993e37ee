package com.lansatec.dafenba.common.bean.http;

/**
 * One entry of UserShowByPhotoFrequencyResponse.user; follow is a signed code, not a boolean.
 */
public class UserShowByPhotoFrequencyUser {

    public int id;
    public String name;
    public int tag; // 1是 达人 0不是
    public String srcName;
    public String avatar;
    public String intro;
    public int follow; // -1 查看者不关注被查看者 0 -发布者是查看者的关注用户 -2 无需判断关注或粉丝
}
