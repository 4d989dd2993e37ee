/*
 * One related user: id, name, avatar, intro, plus int relationship and source codes.
 */
package com.lansatec.dafenba.ui.mine.dto;

public class FriendResponseDto {

    public long id;
    public String name;
    public String avatar;
    public String intro;
    public int relationship;
    public int source;
    public String srcName;
}
