/*
 * Result with FriendResponseDto users, PagerDto paging and a boxed refresh time that may be null.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Result;

import java.util.List;

public class ListFollowDto {
    public Result result;
    public List<FriendResponseDto> users;
    public PagerDto pager;
    public Long lastRefreshTime;
}
