/*
 * Result, PagerDto paging and a dto.Post list, plus an int postCount and a boxed refresh time that
 * may be null.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Post;
import com.lansatec.dafenba.dto.Result;

import java.util.List;

public class MyPostListDto {

    public Result result;
    public PagerDto pager;
    public List<Post> posts;
    public Long lastRefreshTime;
    public int postCount;
}
