package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Result;
import com.lansatec.dafenba.ui.discover.dto.UserResult;
import com.lansatec.dafenba.vo.Post;

import java.util.List;

public class DiscoveryDto {

    public Result result;

    /**
     * This Post is com.lansatec.dafenba.vo.Post, not the dto.Post used in MyPostListDto.
     */
    public List<Post> posts;
    public List<UserResult> users;

    public PagerDto pager;
    public Long lastRefreshTime;
}
